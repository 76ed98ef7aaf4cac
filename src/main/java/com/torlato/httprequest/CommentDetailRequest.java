/*
 * This comment request variant parses the returned data object into a CommentInfos model and
 * returns null when no data object comes back.
 */
package com.torlato.httprequest;

import com.torlato.model.CommentInfos;

import org.json.JSONObject;

public class CommentDetailRequest extends CommentBaseRequest {
	@Override
	public Object parseMethods() {
		JSONObject jsonObj = requestGetDataJsonObject2();
		if (jsonObj != null) {
			CommentInfos infos = new CommentInfos(jsonObj);
			return infos;
		}
		return null;
	}
}
