package com.torlato.movie.login.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlato.movie.database.DatabaseManager;
import com.torlato.movie.database.UserDbHelper;
import com.torlato.movie.fragment.BaseFragment;
import com.torlato.movie.model.AccessTockenInfo;
import com.torlato.movie.model.UserInfo;
import com.torlato.movie.model.gson.PlayHistoryModel;
import com.torlato.movie.model.gson.Result;
import com.torlato.movie.tools.http.ApiRequest;
import com.torlato.movie.tools.http.HttpCall;
import com.torlato.movie.tools.http.callback.ResultCallback;
import com.torlato.movie.tools.http.ApiUrls;

import java.util.HashMap;
import java.util.List;

/** The VR pages' account: the token the server gave at sign-in, which every request carries, and the user. */
public class LoginManager {
    private static LoginManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private LoginManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("vr_login", Context.MODE_PRIVATE);
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isLogin() {
        return getToken() != null;
    }

    public String getToken() {
        return preferences.getString("user_token", null);
    }

    public String getToken(boolean login) {
        return getToken();
    }

    public void saveTokenInfo(AccessTockenInfo<?> info) {
        if (info == null) {
            preferences.edit().clear().apply();
        } else {
            preferences.edit().putString("user_token", info.getUserToken()).apply();
        }
    }

    public UserInfo getUserInfo() {
        return UserDbHelper.getInstance(context).getUser();
    }

    public void saveUserInfo(UserInfo info) {
        UserDbHelper.getInstance(context).saveUser(info);
    }

    public void clearUserInfo() {
        UserDbHelper.getInstance(context).clear();
    }

    /** Asks the server for the signed-in user and keeps the answer; none is asked while signed out. */
    public HttpCall requestAccountInfo(final ResultCallback<Result> callback) {
        if (!isLogin()) {
            return null;
        }
        return ApiRequest.request(ApiUrls.USER_INFO, BaseFragment.getBaseParams(), new ResultCallback<Result<UserInfo>>() {
            @Override
            public void onResponse(HttpCall call, Result<UserInfo> result) {
                if (result != null && result.getStatus() == 200 && result.getData() != null) {
                    UserInfo info = result.getData();
                    UserInfo old = getUserInfo();
                    info.setLoginType(old == null ? null : old.getLoginType());
                    saveUserInfo(info);
                }
                callback.onResponse(call, result);
            }
        });
    }

    /** Adds the device's play history to the signed-in user's. */
    public HttpCall syncPlayHistory(ResultCallback<Result> callback) {
        List<PlayHistoryModel> list = DatabaseManager.getInstance(context).getHistoryList();
        StringBuilder mids = new StringBuilder(), types = new StringBuilder();
        for (PlayHistoryModel m : list) {
            mids.append(mids.length() == 0 ? "" : ",").append(m.getMid());
            types.append(types.length() == 0 ? "" : ",").append(m.getType());
        }
        HashMap<String, Object> params = BaseFragment.getBaseParams();
        params.put("mmid", mids.toString());
        params.put("type", types.toString());
        return ApiRequest.request(ApiUrls.ADD_VIEW_LOG, params, callback);
    }
}
