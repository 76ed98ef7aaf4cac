/*
 * Parses one data-area entry: an 8-byte id, a 4-byte app id and a 4-byte body length, then the
 * body. The body is accepted only for lengths 1 to 9999.
 */
package com.qihoo.miop;

import com.qihoo.miop.utils.LogUtils;

import java.io.DataInputStream;

public class MIOP6MessageData {

	public long messageId;
	public int appId;
	public int messageLen;
	public String body;	
			
	public int lenght() {
		int ret = body==null ? 0 : messageLen;
		// Counts the 16 header bytes plus the body length once a body was read, e.g. a 20-byte
		// body gives 36.
		return ret + 8 + 4 + 4;
	}
	
	public boolean parseMessageData(DataInputStream dis)throws Exception {
		boolean ret = false;
		messageId = dis.readLong();
		appId = dis.readInt();
		messageLen = dis.readInt();
		
		LogUtils.d("----->解析消息体 长度："+messageLen);
		if (messageLen > 0 && messageLen < 10000) {
			byte[] bodyDataBytes = new byte[messageLen];
			int len = 0;
			while(true) {
				if (len==messageLen) {
					ret = true;
					body = new String(bodyDataBytes);
					break;
				}
					
				int rl = dis.read(bodyDataBytes, len, messageLen - len);
				if (rl!=-1)
					len += rl;
				else {
					break;
				}
					
			}
		}
		return ret;
	}
	
}
