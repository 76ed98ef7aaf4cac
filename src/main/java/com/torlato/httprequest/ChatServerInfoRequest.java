/*
 * Fetches the initial chat server link from the app host, logs the reply, and returns its chatUrl,
 * or null when the reply is missing or fails the digest check.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;
import com.torlato.manager.LoginManagerNew;

import org.json.JSONObject;

public class ChatServerInfoRequest extends BaseTorlatoRequest {
	public ChatServerInfoRequest() {
		super("chat/initlink");
	}

	@Override
	protected Object doInBackground(Object... params) {
		appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
		JSONObject object = executeDataJSONObject(parseQihooJSONObject(requestZipGetResult()));
		KLog.e();
		String link = null;
		if (object != null) {
			KLog.json(object.toString());
			link = object.optString("chatUrl");
		}

		return link;
	}
}
