package com.torlato.user.auth;

import com.torlato.user.api.UserSDK;

/**
 * 验证码（旧手机号）的校验结果
 */
public interface OnRegisterListener extends UserSDK.OnCheckCaptchaListener {
}
