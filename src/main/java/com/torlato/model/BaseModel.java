/*
 * Fills a model's public fields from a JSONObject by reflection, so subclasses mostly declare
 * fields and call super(obj). Each field is read under its own name or its SerializedName value.
 * Primitives and strings use the opt methods. Nested objects and lists of BaseModel subclasses are
 * built through their public JSONObject constructors, and anything else goes to the UnKnownType
 * hook. Fields that are static final or carry a Column annotation are skipped.
 */
package com.torlato.model;

import android.database.Cursor;

import com.qihoo.persistence.Column;
import com.qihoo.persistence.Entity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseModel extends Entity{

    public BaseModel() {
        super();
    }

    public BaseModel(Cursor paramCursor) {
    }

    /**
     * Subclass field initializers and constructor bodies run after this call, so they overwrite
     * anything copied here; CommentInfo resets isVote this way.
     */
    public BaseModel(JSONObject obj) {
        super();
        CopyValue(getClass(), this, obj);
    }

    private void CopyValue(Class<?> class1, BaseModel baseModel, JSONObject jSONObject) {
        // getFields returns only public fields, inherited ones included, so private or protected
        // fields are never filled.
        for (Field field : class1.getFields()) {
            if (excludeField(field)) {
                continue;
            }
            if(isTempKey(field)){
                continue;
            }
            String fieldName = getFieldName(field);
            Class<?> type = field.getType();
            field.setAccessible(true);
            try {
                // Primitive and String fields are always assigned, even when the key is absent:
                // they get 0 or false, NaN for float and double, and an empty string for String. A
                // null jSONObject makes each access throw; the catch below prints it per field and
                // leaves the defaults.
                if (type.equals(int.class)) {
                    field.setInt(baseModel, jSONObject.optInt(fieldName));
                } else if (type.equals(long.class)) {
                    field.setLong(baseModel, jSONObject.optLong(fieldName));
                } else if (type.equals(byte.class)) {
                    field.setByte(baseModel, (byte) jSONObject.optInt(fieldName));
                } else if (type.equals(float.class)) {
                    field.setFloat(baseModel, (float) jSONObject.optDouble(fieldName));
                } else if (type.equals(double.class)) {
                    field.setDouble(baseModel, jSONObject.optDouble(fieldName));
                } else if (type.equals(boolean.class)) {
                    field.setBoolean(baseModel, jSONObject.optBoolean(fieldName));
                } else if (type.equals(char.class)) {
                    field.setChar(baseModel, (char) jSONObject.optInt(fieldName));
                } else if (type.equals(short.class)) {
                    field.setShort(baseModel, (short) jSONObject.optInt(fieldName));
                } else if (type.equals(String.class)) {
                    field.set(baseModel, jSONObject.optString(fieldName));
                } else {
                    // Other types are set only when the key is present; otherwise the field keeps
                    // its current value.
                    Object ret = jSONObject.opt(fieldName);
                    if (ret == null) {
                        continue;
                    }
                    if (ret instanceof JSONObject) {
                        // The field type must extend BaseModel and have a public JSONObject
                        // constructor, else getConstructor throws and the field is left as it was.
                        if (BaseModel.class.isAssignableFrom(field.getType())) {
                            Class<BaseModel> sonClass = (Class<BaseModel>) field.getType();
                            Constructor<BaseModel>  ctor = sonClass.getConstructor(JSONObject.class);
                            BaseModel ins = ctor.newInstance(ret);
                            field.set(baseModel, ins);
                        } else {
                            UnKnownType(field.getType(), field.get(baseModel), ret);
                        }
                    } else if (ret instanceof JSONArray) {
                        List<BaseModel> list = parseJsonArrayToList(type, field, (JSONArray) ret);
                        if (list != null) {
                            field.set(baseModel, list);
                        } else {
                            UnKnownType(field.getType(), field.get(baseModel), ret);
                        }
                    } else {
                        UnKnownType(field.getType(), field.get(baseModel), ret);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A SerializedName annotation renames the JSON key, so CommentInfo's mContent is read from
     * "content".
     */
    private String getFieldName(Field field){
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        if(null == serializedName){
            return field.getName();
        }
        return serializedName.value();
    }
    
    private boolean isTempKey(Field field){
        Column column = (Column) field.getAnnotation(Column.class);
        if(null != column){
            return true;
        }
        return false;
    }

    /**
     * Returns null unless the field's class is a concrete List whose first type argument is a
     * BaseModel subclass; ArrayList<Title> yields a new ArrayList with one Title per element. A
     * field typed as List itself fails newInstance, and ArrayList<ArrayList<CityData>> fails the
     * Class cast; both give null and reach UnKnownType.
     */
    private List<BaseModel> parseJsonArrayToList(Class<?> paramClass, Field field, JSONArray jSONArray) {
        List<BaseModel> instance = null;
        try {
            if (paramClass instanceof Class && List.class.isAssignableFrom(paramClass)) {
                Type coe = field.getGenericType();
                if (coe instanceof ParameterizedType) {
                    Class<BaseModel> sonClass = (Class<BaseModel>) ((ParameterizedType) coe).getActualTypeArguments()[0];

                    if (BaseModel.class.isAssignableFrom(sonClass)) {
                        List<BaseModel> list = (List<BaseModel>) paramClass.newInstance();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            Constructor<BaseModel> ctor = sonClass.getConstructor(JSONObject.class);
                            BaseModel ins = ctor.newInstance(jSONArray.optJSONObject(i));
                            list.add(ins);
                        }
                        instance = list;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * This is an empty protected hook for field types CopyValue cannot map. It receives the field
     * type, the current value and the raw JSON value.
     */
    protected void UnKnownType(Class<?> paramClass, Object paramObject1, Object paramObject2) {
    }

    /**
     * Only fields that are both static and final are excluded; subclasses may override to skip
     * more.
     */
    protected boolean excludeField(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isFinal(modifiers) && Modifier.isStatic(modifiers);
    }
}
