/*
 * Returns the server's "t" time value as a Long, or null if no data arrives or the task is
 * cancelled.
 */
package com.torlato.httprequest;

import org.json.JSONObject;

public class GetCurrentTimeRequest extends BaseTorlatoRequest {

	public GetCurrentTimeRequest() {
		super("common/checktime");
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jsonObject = requestGetDataJsonObject();
		if (jsonObject != null && !isCancelled()) {
			// A missing or non-numeric "t" gives 0.
			return jsonObject.optLong("t");
		}
		return null;
	}

}
