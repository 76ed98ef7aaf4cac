/*
 * Reassembles frames from bytes that may arrive split or joined. Bytes left over from the last
 * call are put before the new ones. Frames are then parsed off the front until nothing is left or
 * no valid frame parses, and the rest is kept for the next call.
 */
package com.qihoo.miop;

import com.qihoo.miop.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MIOPMessagePool {

	private byte[] mReverBytes; //不够切出一个完整包的缓存数据
	private short version;
	
	public void setVersion(short version) {
		this.version = version;
	}
	
	public List<MIOP6Message> spliteData(byte[] bytes) throws Exception{
		List<MIOP6Message> messages = null;
		if (bytes == null)
			return messages;
		
		byte[] bb = bytes;
		if (mReverBytes != null) {
			if (LogUtils.DEBUG) {
				StringBuilder sb = new StringBuilder();
				for (byte b : mReverBytes) {
					sb.append(" "+b);
				}
				LogUtils.d("-------->有缓存数据："+sb.toString());
			}
			
			bb = new byte[mReverBytes.length+bytes.length];
			System.arraycopy(mReverBytes, 0, bb, 0, mReverBytes.length);
			System.arraycopy(bytes, 0, bb, mReverBytes.length, bytes.length);
			mReverBytes = null;
			
		}
		boolean finish = false;
		while (!finish) {
			MIOP6Message message = new MIOP6Message(version);
			int len = message.parseMessage(bb);
			// A 0 length means no valid frame at the front, so the whole buffer waits for more
			// bytes.
			if (len == 0) {
				mReverBytes = bb;
				finish = true;
			}				
			else if(len > bb.length) {
				throw new IllegalStateException("parsing data failed!!message length:"+len+" data length:"+bb.length);
			}	
			else {
				if (messages == null)
					messages = new ArrayList<MIOP6Message>();
				messages.add(message);
				if (len == bb.length) {
					mReverBytes = null;
					finish = true;
				}	
				else {
					LogUtils.d("--------->消息包有多余数据包 message:"+len+" newBytes:"+bb.length);
					// E.g. 60 bytes whose first frame uses 50: that message is kept and the loop
					// parses the remaining 10.
					byte[] newBytes = new byte[bb.length - len];
					System.arraycopy(bb, len, newBytes, 0, newBytes.length);
					bb = newBytes;
					if (LogUtils.DEBUG) {
						StringBuilder sb = new StringBuilder();
						for (byte b : newBytes) {
							sb.append(" "+b);
						}
						LogUtils.d("解析了一个后剩余字节："+sb.toString());
					}	
				}					
			}				
		}		
		
		// Null, not an empty list, when no frame was completed.
		return messages;
	}
	
}
