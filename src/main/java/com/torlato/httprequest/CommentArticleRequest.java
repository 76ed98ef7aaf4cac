/*
 * Loads article comments in the overridden parseMethods, wrapping the verified data object in an
 * ArticleCommentList or returning null.
 */
package com.torlato.httprequest;

import com.torlato.model.ArticleCommentList;

import org.json.JSONObject;

/**
 * 获取文章评论
 */
public class CommentArticleRequest extends CommentBaseRequest {

	@Override
	public Object parseMethods() {
		JSONObject obj = requestGetDataJsonObject2();
		return obj != null ? new ArticleCommentList(obj) : null;
	}

}
