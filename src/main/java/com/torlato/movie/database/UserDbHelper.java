package com.torlato.movie.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torlato.movie.model.UserInfo;

/** Keeps the signed-in user of the VR pages on the device. */
public class UserDbHelper {
    private static UserDbHelper instance;
    private final SharedPreferences preferences;

    private UserDbHelper(Context context) {
        preferences = context.getSharedPreferences("vr_user", Context.MODE_PRIVATE);
    }

    public static synchronized UserDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void saveUser(UserInfo info) {
        preferences.edit().putString("user", new Gson().toJson(info)).apply();
    }

    public UserInfo getUser() {
        String json = preferences.getString("user", null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
