/*
 * Supplies user info through the BaseUserAPI contract. The static methods hand off to
 * UserInfoRequest's cache. getUserInfo runs a UserInfoRequest whose callback updates the stored
 * user info and notifies the listener.
 */
package com.torlato.httprequest;

import android.content.Context;

import com.torlato.model.TorlatoUserInfo;
import com.torlato.user.api.BaseUserAPI;
import com.torlato.user.model.UserInfo;

public class UserSession extends BaseUserAPI {
    public UserSession(Context context) {
        super(context);
    }

    public static TorlatoUserInfo getCachedUserInfo() {
        return UserInfoRequest.getCachedUserInfo();
    }

    public static void clearUserInfo() {
        UserInfoRequest.clearCachedUserInfo();
    }

    @Override
    public void getUserInfo() {
        UserInfoRequest mRequest = new UserInfoRequest();
        mRequest.setCallback(new ResponseCallback() {
            @Override
            public void OnRequestReturn(BaseHttpRequest request, Object result) {
                // A null result leaves the previous userInfo in place, and the listener is still
                // called with it.
                if (result != null) {
                    userInfo = (UserInfo) result;
                }
                if (listener != null) {
                    listener.onGetUserInfo(userInfo);
                }
            }
        });
        mRequest.execute();
    }
}
