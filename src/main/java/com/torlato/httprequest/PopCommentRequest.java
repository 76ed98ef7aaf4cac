/*
 * Fetches the home chat list for the id given as a String first param and returns it as a
 * PopCommentList, or null when no params are given or no data object comes back.
 */
package com.torlato.httprequest;

import com.torlato.model.PopCommentList;

import org.json.JSONObject;

public class PopCommentRequest extends BaseTorlatoRequest {
	
	public PopCommentRequest() {
		super("chat/homechatlist");
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (params != null && params.length > 0) {
			appendGetParameter("id", (String) params[0]);
			JSONObject jsonObject = requestGetDataJsonObject();
			if (jsonObject != null) {
				PopCommentList data = new PopCommentList(jsonObject);
				return data;
			}
		}
		return null;
	}
}
