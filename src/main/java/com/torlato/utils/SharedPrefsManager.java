/*
 * Mirrors a plain settings class onto SharedPreferences by reflection. init creates a live target
 * that callers edit and a shadow holding the last saved values, both filled from stored keys
 * matching field names. saveField writes one field only when its target value differs from the
 * shadow, then updates the shadow. saveAll repeats this for every stored key and declared field
 * name. Before init, getTarget returns null and the save methods do nothing.
 */
package com.torlato.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

public class SharedPrefsManager {

	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;
	private Object target = null;

	private Object shadow = null;

	private static SharedPrefsManager instance = null;

	private Map<String, ?> values = null;

	public static SharedPrefsManager getInstance() {
		if (instance == null)
			instance = new SharedPrefsManager();

		return instance;
	}

	
	@SuppressWarnings("unchecked")
	public static <T> T getTarget(){
		return (T) getInstance().target;
	}
	
	public void init(Context ctx, Class<?> clazz, String name){
		try {
			// The settings class needs a no-argument constructor that newInstance can reach; any
			// failure is printed and init stops there.
			this.target = clazz.newInstance();
			this.shadow = clazz.newInstance();

			if (name == null) {
				name = "settings";
			}
			prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
			if (prefs != null) {
				editor = prefs.edit();
				values = prefs.getAll();
				Field[] fields = clazz.getDeclaredFields();
				for (Field f : fields) {
					Object val = values.get(f.getName());
					if (val != null) {

						if (f != null)
							try {
								f.set(this.target, val);
								f.set(this.shadow, val);
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}

					} else {
						values.put(f.getName(), null);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void saveField(String key) {

		if (this.target != null && this.shadow != null) {
			try {

				Field f = this.target.getClass().getDeclaredField(key);
				Object s = f.get(this.target);
				Object s2 = f.get(this.shadow);
				// Skipping null and unchanged values keeps untouched fields out of storage, and a
				// field set back to null is never removed.
				if (s == null || s.equals(s2)) {
					return;
				}
				f.set(this.shadow, s);

				if (editor != null) {
					// Each field type picks an editor call. byte, short and char are stored as
					// int, double is narrowed to float, and types not listed are not written.
					if (f.getType().equals(int.class)) {
						editor.putInt(key, (Integer) (s));
					} else if (f.getType().equals(long.class)) {
						editor.putLong(key, (Long) (s));
					} else if (f.getType().equals(byte.class)) {
						editor.putInt(key, (Byte) (s));
					} else if (f.getType().equals(float.class)) {
						editor.putFloat(key, (Float) (s));
					} else if (f.getType().equals(double.class)) {
						editor.putFloat(key, ((Double) (s)).floatValue());
					} else if (f.getType().equals(char.class)) {
						editor.putInt(key, ((Character) (s)));
					} else if (f.getType().equals(String.class)) {
						editor.putString(key, (String) (s));
					} else if (f.getType().equals(byte[].class)) {
						editor.putString(key, (String) (s));
					} else if (f.getType().equals(boolean.class)) {
						editor.putBoolean(key, (Boolean) (s));
					} else if (f.getType().equals(short.class)) {
						editor.putInt(key, (Short) (s));
					}

					// commit writes synchronously after each changed field, so saveAll with
					// several changes commits once per field.
					editor.commit();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void saveAll() {

		if (this.target != null && this.shadow != null && this.values != null) {
			Set<String> keys = this.values.keySet();
			for (String k : keys) {
				saveField(k);
			}
		}

	}

}
