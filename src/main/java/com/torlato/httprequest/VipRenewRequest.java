/*
 * Fetches the VIP expiry text for the vid given as the first param and returns it, or null when no
 * answer or no data object comes back.
 */
package com.torlato.httprequest;

import org.json.JSONObject;

public class VipRenewRequest extends BaseTorlatoRequest {
	private String expire;

	public VipRenewRequest() {
		super("appapi/vip/index");
	}

	@Override
	protected Object doInBackground(Object... params) {
		appendGetParameter("vid", params[0].toString());
		JSONObject jsonObject = requestGetJsonObject2();
		if (jsonObject != null) {
			try {
				JSONObject dataObject = jsonObject.optJSONObject("data");
				expire = dataObject.optString("expire");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return expire;
	}
}
