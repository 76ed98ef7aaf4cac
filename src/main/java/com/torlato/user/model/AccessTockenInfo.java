/*
 * Holds a login token result parsed from a server JSON reply, plus a type tag set by callers and a
 * uid read back out of the cookie string.
 */
package com.torlato.user.model;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTockenInfo extends ResultInfo {
	
	private static final long serialVersionUID = 1L;
	
	public String status;
	public String user_token;
	public String crumb;
	public String expire_time;
	public String setCookie;
	
	public int type;
	
	public AccessTockenInfo() {
		
	}
	
	public AccessTockenInfo(JSONObject jobj) {
		try {
			errCode = jobj.optInt("error");
			errMsg = jobj.optString("msg");
			status = jobj.optString("status");	
			// getJSONObject throws when "data" is missing or not an object. The catch then keeps
			// error, msg and status and leaves the four data fields null.
			JSONObject data = jobj.getJSONObject("data");
			if(data != null) {
				setCookie = data.optString("setCookie");
				expire_time = data.optString("expire_time");
				user_token = data.optString("user_token");
				crumb = data.optString("crumb");
			}
		} catch (JSONException e) {
			
		}
	}
	
	/**
	 * 获取uid
	 */
	public String getUid() {
		// Prefixing "?" lets Uri read the cookie as a query string, so "uid=42&k=v" gives "42".
		// Without a uid key, or with a null setCookie (which becomes "?null"), it returns null.
		Uri uri = Uri.parse("?" + setCookie);
		String uid = uri.getQueryParameter("uid");
		return uid;
	}

}
