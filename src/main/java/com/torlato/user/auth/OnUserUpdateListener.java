package com.torlato.user.auth;

import com.torlato.user.api.UserSDK;

/**
 * 重置密码的结果
 */
public interface OnUserUpdateListener extends UserSDK.OnFindPswListener {
}
