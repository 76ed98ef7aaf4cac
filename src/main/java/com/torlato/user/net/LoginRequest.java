/*
 * Logs in with a phone number and password taken from UserInfo, each DES-encrypted by DesUtil
 * before being added to the common query parameters. parseResponse delegates to parseTokenInfo,
 * which yields an AccessTockenInfo built from the parsed JSON, or null when the body is empty or
 * parsing fails.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

public class LoginRequest extends ApiRequest {
	private UserInfo userInfo;

	public LoginRequest(UserInfo info) {
		super();
		this.userInfo = info;
	}

	@Override
	public Object parseResponse(String content) {

		return parseTokenInfo(content);

	}

	public AccessTockenInfo parseTokenInfo(String content) {

		JSONObject jsonObject = (JSONObject) super.parseResponse(content);

		return jsonObject == null ? null : new AccessTockenInfo(jsonObject);

	}

	@Override
	public Map<String, String> getQueryParams() {
		Map<String, String> params = super.getQueryParams();
		params.put("loginPhone", DesUtil.encrypt(userInfo.userPhone));
		params.put("password", DesUtil.encrypt(userInfo.userPsw));
		return params;
	}

	@Override
	public String getApiPath() {

		return "user/login";

	}

}
