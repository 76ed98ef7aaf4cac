/*
 * Changes the account's login phone. It sends the current phone and its code, the new phone and
 * its code, and the cookie and crumb from an earlier AccessTockenInfo to
 * login/xkandroidupdateloginphone. The reply is wrapped in a new AccessTockenInfo.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * @description 修改手机号码的Request
 */
public class ModifyPhoneRequest extends BaseHttpRequest {

	private UserInfo userInfo;
	private AccessTockenInfo accessTockenInfo;
	private UserInfo newUserInfo;

	public ModifyPhoneRequest(UserInfo userInfo, UserInfo newUserInfo,
			AccessTockenInfo accessTockenInfo) {
		this.userInfo = userInfo;
		this.accessTockenInfo = accessTockenInfo;
		this.newUserInfo = newUserInfo;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		// All three constructor arguments are dereferenced here, so none may be null. Both phones
		// are encrypted, while the two codes, the cookie and the crumb are sent as stored.
		Map<String, String> params = super.buildUrlParameter();
		params.put("loginPhone", DesUtil.encrypt(userInfo.userPhone));
		params.put("captcha", userInfo.captcha);
		params.put("newphone", DesUtil.encrypt(newUserInfo.userPhone));
		params.put("newcaptcha", newUserInfo.captcha);
		params.put("cookie", accessTockenInfo.setCookie);
		params.put("crumb", accessTockenInfo.crumb);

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
		return "login/xkandroidupdateloginphone";
	}

}
