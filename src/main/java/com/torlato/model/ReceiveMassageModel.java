package com.torlato.model;

/**
 * 弹幕 WebSocket 推来的一条消息；pub 为 1 时是刚发布的消息，time 为秒
 */
public class ReceiveMassageModel {
	private Info info;
	private MassageContentModel msg;
	private long time;
	private int pub;

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public MassageContentModel getMsg() {
		return msg;
	}

	public void setMsg(MassageContentModel msg) {
		this.msg = msg;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getPub() {
		return pub;
	}

	public void setPub(int pub) {
		this.pub = pub;
	}

	/** 发送者 */
	public static class Info {
		private String uid;
		private String uname;
		private String icon;
		private long disable;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public long getDisable() {
			return disable;
		}

		public void setDisable(long disable) {
			this.disable = disable;
		}
	}
}
