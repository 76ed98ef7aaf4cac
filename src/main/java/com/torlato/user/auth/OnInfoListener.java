package com.torlato.user.auth;

import com.torlato.user.api.UserSDK;

/**
 * 设置昵称的结果
 */
public interface OnInfoListener extends UserSDK.OnAddNickNameListener {
}
