package com.qihoo.miop;

/**
 * Values of the 16-bit opcode field sent in every message; both ends must agree on them.
 */
public class MIOP6OPCode {
	//心跳请求
	public static final short OP_PING = 0;
	//心跳响应
	public static final short OP_PONG = 1;
	//socket注册，告知用户和有效时长
	public static final short OP_BIND = 2;
	//业务消息
	public static final short OP_MSG = 3;
	//业务消息ACK
	public static final short OP_MSGACK = 4;
	//socket反注册需要用户告知
	public static final short OP_UNBIND = 5;	
	//OP_BIND ACK，返回到长连接客户端
	public static final short OP_BINDACK = 6;	
	//OP_UNBIND ACK
	public static final short OP_UNBINDACK = 7;
	//服务端向用户踢人
	public static final short OP_KICK = 8;	
	//socket位置迁移
	public static final short OP_MIGRATE = 9;	
	//socket重新注册
	public static final short OP_REBIND = 10;
	//socket位置迁移结果
	public static final short OP_REBINDACK = 11;
	//命令号未注册
	public static final short OP_UNKNOWN = 12;
	//命令号OP_MSGS 一条消息包括多个data
	public static final short OP_MSGS = 13;
	//OP_MSGS的ACK
	public static final short OP_MSGSACK = 14;	
}
