/*
 * Asks the server whether a phone number is already registered. It sends the common parameters
 * plus the phone, passed through DesUtil.encrypt, to app/isphoneexist, and wraps the reply in an
 * AccessTockenInfo.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * @description 检测帐号是否存在的Request
 */
public class CheckAcountRequest extends BaseHttpRequest {

	private String phone;

	public CheckAcountRequest(String phone) {
		this.phone = phone;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> params = super.buildUrlParameter();
		params.put("loginPhone", DesUtil.encrypt(phone));

		return params;
	}

	@Override
	public AccessTockenInfo parseJSONObject(String request) {
		JSONObject jsonObject = (JSONObject) super.parseJSONObject(request);
		// A null from the base parser means the body was empty or not valid JSON, so no model is
		// built.
		if (null == jsonObject) {
			return null;
		}

		return new AccessTockenInfo(jsonObject);
	}

	@Override
	public String getMethod() {
		return "app/isphoneexist";
	}

}
