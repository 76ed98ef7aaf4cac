/*
 * Changes the nickname, sending it with the cookie and crumb from the token info on top of the
 * common parameters. parseTokenInfo logs the parsed JSON and wraps it in an AccessTockenInfo,
 * returning null when the base parse fails.
 */
package com.torlato.user.net;

import android.util.Log;

import com.torlato.user.model.AccessTockenInfo;

import java.util.Map;

import org.json.JSONObject;

public class UpdateNicknameRequest extends ApiRequest{
	private AccessTockenInfo tokenInfo;
	private String nickname;
	public UpdateNicknameRequest(String nickname, AccessTockenInfo tokenInfo){
		super();
		this.tokenInfo=tokenInfo;
		this.nickname=nickname;
	}
	
	@Override
	public Object parseResponse(String content) {
		
		return parseTokenInfo(content);
	}
    
	public AccessTockenInfo parseTokenInfo(String content){
		
		JSONObject jsonObject = (JSONObject) super.parseResponse(content);
		Log.e("HttpDebug", "jsonObject: " + jsonObject);
		return jsonObject==null ? null : new AccessTockenInfo(jsonObject);
		
	}

	public Map<String, String> getQueryParams() {
		Map<String, String> params = super.getQueryParams();
		// tokenInfo is read without a null check, so the constructor must receive a non-null
		// token.
		params.put("cookie", tokenInfo.setCookie);
		params.put("crumb", tokenInfo.crumb);
		params.put("nickname", nickname);
		return params;
	}

	@Override
	public String getApiPath() {

		return "user/upnickname";

	}
}
