package com.torlato.user.auth;

import com.torlato.user.api.UserSDK;

/**
 * 手机号是否已注册的查询结果：0 未注册，1007 已注册
 */
public interface OnPasswordListener extends UserSDK.OnIsRegAcountListener {
}
