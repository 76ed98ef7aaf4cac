/*
 * Asks user/randomnick for a random nickname and returns its username value; a missing key gives
 * an empty string, a missing data object gives null.
 */
package com.torlato.httprequest;

import org.json.JSONObject;

/**
 * 获取随机昵称
 */
public class RandomNickRequest extends BaseApiRequest {

	public RandomNickRequest() {
		super("user/randomnick");
	}

	@Override
	protected Object doInBackground(Object... args) {
		JSONObject jsonObject = fetchDataObject();
		String username = null;
		if (jsonObject != null) {
			username = jsonObject.optString("username");
		} 
		return username;
	}
	
}
