/*
 * Registers a new account by sending the phone, password and SMS code to user/reg. The phone and
 * password pass through DesUtil.encrypt, and the reply becomes an AccessTockenInfo, or null if it
 * cannot be parsed.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * @description 注册的Request
 */
public class RegRequest extends BaseHttpRequest {

	private UserInfo userInfo;

	public RegRequest(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> params = super.buildUrlParameter();
		// userInfo is dereferenced here, so it must be non-null and carry userPhone, userPsw and
		// captcha.
		params.put("loginPhone", DesUtil.encrypt(userInfo.userPhone));
		params.put("password", DesUtil.encrypt(userInfo.userPsw));
		params.put("captcha", userInfo.captcha);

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
		return "user/reg";
	}

}
