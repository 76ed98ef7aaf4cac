package com.torlato.model;

import org.json.JSONObject;

/**
 * 私信会话信息，cktoken 为私信相关请求的凭证
 */
public class PrivateChatInfo {
	public String cktoken;

	public PrivateChatInfo(JSONObject json) {
		cktoken = json.optString("cktoken");
	}
}
