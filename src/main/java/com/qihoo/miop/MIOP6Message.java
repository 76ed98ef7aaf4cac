/*
 * Models one protocol frame: a version and operation code, then a short-length-prefixed block of
 * newline-separated key:value properties, then an int-length-prefixed data area holding a run of
 * MIOP6MessageData entries. Outgoing messages are set up by the build methods, and packaged()
 * turns the property map into text and fills in both lengths. getClassNameOrderForBytes names the
 * fields in the same order that parseMessage reads them. Incoming bytes go through parseMessage,
 * which fills the same fields and reports how many bytes one frame used.
 */
package com.qihoo.miop;

import com.qihoo.miop.utils.LogUtils;
import com.qihoo.protocol.Message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MIOP6Message extends Message{
	
	public static short MIOP_VERSION_6 = 6;
	public static short MIOP_VERSION_5 = 5;
	public static short MIOP_VERSION_3 = 3;

	public short mOperation;
	
	private short mVersion = MIOP_VERSION_6;
	private String mPropData;
	/**
	 * Serves both outgoing packaging and parsed input; addProperty overwrites a duplicate key.
	 */
	private HashMap<String, String> mProp = new HashMap<String, String>();
	private short mProplength;	
	
	private int mDataLength;
	private String mDataBody;	
	/**
	 * Stays null unless every data entry of a parsed message was read successfully.
	 */
	private ArrayList<MIOP6MessageData> mDatas = null;
	
	public MIOP6Message(short version) {
		super();
		mVersion = version;
	}
	@Override
	protected void packaged() {
		if (mProp!=null) {
			// Entries with a null key or value are skipped, e.g. {u=abc, k=1} becomes "u:abc\nk:1"
			// in HashMap iteration order, giving mProplength 9.
			StringBuilder sb = new StringBuilder();
			Iterator<Map.Entry<String, String>> iter = mProp.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String val = entry.getValue();
				if (key!=null && val!=null) {
					if (sb.length() != 0)
						sb.append("\n");
					sb.append(key + ":" + val);
				}
			}
			// An empty result leaves any earlier mPropData in place, so its length is still used
			// below.
			if (sb.length() > 0)
				mPropData = sb.toString();
		}
		if (mPropData!=null)
			mProplength = (short)mPropData.length();
		if (mDataBody != null)
			mDataLength = mDataBody.length();
		
	}
	@Override
	protected void parseFieldInt(String fieldName, int value) throws Exception {
		// Only positive values reach setFieldInt; zero and negative ones are dropped.
		if (value > 0)
			this.setFieldInt(value);
	}	
	
	
	@Override
	public byte[] getBytes() {
		return super.getBytes();
	}
	
	/**
	 * PONG and KICK need nothing more, MSG needs at least one property and a fully parsed data
	 * list, and the ack and migrate codes need at least one property; every other code, PING
	 * included, is invalid, so parseMessage returns 0.
	 */
	private boolean isVaildMessage(){
		boolean isVaild = false;
		switch (mOperation) {
		case MIOP6OPCode.OP_PONG:
		case MIOP6OPCode.OP_KICK:
			if (mOperation !=MIOP6OPCode.OP_PING)
				isVaild = true;
			break;
		case MIOP6OPCode.OP_MSG:
			if (mProp.size()>0 && mDatas!=null && mDatas.size()>0)
				isVaild = true;
			break;	
		case MIOP6OPCode.OP_BINDACK:
		case MIOP6OPCode.OP_UNBINDACK:
		case MIOP6OPCode.OP_MIGRATE:
		case MIOP6OPCode.OP_REBINDACK:
			if (mProp.size()>0)
				isVaild = true;
			break;
		}
		return isVaild;
	}
	
	public int parseMessage(byte[] bytes) throws Exception{		
		int messageLen = bytes.length;
		int retLen = 0;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
		mVersion = dis.readShort();
		mOperation = dis.readShort();
		// A 4-byte frame carries only version and operation; anything longer must have a property
		// length next.
		if (messageLen>4) {
			mProplength = dis.readShort();
			
			if (mProplength > 0) {
				byte[] propInfo = new byte[mProplength];
				dis.read(propInfo, 0, mProplength);
				
				mPropData = new String(propInfo);
				String[] properties = mPropData.split("\n");
				for (String property : properties) {
					// One colon splits directly; otherwise the key is the text before the first
					// colon and the value the rest, e.g. "a:b:c" gives key a and value "b:c", and
					// "x" with no colon gives "x" as both key and value.
					String[] key = property.split(":");
					if (key.length == 2) {
						addProperty(key[0], key[1]);
					}
					else {
						int start = property.indexOf(":") + 1;
						if (start >= property.length())
							start = property.length() - 1;
						String value = property.substring(start);
						addProperty(key[0], value);
					}
				}
			}
			
			// The data length is read only when bytes remain past the 6-byte header and the
			// properties.
			if (messageLen > 6 + mProplength) {
				mDataLength = dis.readInt();				
			}
			
			LogUtils.d("----->解析消息体，数据区长度："+mDataLength);
			if (mDataLength > 0) {
				ArrayList<MIOP6MessageData> datas = new ArrayList<MIOP6MessageData>();
				boolean success = false;
				int readLen = 0;
				// Entries are read until their summed lenght() reaches the declared data length; a
				// failed entry ends the loop and leaves mDatas null.
				while(mDataLength>readLen) {
					MIOP6MessageData data = new MIOP6MessageData();
					success = data.parseMessageData(dis);
					if (!success) {
						LogUtils.d("----->解析消息体失败！！："+readLen);
						break;
					}
					LogUtils.d("----->解析消息体成功！！："+readLen);
					readLen += data.lenght();
					datas.add(data);
				}
				
				if (success)
					mDatas = datas;
			}
		}
		if (isVaildMessage()) {
			LogUtils.d(">>>>>>>>>解析消息成功<<<<<<");
			// Consumed size is 4 header bytes, plus the 2-byte length and the property text, plus
			// the 4-byte length and the data area; e.g. properties of 10 and data of 30 give
			// 4+12+34 = 50.
			retLen = 4;
			if (mProplength>0)
				retLen += mProplength + 2;
			if (mDataLength>0)
				retLen += mDataLength + 4;
		}
		
		return retLen;
	}
	
	public void addProperty(String key, String value) {
		mProp.put(key, value);
	}
	
	public String getPropery(String key) {
		return mProp.get(key);
	}
	
	public boolean userMessage() {
		return mOperation == MIOP6OPCode.OP_MSG;
	}	
	
	public boolean ackMessage() {
		return mOperation == MIOP6OPCode.OP_BINDACK;
	}
	
	public boolean isSuccessfulAckMessage() {
		return false;
	}
	
	public ArrayList<MIOP6MessageData> getMessages (){
		return mDatas;
	}
	
	public MIOP6Message buildPingMessage() {
		mOperation = MIOP6OPCode.OP_PING;
		return this;
	}
	
	/**
	 * The token goes in as u, the alive time as t, and k is fixed at 1.
	 */
	public MIOP6Message buildRegisterMessage(String token,long aliveTime) {
		mOperation = MIOP6OPCode.OP_BIND;
		addProperty("u", token);		
		addProperty("t", ""+aliveTime);
		addProperty("k", "1");
		return this;
	}
	
	/**
	 * If the received message has no ack property, the value stored here is null and packaged()
	 * skips it.
	 */
	public MIOP6Message buildAckMessage(MIOP6Message recvmessage) {
		mOperation = MIOP6OPCode.OP_MSGACK;
		addProperty("ack",recvmessage.getPropery("ack"));
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MIOP6Message[");
		sb.append("version:"+mVersion+" ");
		sb.append("opcode:"+mOperation);
		sb.append(mPropData != null ? " properties:"+mPropData.length() + "\ufffd\u05bd\ufffd" + mPropData : "");
		sb.append(mDataBody != null ? " body:"+mDataBody.length() + "\ufffd\u05bd\ufffd" + mDataBody : "");
		sb.append("]");
		return sb.toString();
	}

	@Override
	protected String[] getClassNameOrderForBytes() {
		 ArrayList<String> list = new ArrayList<String>();
		 list.add("mVersion");
	     list.add("mOperation");
	     list.add("mProplength");
	     list.add("mPropData");
	     list.add("mDataLength");
	     list.add("mDataBody");
		 return list.toArray(new String[6]);
	}
	
}
