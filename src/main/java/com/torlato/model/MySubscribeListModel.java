package com.torlato.model;

/**
 * 我的预约项 (appapi/ucenter/getappointment)；ischecked 为编辑模式下的选中状态
 */
public class MySubscribeListModel {
	public String id;
	public Info info;
	public boolean ischecked;

	public String getId() {
		return id;
	}

	public Info getInfo() {
		return info;
	}

	/** 预约的内容；showTime 为秒，status 0 未开始 / 2 已结束 */
	public static class Info {
		public String id;
		public String title;
		public String cover;
		public Long showTime;
		public String state;
		public int status;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getCover() {
			return cover;
		}

		public Long getShowTime() {
			return showTime;
		}

		public String getState() {
			return state;
		}

		public int getStatus() {
			return status;
		}
	}
}
