/*
 * Drives the protocol on a Connection. connected registers the user token, recvMessage turns
 * received bytes into MIOP6Message objects and dispatches them by operation code, and
 * sendKeepAlive sends a ping. With a message pool set, bytes are buffered across calls so split or
 * joined frames are handled. Without one, each buffer is parsed as a single frame.
 */
package com.qihoo.miop;

import com.qihoo.connection.Connection;
import com.qihoo.connection.Host;
import com.qihoo.miop.utils.LogUtils;
import com.qihoo.protocol.ProtocolClient;

import java.util.List;

public class MIOP6ProtocolClient extends ProtocolClient {

	private String mUserToken = null;
	private MIOPMessagePool mPool;
	private long socketAliveTime = 300L;
	private short miopVersion =  MIOP6Message.MIOP_VERSION_6;
	public MIOP6ProtocolClient(Host mutableHost, long connspan) {
		super(mutableHost, connspan);
	}
	public MIOP6ProtocolClient(List<Host> mutableHost, long connspan) {
		super(mutableHost, connspan);
	}
	public MIOP6ProtocolClient(List<Host> mutableHost, long connspan, short version) {
		super(mutableHost, connspan);
		miopVersion = version;
	}
	public void setUser(String token) {
		mUserToken = token;
	}
	
	/**
	 * The pool gets this client's version so the messages it parses use the same one; the pool
	 * must not be null.
	 */
	public void setMessagePool(MIOPMessagePool pool) {
		mPool = pool;
		mPool.setVersion(miopVersion);
	}
	
	@Override
	public void connected(Connection tcpConnection) {
		//发送注册信息
		if (tcpConnection != null && mUserToken != null) {
			// Reached only once a token is set; otherwise nothing is sent on connect.
			MIOP6Message miopMessage = new MIOP6Message(miopVersion);
			miopMessage.buildRegisterMessage(mUserToken,socketAliveTime);
			
			boolean success = false;				
			int triesCount = 0;
			byte[] bytes = miopMessage.getBytes();
			// Sends up to 3 times, sleeping 10 seconds after each failure; if all fail, the
			// callback gets an error and the client disconnects.
			while(true) {		
				if (triesCount>=3 || success) {
					break;
				}
				// 注册消息含用户token，不输出消息内容
				LogUtils.d(":发送注册消息");
				success = tcpConnection.send(bytes);	
				if (success)
					break;
				triesCount ++;
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {				
					e.printStackTrace();
				}			
			}
			if (!success) {
				if (mCallback != null)
					mCallback.onError(new IllegalStateException("failed to send message for registing!!!!!"));
				disconnect();
			}
		}
			
	}
	
	@Override
	public void connectionLost(Exception e) {
		if (mCallback!=null)
			mCallback.onError(e);
	}

	
	@Override
	public void recvMessage(Connection tcpConnection, byte[] bytes) throws Exception {
		if (tcpConnection==null || bytes==null || bytes.length==0)
			throw new NullPointerException("接收消息异常 tcpConnection :"+tcpConnection+" bytes:"+bytes+ " size:"+(bytes==null ? 0 : bytes.length));
		LogUtils.d("＞＞＞＞＞＞＞＞＞＞＞＞＞＞收到消息回调＜＜＜＜＜＜＜＜＜＜＜＜＜＜");
		if (mPool !=null) {
			if (LogUtils.DEBUG) {
				StringBuilder sb = new StringBuilder();
				for (byte b : bytes) {
					sb.append(" "+b);
				}
				LogUtils.d("用消息缓冲池解析....bytes:"+sb.toString());
			}
			// The result can include frames completed with bytes kept from earlier calls, or
			// nothing while a frame is still incomplete.
			List<MIOP6Message> list = mPool.spliteData(bytes);
			if (list == null || list.size() == 0)
				return;
			for (MIOP6Message message : list) {
				notifyMessages(tcpConnection, message);
			}
		}
		else {		
			
			LogUtils.d("用消息对象解析----");
			// Without a pool the buffer must hold exactly one frame; the consumed length returned
			// here is ignored.
			MIOP6Message message = new MIOP6Message(miopVersion);		
			message.parseMessage(bytes);
			notifyMessages(tcpConnection, message);
		}
	}


	private void notifyMessages(Connection tcpConnection, MIOP6Message message) {
		if (tcpConnection==null || message==null)
			return;
		LogUtils.d("----->收到消息："+message);
		// Only BINDACK, KICK and MSG are acted on; other codes are logged and dropped.
		switch (message.mOperation) {
		case MIOP6OPCode.OP_BINDACK:
			if (mCallback != null) {				
					mCallback.onConnected();			
			}		
			break;
			
		case MIOP6OPCode.OP_KICK:
			//收到踢人消息，断开链接并通知上层
			disconnect();
			
			// onKick is called only after disconnect() has run.
			if (mCallback != null){
				LogUtils.d("收到账号被踢消息并通知上层....");				
				mCallback.onKick(message);
			}		
			break;
		case MIOP6OPCode.OP_MSG:
			if (mCallback != null)
				mCallback.onMessage(message);
			// Each user message is acknowledged with MSGACK carrying its ack property, after
			// onMessage returns.
			MIOP6Message ackMsg = new MIOP6Message(miopVersion);
			ackMsg.buildAckMessage(message);
			byte[] bytes = ackMsg.getBytes();
			
			if (message != null) {
				LogUtils.d(":>>>发送应答message:"+ackMsg);
				tcpConnection.send(bytes);
			}
			break;
		}
	}
	@Override
	public void sendKeepAlive(Connection tcpConnection) {	
		if (tcpConnection != null) {
			MIOP6Message miopMessage = new MIOP6Message(miopVersion);
			miopMessage.buildPingMessage();
			
			byte[] bytes = miopMessage.getBytes();
			if (bytes!=null) {
				LogUtils.d(">>>> 定时发送一次心跳 message:"+miopMessage+"<<<<<<<<<");
				tcpConnection.send(bytes);
			}
			
		}	
			
	}
	
}
