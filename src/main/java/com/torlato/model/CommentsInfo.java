/*
 * A single comment that can point at the video or article it belongs to; isVote is read from JSON,
 * false when absent.
 */
package com.torlato.model;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentsInfo extends BaseModel implements Serializable {
    private static final long serialVersionUID = -4648240518025836501L;
    
	public String uid;
	public String content;
	public int vote;
	
	public String time_desc;
	public CommentVideoInfo.VideoInfo videoInfo;
	public CommentArticleInfo.ArticleInfo articleInfo;
	
	public boolean isVote;
	public CommentsInfo(JSONObject obj) {
		super(obj);
	}
}
