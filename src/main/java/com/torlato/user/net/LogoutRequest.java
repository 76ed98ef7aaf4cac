/*
 * Ends a session by sending the given cookie string to the logout endpoint alongside the common
 * parameters. The reply is turned into an AccessTockenInfo through the shared JSON parse, with
 * null for empty or unparsable content.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;

import java.util.Map;

import org.json.JSONObject;

public class LogoutRequest extends ApiRequest {
	
	private String cookie;
	public LogoutRequest(String cookie){
		super();
		this.cookie=cookie;
	}
	@Override
	public Object parseResponse(String content) {
		
		return parseTokenInfo(content);
		
	}
	
	public AccessTockenInfo parseTokenInfo(String content){
		JSONObject jsonObject = (JSONObject) super.parseResponse(content);
        return jsonObject==null ? null : new AccessTockenInfo(jsonObject);
	}

	public Map<String, String> getQueryParams() {
		Map<String, String> params = super.getQueryParams();
		params.put("cookie", cookie);
		return params;
	}

	@Override
	public String getApiPath() {
		return "user/logout";

	}

}
