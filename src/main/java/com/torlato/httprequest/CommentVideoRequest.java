/*
 * This comment request variant turns the returned data object into a VideoCommentList and yields
 * null when the request produces no data object.
 */
package com.torlato.httprequest;

import com.torlato.model.VideoCommentList;

import org.json.JSONObject;

public class CommentVideoRequest extends CommentBaseRequest {
	@Override
	public Object parseMethods() {
		JSONObject jsonObject = requestGetDataJsonObject2();
		if (jsonObject != null) {
			VideoCommentList data = new VideoCommentList(jsonObject);
			return data;
		}
		return null;
	}
}
