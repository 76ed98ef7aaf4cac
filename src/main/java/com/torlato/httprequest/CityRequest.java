/*
 * Fetches the city list from the app host and wraps its data object in a CityBean, returning null
 * when cancelled or when no valid reply arrives.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;
import com.torlato.model.CityBean;

import org.json.JSONObject;

/**
 * 城市列表
 * 
 */
public class CityRequest extends BaseTorlatoRequest {
	public CityRequest() {
		super("other/citylist");
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject object = requestGetDataJsonObject2();
		KLog.e();
		return object != null && !isCancelled() ? new CityBean(object) : null;

	}

}
