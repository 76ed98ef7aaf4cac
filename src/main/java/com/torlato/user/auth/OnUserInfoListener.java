package com.torlato.user.auth;

import com.torlato.user.model.UserInfo;

/**
 * 用户信息的获取结果
 */
public interface OnUserInfoListener {
	void onUserInfoResult(UserInfo userInfo);
}
