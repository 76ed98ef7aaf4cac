package com.torlato.movie.login.manager;

import android.content.Context;

import com.torlato.manager.LoginManagerNew;

/** The VR pages' account: the signed-in user of the app and the token its requests carry. */
public class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return LoginManagerNew.getInstance().isLogin();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public String getToken() {
        return isLogin() ? LoginManagerNew.getInstance().getCookie() : null;
    }

    public String getToken(boolean login) {
        return getToken();
    }
}
