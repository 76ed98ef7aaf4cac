/*
 * Sends the base request to a fixed key endpoint and unwraps its verified JSON reply, returning
 * data.data only when data.error is 0.
 */
package com.calladex.net;

import com.plugin.utils.LogUtils;

import org.json.JSONObject;

public class KeyRequest extends HttpRequest {
	
	protected KeyRequest(String url) {
		super(url);
	}

	public KeyRequest() {
		super("http://drm.example/verfity?");
	}
	
	@Override
	public String request() {

		String result = super.request();

		String pdata = null;
		
		try {

			LogUtils.d("DRMRequest", "结果:"+result);
			JSONObject json = new JSONObject(result);
			json = json.getJSONObject("data");

			// Any other error code, or a null or malformed reply that throws while parsing, leaves
			// pdata null.
			int error = json.getInt("error");

			if (error == 0){
				pdata = json.getString("data");
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

		return pdata;
	}
	
	
}
