package com.qihoo.protocol;

import com.qihoo.connection.Connection;
import com.qihoo.connection.Host;

import java.util.List;

/**
 * 协议层函数接口
 */
public interface Protocol {
	
	/**
	 * 连接成功时被回调
	 * 
	 * @param conn
	 */
	public void connected(Connection conn);

	/**
	 *  连接断开或异常时被回调
	 * 
	 * @param cause
	 */
	public void connectionLost(Exception cause);

	/**
	 * 消息包接收逻辑
	 * 
	 * @param conn
	 * @param pkg 消息包
	 */
	public void recvMessage(Connection conn, byte[] pkg) throws Exception;

	/**
	 * 发送心跳包，保活
	 * 
	 * @param conn
	 */
	public void sendKeepAlive(Connection conn);

	/**
	 * 获取心跳包间隔时间
	 * 
	 * @return long 时间
	 */
	public long getKeepAliveTimeInterval();

	/**
	 * 连接地址列表
	 *
	 * @return List<Host> 连接地址列表
 	 */
	public List<Host> getHostList();
}
