package com.torlato.model;

/**
 * 新片速递中的相关短片
 */
public class FilmFastSlistModel {
	public String id;
	public String name;
	public String picUrl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
