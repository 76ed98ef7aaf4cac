package com.torlato.user.auth;

import com.torlato.user.api.UserSDK;

/**
 * 短信验证码的发送结果
 */
public interface OnPhoneBindListener extends UserSDK.OnGetVerifyCodeListener {
}
