package com.qihoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.persistence.callback.ResultCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores entities of type T in a table named after the entity class, one column per field; fields
 * marked @Column, static, transient or of other than plain types are not stored. Rows are keyed by
 * the entity's _id, made on first insert.
 */
public abstract class BaseDao<T extends Entity> {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Class<T> entityClass;

    private final String table;

    private final List<Field> fields = new ArrayList<Field>();

    private SQLiteDatabase db;

    @SuppressWarnings("unchecked")
    protected BaseDao() {
        entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        table = entityClass.getSimpleName();
        for (Class<?> c = entityClass; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isAnnotationPresent(Column.class) || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == double.class) {
            return "REAL";
        }
        return null;
    }

    void attach(SQLiteDatabase db) {
        this.db = db;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS '" + table + "' (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i > 0 ? ", '" : "'").append(field.getName()).append("' ").append(columnType(field.getType()));
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                sql.append(" PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(")").toString());
    }

    private ContentValues toValues(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private T fromCursor(Cursor cursor) throws Exception {
        T entity = entityClass.newInstance();
        for (Field field : fields) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (type == int.class) {
                field.setInt(entity, cursor.getInt(index));
            } else if (type == long.class) {
                field.setLong(entity, cursor.getLong(index));
            } else if (type == boolean.class) {
                field.setBoolean(entity, cursor.getInt(index) != 0);
            } else if (type == float.class) {
                field.setFloat(entity, cursor.getFloat(index));
            } else {
                field.setDouble(entity, cursor.getDouble(index));
            }
        }
        return entity;
    }

    public void insert(T entity) {
        if (entity.getId() == null) {
            entity.generateId();
        }
        db.insertWithOnConflict(table, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(T entity) {
        if (entity.getId() != null) {
            db.update(table, toValues(entity), "_id = ?", new String[]{entity.getId()});
        }
    }

    public void delete(T entity) {
        if (entity.getId() != null) {
            db.delete(table, "_id = ?", new String[]{entity.getId()});
        }
    }

    public void delete(List<T> entities) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads every row on a worker thread and hands the list to the callback on the main thread.
     */
    public void queryAll(final ResultCallback<List<T>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<T> list = new ArrayList<T>();
                Cursor cursor = db.query(table, null, null, null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        list.add(fromCursor(cursor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(list);
                    }
                });
            }
        }).start();
    }
}
