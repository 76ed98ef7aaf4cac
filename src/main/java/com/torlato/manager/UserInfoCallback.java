/*
 * Declares the callback UserManager calls with the current user info, which is null after logout.
 */
package com.torlato.manager;

import com.torlato.model.TorlatoUserInfo;

public interface UserInfoCallback {

    /**
     * 用户信息有改变
     */
    void onUserInfoUpdated(TorlatoUserInfo userInfo);
}
