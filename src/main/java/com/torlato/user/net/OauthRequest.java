/*
 * Signs in with a third-party identity. It sends the site name, the fixed client name android, the
 * encrypted token and the openid to user/loginbyopenid, and returns an AccessTockenInfo or null.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * @description 授权登录的Request
 */
public class OauthRequest extends BaseHttpRequest {

	private String site;
	private String token;
	private String openId;

	public OauthRequest(String site, String token, String openid) {
		this.site = site;
		this.token = token;
		this.openId = openid;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> params = super.buildUrlParameter();
		params.put("site", site);
		params.put("client", "android");
		// The token goes through DesUtil.encryptToString, not the encrypt call the other requests
		// use for phones and passwords.
		params.put("token", DesUtil.encryptToString(token));
		params.put("openid", openId);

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
		return "user/loginbyopenid";
	}

}
