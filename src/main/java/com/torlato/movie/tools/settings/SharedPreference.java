package com.torlato.movie.tools.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Keeps a settings object in a SharedPreferences file, one entry per field under the field's name;
 * the object is filled from the file when first built.
 */
public class SharedPreference<T> implements Preference<T> {
    private final SharedPreferences prefs;
    private final T target;

    public SharedPreference(Context context, Class<T> clazz, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            target = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        for (Field f : clazz.getDeclaredFields()) {
            Object val = prefs.getAll().get(f.getName());
            if (val != null && !Modifier.isStatic(f.getModifiers())) {
                try {
                    f.setAccessible(true);
                    f.set(target, val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public T get() {
        return target;
    }

    @Override
    public void save(String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            Object val = f.get(target);
            SharedPreferences.Editor editor = prefs.edit();
            if (val instanceof Boolean) {
                editor.putBoolean(name, (Boolean) val);
            } else if (val instanceof Integer) {
                editor.putInt(name, (Integer) val);
            } else if (val instanceof Long) {
                editor.putLong(name, (Long) val);
            } else if (val instanceof Float) {
                editor.putFloat(name, (Float) val);
            } else if (val instanceof String) {
                editor.putString(name, (String) val);
            }
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
