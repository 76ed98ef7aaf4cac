/*
 * Requests a verification code for a phone number from smscode/get, tagged with the action it is
 * for. The reply is wrapped in an AccessTockenInfo, or null when the body does not parse.
 */
package com.torlato.user.net;

import com.torlato.application.XKApplication;
import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * @description 获取验证码的Request
 */
public class GetCaptchaRequest extends BaseHttpRequest {
	private UserInfo userInfo;

	public GetCaptchaRequest(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> params = super.buildUrlParameter();
		params.put("loginPhone", DesUtil.encrypt(userInfo.userPhone));
		params.put("act", userInfo.captchaAction);
		// The two imgcaptcha fields are read from static fields on XKApplication at build time,
		// not from userInfo, so callers cannot set them per request.
		params.put("imgcaptcha", XKApplication.channel);
		params.put("imgcaptcha_key", XKApplication.deviceId);

		return params;
	}

	@Override
	public AccessTockenInfo parseJSONObject(String request) {
		JSONObject jsonObject = (JSONObject) super.parseJSONObject(request);
		if (null == jsonObject) {
			return null;
		}
		return new AccessTockenInfo(jsonObject);
	}

	@Override
	public String getMethod() {
		return "smscode/get";
	}
}
