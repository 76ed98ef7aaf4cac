package com.torlato.user.auth;

import com.torlato.user.api.UserSDK;

/**
 * 修改资料（性别、签名、地区等）的结果
 */
public interface OnErrorListener extends UserSDK.OnModifyNonPrimaryInfo {
}
