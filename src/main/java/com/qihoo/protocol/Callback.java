package com.qihoo.protocol;

/**
 * 协议层通信回调函数
 */
public interface Callback {
	// 连接成功
	public void onConnected();
	
	// 接收数据
	public void onMessage(Message msg);
	
	// 发生异常错误
	public void onError(Exception e);
	
	// 接收踢人指令
	public void onKick(Message msg);
}
