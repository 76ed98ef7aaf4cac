/*
 * Holds one hot comment with its movie, author and vote count, read from JSON through BaseModel.
 * The constructor adds nothing else.
 */
package com.torlato.model;

import org.json.JSONObject;

@SuppressWarnings("all")
public class HotCommentBean extends BaseModel {
	
	public String title;
	public String uri;
	public String cover;
	public String score;
	public String otype;
	public String content;
	public String msgid;
	public String entid;
	public int vote;
	public String vid;
	public String movie_uri;
	public String uid;
	public String username;
	public String headurl;
	public boolean isVote;

	public HotCommentBean(JSONObject json) {
		super(json);
	}
	
}
