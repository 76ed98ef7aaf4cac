package com.torlato.user.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户模块的本地存储（登录凭证等）
 */
public class UserPreferce {

	private static final String NAME = "torlato_user";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void set(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void clear(Context context) {
		getPreferences(context).edit().clear().commit();
	}
}
