// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which isn't served: an OAuth 2 token read from the values a sign-in returns ("uid", "access_token",
// "refresh_token", "expires_in" in seconds from now).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken result = new Oauth2AccessToken();
        if (values != null) {
            result.uid = valueOf(values, "uid");
            result.token = valueOf(values, "access_token");
            result.refreshToken = valueOf(values, "refresh_token");
            String expiresIn = valueOf(values, "expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    result.expiresTime = System.currentTimeMillis()
                            + Long.parseLong(expiresIn) * 1000L;
                } catch (NumberFormatException e) {
                    result.expiresTime = 0L;
                }
            }
        }
        return result;
    }

    private static String valueOf(Bundle values, String key) {
        String value = values.getString(key);
        return value == null ? "" : value;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
