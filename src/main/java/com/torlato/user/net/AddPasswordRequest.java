/*
 * Sends a phone number and new password, both DES-encrypted through DesUtil, to the add-password
 * endpoint, along with the session cookie, crumb and captcha. parseResponse hands the body to
 * parseTokenInfo, which reuses ApiRequest's JSON parsing and wraps the result in an
 * AccessTockenInfo.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

public class AddPasswordRequest extends ApiRequest {

	private UserInfo userInfo;
	private AccessTockenInfo tokenInfo;

	public AddPasswordRequest(UserInfo info, AccessTockenInfo tokenInfo) {
		super();
		this.userInfo = info;
		this.tokenInfo = tokenInfo;
	}

	@Override
	public Object parseResponse(String content) {

		return parseTokenInfo(content);

	}

	/**
	 * Returns null whenever the base parse yields null, which happens on empty content or
	 * malformed JSON.
	 */
	public AccessTockenInfo parseTokenInfo(String content) {

		JSONObject jsonObject = (JSONObject) super.parseResponse(content);

		return jsonObject == null ? null : new AccessTockenInfo(jsonObject);

	}

	@Override
	public Map<String, String> getQueryParams() {
		Map<String, String> params = super.getQueryParams();
		params.put("loginPhone", DesUtil.encrypt(userInfo.userPhone));
		params.put("password", DesUtil.encrypt(userInfo.userPsw));
		// tokenInfo is read here without a null check, so the constructor must receive a non-null
		// token for both cookie and crumb.
		params.put("cookie", tokenInfo.setCookie);
		params.put("crumb", tokenInfo.crumb);
		params.put("captcha", userInfo.captcha);
		return params;
	}

	@Override
	public String getApiPath() {

		return "login/xkandroidaddpassword";

	}

}
