/*
 * Message type codes; plain text, 0, is the only one defined.
 */
package com.torlato.constants;

/**
 * 消息类型属性常量
 */
public class MsgType {
	public static final int TEXT = 0;//纯文本信息
}
