/*
 * Updates profile details such as gender, birth date, province, city and signature, authenticated
 * by the cookie and crumb from the token info. getQueryParams builds on the common parameters, and
 * parseTokenInfo logs the parsed JSON and wraps it in an AccessTockenInfo, or returns null when
 * the base parse fails.
 */
package com.torlato.user.net;

import android.text.TextUtils;
import android.util.Log;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;

import java.util.Map;

import org.json.JSONObject;

public class ModifyNonPrimaryInfoRequest extends ApiRequest {

	private UserInfo userInfo;

	private AccessTockenInfo tokenInfo;

	public ModifyNonPrimaryInfoRequest(UserInfo info, AccessTockenInfo tokenInfo) {

		super();
		this.userInfo = info;
		this.tokenInfo = tokenInfo;

	}

	@Override
	public Object parseResponse(String content) {

		return parseTokenInfo(content);

	}

	public AccessTockenInfo parseTokenInfo(String content) {

		JSONObject jsonObject = (JSONObject) super.parseResponse(content);
		Log.e("HttpDebug", "ModifyNonPrimaryInfoRequest jsonObject: " + jsonObject);
		return jsonObject == null ? null : new AccessTockenInfo(jsonObject);

	}

	public Map<String, String> getQueryParams() {

		Map<String, String> params = super.getQueryParams();

		params.put("cookie", tokenInfo.setCookie);

		params.put("crumb", tokenInfo.crumb);
		
		// Each optional field is sent only when non-empty. For example, sex "1" with all other
		// fields empty adds just gender beside cookie, crumb and spec_sign.
		if (TextUtils.isEmpty(userInfo.sex)==false) {
			
			params.put("gender", userInfo.sex);
			
		}
		
		if (TextUtils.isEmpty(userInfo.birth_year)==false) {
			
			params.put("birthyear", userInfo.birth_year);
			
		}
		
		if (TextUtils.isEmpty(userInfo.birth_month)==false) {
			
			params.put("birthmonth", userInfo.birth_month);
			
		}
		if (TextUtils.isEmpty(userInfo.birth_day)==false) {
			
			
			params.put("birthday", userInfo.birth_day);
		}
		
		if (TextUtils.isEmpty(userInfo.province)==false) {
			
			params.put("province", userInfo.province);
			
		}
		
		if (TextUtils.isEmpty(userInfo.city)==false) {
			
			
			params.put("city", userInfo.city);
		}

		// Unlike the fields above, spec_sign is always put, even when desc is null or empty.
		params.put("spec_sign", userInfo.desc);

		return params;
	}

	@Override
	public String getApiPath() {
		return "user/upuserinfo";
	}

}
