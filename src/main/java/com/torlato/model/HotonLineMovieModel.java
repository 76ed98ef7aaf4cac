package com.torlato.model;

/**
 * 热播 (Appapi/Film/hotonline)
 */
public class HotonLineMovieModel {
	public String id;
	public String cover;
	public String tag;
	public String tagcolor;
	public String comment;

	public String getId() {
		return id;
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
}
