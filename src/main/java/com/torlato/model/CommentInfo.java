/*
 * One comment, with several keys renamed through SerializedName, such as headurl to mAvatarUrl and
 * create_time to mCreateTime.
 */
package com.torlato.model;

import org.json.JSONObject;

public class CommentInfo extends BaseModel {

	@SerializedName("headurl")
	public String mAvatarUrl;
	public String uid;
	
	@SerializedName("content")
	public String mContent;
	
	@SerializedName("create_time")
	public long mCreateTime;
	
	public String time_desc;
	
	public int vote;
	
	@SerializedName("msgid")
	public String messageId;
	
	public String uri;
	public boolean isVote;
	public String username;
	public String gender;
	public CommentInfo(){
		
	}
	public CommentInfo(JSONObject json) {
		super(json);
		// Runs after BaseModel's copy, so isVote is false after parsing whatever the JSON says.
		isVote = false;
	}

}
