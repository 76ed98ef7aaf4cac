package com.torlato.model;

import org.json.JSONObject;

/**
 * 弹幕聊天室信息：房间号与进入房间、发送消息用的 cktoken
 */
public class ChatRoomInfo {
	public String roomid;
	public String cktoken;

	public ChatRoomInfo(JSONObject json) {
		roomid = json.optString("roomid");
		cktoken = json.optString("cktoken");
	}
}
