package com.torlato.model;

/**
 * 活动直播项 (Appapi/Doing/line)；state: 1 进行中, 0 未开始
 */
public class ActivityDataModel {
	public String title;
	public String cover;
	public String detailUrl;
	public String showTime;
	public int state;
	public String tag;
	public String tagcolor;
	public String comment;

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getShowTime() {
		return showTime;
	}

	public int getState() {
		return state;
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
}
