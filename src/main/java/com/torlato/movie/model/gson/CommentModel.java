/*
 * Carries one comment as read by Gson: each @SerializedName binds a JSON key such as cm_content or
 * head_url to a camel-case String field, and plain getters and setters expose those fields. Star
 * rating and add time are kept as text, so callers parse them if they need numbers.
 */
package com.torlato.movie.model.gson;

import com.google.gson.annotations.SerializedName;

public class CommentModel {
	@SerializedName("cm_id")
	private String cmId;
	@SerializedName("cm_mid")
	private String cmMid;
	@SerializedName("cm_uid")
	private String cmUid;
	@SerializedName("cm_star")
	private String cmStar;
	@SerializedName("cm_content")
	private String cmContent;
	@SerializedName("cm_addtime")
	private String cmAddtime;
	@SerializedName("timetip")
	private String timeTip;
	@SerializedName("username")
	private String userName;
	@SerializedName("head_url")
	private String headUrl;

	/**
	 * Sets only the four display fields; cmId, cmMid, cmUid, cmStar and cmAddtime stay null until
	 * their setters run. Because there is no no-argument constructor, Gson does not run this one
	 * when parsing; it allocates the object and fills fields straight from the JSON.
	 */
	public CommentModel(String cmContent, String userName, String headUrl,
			String timeTip) {
		this.cmContent = cmContent;
		this.userName = userName;
		this.headUrl = headUrl;
		this.timeTip = timeTip;
	}

	public String getCmId() {
		return cmId;
	}

	public void setCmId(String cmId) {
		this.cmId = cmId;
	}

	public String getCmMid() {
		return cmMid;
	}

	public void setCmMid(String cmMid) {
		this.cmMid = cmMid;
	}

	public String getCmUid() {
		return cmUid;
	}

	public void setCmUid(String cmUid) {
		this.cmUid = cmUid;
	}

	public String getCmStar() {
		return cmStar;
	}

	public void setCmStar(String cmStar) {
		this.cmStar = cmStar;
	}

	public String getCmContent() {
		return cmContent;
	}

	public void setCmContent(String cmContent) {
		this.cmContent = cmContent;
	}

	public String getCmAddtime() {
		return cmAddtime;
	}

	public void setCmAddtime(String cmAddtime) {
		this.cmAddtime = cmAddtime;
	}

	public String getTimeTip() {
		return timeTip;
	}

	public void setTimeTip(String timeTip) {
		this.timeTip = timeTip;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

}
