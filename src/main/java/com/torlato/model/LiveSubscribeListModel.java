package com.torlato.model;

/**
 * 可预约的直播 (Appapi/live/perlists)；startime 为秒
 */
public class LiveSubscribeListModel {
	public String id;
	public String title;
	public String cover;
	public String tag;
	public String tagcolor;
	public String comment;
	public long startime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getTag() {
		return tag;
	}

	public String getTagcolor() {
		return tagcolor;
	}

	public String getComment() {
		return comment;
	}

	public long getStartime() {
		return startime;
	}
}
