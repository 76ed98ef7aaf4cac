/*
 * Uploads a play-history list given as a String first param and only logs the JSON answer; it
 * returns null in every case, so callers get no result back.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;

import org.json.JSONObject;

public class PlayRecordRequest extends BaseTorlatoRequest {

	public PlayRecordRequest() {
		super("appapi/ucenter/pile");
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (params != null && params.length > 0) {
			appendGetParameter("type", "playhistory");
			appendGetParameter("plist", (String) params[0]);

			JSONObject json = parseQihooJSONObject(requestZipGetResult());
			if (json != null){
				KLog.json(json.toString());
			}
		}
		return null;
	}
}
