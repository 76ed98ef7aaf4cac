/*
 * Base client that holds the server host list, the keep-alive interval and a TCPConnection, and
 * registers itself as that connection's protocol. Constructors only build the connection;
 * connect() opens it. Open failures are passed to the callback set by setCallback.
 */
package com.qihoo.protocol;

import com.qihoo.connection.Connection;
import com.qihoo.connection.Host;
import com.qihoo.connection.TCPConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端封装的协议层
 */
public abstract class ProtocolClient implements Protocol {
	private List<Host> mIPlist;
	private long mAliveTime;
	protected Connection mConnection = null;
	protected Callback mCallback = null;
	
	public ProtocolClient(Host host, long aliveTime) {
		// Nothing assigns mIPlist before this point, so this builds a one-element list.
		if(mIPlist == null){
			mIPlist = new ArrayList<Host>();
		}
		mIPlist.add(host);
		mAliveTime = aliveTime;

		// Runs during construction, before a subclass constructor body, so an override sees
		// subclass fields unset.
		initConnection();
	}
	
	public ProtocolClient(List<Host> list, long aliveTime) {
		// The caller's list is stored, not copied.
		mIPlist = list;
		mAliveTime = aliveTime;
		
		initConnection();
	}

	protected void initConnection() {
		mConnection = new TCPConnection();
		mConnection.setName("TCPConnection");
		mConnection.registerProtocol(this);
	}

	@Override
	public List<Host> getHostList(){
		return this.mIPlist;
	}
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * 重新尝试连接服务器
	 */
	public void retry() {
		// Builds a fresh connection registered to this client, then opens it.
		mConnection = new TCPConnection();
		mConnection.registerProtocol(this);
		connect();
	}

	/**
	 * 连接服务器
	 */
	public void connect() {
		try {
			mConnection.open();
		} catch (Exception e) {
			// Nothing is thrown; the error reaches onError only when a callback is set.
			e.printStackTrace();
			if(mCallback != null){
				mCallback.onError(e);
			}
		}
	}
	
	/**
	 * 断开连接
	 */
	public boolean disconnect(){
		if(mConnection != null){
			return mConnection.close();
		}
		return false;
	}

	@Override
	public long getKeepAliveTimeInterval() {
		// Zero or negative falls back to 300000 ms, five minutes.
		return mAliveTime > 0?mAliveTime:5 * 60 * 1000;
	}
}
