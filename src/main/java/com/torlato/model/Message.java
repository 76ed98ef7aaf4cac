/*
 * Holds a chat message as persisted entity fields, and can build an incoming message from a JSON
 * push whose receiver is the logged-in user.
 */
package com.torlato.model;

import com.qihoo.persistence.Entity;
import com.torlato.manager.LoginManagerNew;

import org.json.JSONObject;

public class Message extends Entity
{
	/**
	 * 消息类型
	 */
	public int mType;

	/**
	 * 会话对方uid
	 */
	public String chatuid;
	
    /**
     * 是否已读
     */
    public boolean isread = true;
    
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
	
	public Message()
	{
		
	}
	
	/**
	 * Treats the JSON as received: chatuid is the sender, direct is 1 and isread is false; the
	 * timestamp is kept as given, whereas PrivateMessage multiplies it by 1000.
	 */
	public Message(JSONObject jsonObject)
	{
		content = jsonObject.optString("msg");
		fromId = jsonObject.optString("from");
		LoginManagerNew tmpLoginManagerNew = LoginManagerNew.getInstance();
		toId = tmpLoginManagerNew.getUserId();
		headUrl = jsonObject.optString("imageUrl");
		msgTime = jsonObject.optLong("timestamp");
		name = jsonObject.optString("name");
		chatuid = fromId;
		isread = false;
		direct = 1;
	}

}
