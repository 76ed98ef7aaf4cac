package com.torlato.httprequest;

import android.content.Context;

import com.torlato.model.TorlatoUserInfo;
import com.torlato.user.auth.LoginProvider;
import com.torlato.user.model.UserInfo;

public class UserSession extends LoginProvider {
    public UserSession(Context context) {
        super(context);
    }

    public static TorlatoUserInfo getUserInfo() {
        return UserInfoRequest.getCachedUserInfo();
    }

    public static void clearUserInfo() {
        UserInfoRequest.clearCachedUserInfo();
    }

    @Override
    public void prepare() {
        UserInfoRequest mRequest = new UserInfoRequest();
        mRequest.setCallback(new ResponseCallback() {
            @Override
            public void OnRequestReturn(BaseHttpRequest request, Object result) {
                if (result != null) {
                    userInfo = (UserInfo) result;
                }
                if (listener != null) {
                    listener.onUserInfoLoaded(userInfo);
                }
            }
        });
        mRequest.execute();
    }
}
