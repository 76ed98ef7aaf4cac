package com.torlato.model;

import java.util.List;

/**
 * 新片速递 (Appapi/Film/filmfast)；state 0 未上映
 */
public class NewFilmFastModel {
	public String id;
	public String title;
	public String cover;
	public String tag;
	public String tagcolor;
	public String comment;
	public long onlinetime;
	public String showTime;
	public int state;
	public List<FilmFastSlistModel> slist;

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

	public long getOnlinetime() {
		return onlinetime;
	}

	public String getShowTime() {
		return showTime;
	}

	public int getState() {
		return state;
	}

	public List<FilmFastSlistModel> getSlist() {
		return slist;
	}
}
