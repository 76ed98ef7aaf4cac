/*
 * Serializable entity for a private chat message, built either empty or from a raw JSON string
 * describing a message received by the logged-in user.
 */
package com.torlato.model;

import com.qihoo.persistence.Entity;
import com.torlato.manager.LoginManagerNew;

import java.io.Serializable;

import org.json.JSONObject;

public class PrivateMessage extends Entity implements Serializable
{
	private static final long serialVersionUID = -6193578343505552268L;
	/**
	 * 消息类型
	 */
	public int mType;
	/**
	 * 消息状态
	 */
	public int status;
	/**
	 * 消息内容
	 */
	public String content;
	/**
	 * 消息发送者uid
	 */
	public String fromId;
	
	/**
	 * 会话对方uid
	 */
	public String chatuid;
	
	/**
	 * 消息接收者uid
	 */
	public String toId;
	/**
	 * 对方头像
	 */
	public String headUrl;
	/**
	 * 消息时间戳
	 */
	public long msgTime;
	
	/**
	 * 对方名称
	 */
	public String name;
	
	/**
	 * 消息方向
	 */
	public int direct;
	
	  /**
     * 是否已读
     */
    public boolean isread = true;
	public PrivateMessage()
	{
		
	}
	
	/**
	 * Malformed JSON makes the JSONObject constructor throw; the catch then leaves every field at
	 * its default, including isread true and direct 0.
	 */
	public PrivateMessage(String jsonstr)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(jsonstr);
			content = jsonObject.optString("msg");
			fromId = jsonObject.optString("from");
			LoginManagerNew tmpLoginManagerNew = LoginManagerNew.getInstance();
			// The receiver is whoever is logged in when the message is parsed, not a value from
			// the JSON.
			toId = tmpLoginManagerNew.getUserId();
			headUrl = jsonObject.optString("imageUrl");
			// Scaled by 1000, so a timestamp of 1500 is stored as 1500000.
			msgTime = jsonObject.optLong("timestamp")*1000;
			name = jsonObject.optString("name");
			chatuid = fromId;
			isread = false;
			direct = 1;
		}
		catch(Exception e)
		{
			
		}
	}

}
