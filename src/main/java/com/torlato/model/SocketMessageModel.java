package com.torlato.model;

/**
 * 发往弹幕 WebSocket 的指令：type 直播/电影，action login/pub/load/num
 */
public class SocketMessageModel {
	private String type;
	private String action;
	private String token;
	private String id;
	private MassageContentModel msg;
	private long time;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
