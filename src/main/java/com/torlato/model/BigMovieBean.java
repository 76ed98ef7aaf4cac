package com.torlato.model;

import java.util.ArrayList;

/**
 * 大片页数据 (Appapi/Film/bigfilm)；也作为列表中的一个分区（标题 + 一类影片）
 */
public class BigMovieBean {
	public String title;
	public String hotword;
	public ArrayList<FocusModel> focus;
	public ArrayList<HotonlineModel> hotonline;
	public ArrayList<NewfilmModel> newfilm;
	public ArrayList<VRfilmModel> vrfilm;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHotword() {
		return hotword;
	}

	public ArrayList<FocusModel> getFocus() {
		return focus;
	}

	public ArrayList<HotonlineModel> getHotonline() {
		return hotonline;
	}

	public void setHotonline(ArrayList<HotonlineModel> hotonline) {
		this.hotonline = hotonline;
	}

	public ArrayList<NewfilmModel> getNewfilm() {
		return newfilm;
	}

	public void setNewfilm(ArrayList<NewfilmModel> newfilm) {
		this.newfilm = newfilm;
	}

	public ArrayList<VRfilmModel> getVrfilm() {
		return vrfilm;
	}

	public void setVrfilm(ArrayList<VRfilmModel> vrfilm) {
		this.vrfilm = vrfilm;
	}

	/** 头部焦点图；render: h5_page / play_video / play_short / play_live */
	public static class FocusModel {
		public String id;
		public String picUrl;
		public String render;
		public String playUrl;

		public String getId() {
			return id;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getRender() {
			return render;
		}

		public String getPlayUrl() {
			return playUrl;
		}
	}

	/** 新片速递 */
	public static class NewfilmModel {
		public String id;
		public String title;
		public String picUrl;
		public String tag;
		public String tagcolor;
		public String comment;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getPicUrl() {
			return picUrl;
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

	/** 热播推荐 */
	public static class HotonlineModel extends NewfilmModel {
	}

	/** VR专区 */
	public static class VRfilmModel {
		public String id;
		public String title;
		public String cover;
		public String comment;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getCover() {
			return cover;
		}

		public String getComment() {
			return comment;
		}
	}
}
