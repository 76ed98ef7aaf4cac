/*
 * Sends a phone number and the code the user typed to smscode/verify for checking, and returns the
 * reply as an AccessTockenInfo, or null if it cannot be parsed.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * @description 校验验证码的Request
 */
public class CheckCaptchaRequest extends BaseHttpRequest {

	private UserInfo userInfo;

	public CheckCaptchaRequest(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> params = super.buildUrlParameter();
		// Only the phone is encrypted; the code and the action are sent as given. userInfo is
		// dereferenced here, so it must not be null.
		params.put("loginPhone", DesUtil.encrypt(userInfo.userPhone));
		params.put("captcha", userInfo.captcha);
		params.put("act", userInfo.captchaAction);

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
		return "smscode/verify";
	}

}
