/*
 * Changes the password of a signed-in account. It sends the old and new passwords, both passed
 * through DesUtil.encrypt, with the session cookie from an earlier AccessTockenInfo to
 * login/xkandroidresetpasswd.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * @description 重置密码的Request
 */
public class ResetPswRequest extends BaseHttpRequest {

	private UserInfo userInfo;
	private AccessTockenInfo accessTockenInfo;
	private UserInfo newUserInfo;

	public ResetPswRequest(UserInfo userInfo, UserInfo newUserInfo,
			AccessTockenInfo accessTockenInfo) {
		this.userInfo = userInfo;
		this.accessTockenInfo = accessTockenInfo;
		this.newUserInfo = newUserInfo;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> params = super.buildUrlParameter();
		// The new password comes from newUserInfo and the old one from userInfo, so swapping the
		// constructor arguments would send them reversed. Unlike the phone change request, no
		// phone or crumb is added.
		params.put("newpassword", DesUtil.encrypt(newUserInfo.userPsw));
		params.put("password", DesUtil.encrypt(userInfo.userPsw));
		params.put("cookie", accessTockenInfo.setCookie);

		return params;
	}

	@Override
	public AccessTockenInfo parseJSONObject(String request) {
		// Returns null when the base parser yields no JSON, and otherwise wraps it in an
		// AccessTockenInfo.
		JSONObject jsonObject = (JSONObject) super.parseJSONObject(request);
		if (null == jsonObject) {
			return null;
		}

		return new AccessTockenInfo(jsonObject);
	}

	@Override
	public String getMethod() {
		return "login/xkandroidresetpasswd";
	}

}
