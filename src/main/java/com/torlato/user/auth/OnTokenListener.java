package com.torlato.user.auth;

import com.torlato.user.model.ResultInfo;

/**
 * 登录（含注册）的结果
 */
public interface OnTokenListener {
	void onTokenResult(ResultInfo result);
}
