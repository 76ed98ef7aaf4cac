/*
 * Looks up the chat room URL for the id in the first parameter and returns the data's chatUrl, or
 * null when no valid reply arrives.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;

import org.json.JSONObject;

public class ChatRoomLinkRequest extends BaseTorlatoRequest {

	public ChatRoomLinkRequest() {
		super("chat/chlinkini");
	}

	@Override
	protected Object doInBackground(Object... params) {
		String link = null;
		if (params != null && params.length > 0) {
			String movieid = String.valueOf(params[0]);
			appendGetParameter("id", movieid);
			// appendCommonParameter also adds xkuc when the URL is built.
			appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
			JSONObject object = executeDataJSONObject(parseQihooJSONObject(requestQihooZipGetResult()));
			if (object != null) {
				link = object.optString("chatUrl");
			}
		}

		return link;
	}

}
