/*
 * Paged comment list: BaseModel builds mCommentList from the "list" array, one CommentInfo per
 * element.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentInfos extends BaseModelList {

	@SerializedName("list")
	public ArrayList<CommentInfo> mCommentList;

	public CommentInfos(JSONObject json) {
		super(json);
	}

}
