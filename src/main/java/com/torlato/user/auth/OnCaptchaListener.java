package com.torlato.user.auth;

import com.torlato.user.api.UserSDK;

/**
 * 更换手机号的结果
 */
public interface OnCaptchaListener extends UserSDK.OnModifyPhonedListener {
}
