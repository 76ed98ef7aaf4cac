/*
 * Keeps one shared WebSocket connection to the chat server. It sends SocketMessageModel objects as
 * JSON in binary frames and routes incoming text frames to listeners. Once connect opens the
 * socket, the open handler sends a login message first. Text frames that parse as a number go to
 * the current MuteListener; anything else is parsed as chat messages for the ChatMessageListener,
 * which also receives connection errors. Sending while disconnected does not queue the message; it
 * only attempts a reconnect on an existing socket.
 */
package com.torlato.chat;

import com.alibaba.fastjson.JSON;
import com.socks.library.KLog;
import com.torlato.model.SocketMessageModel;
import com.torlato.websocket.WebSocketConnection;
import com.torlato.websocket.WebSocketConnectionHandler;
import com.torlato.websocket.WebSocketException;

public class WebSocketManager implements ChatStateListener {

	/**
	 * Receives both parsed chat messages and connection error text; while it is null, both are
	 * dropped.
	 */
	public ChatMessageListener errorCallback;
	/**
	 * Set by sendMessageWithCallback and left in place, so it receives every later numeric text
	 * frame, not only the one following that send.
	 */
	public MuteListener resultCallback;

	private WebSocketConnection socket;
	
	private static WebSocketManager instance;  
	/**
	 * Creates the single instance lazily under a class lock, checking null again inside so a
	 * thread that waited on the lock does not build a second one.
	 */
	public static WebSocketManager getInstance() {  
		if (instance == null) {  
			synchronized (WebSocketManager.class) {  
				if (instance == null) {   
					instance = new WebSocketManager();  
				}  
			}  
		}  
		return instance;  
	} 
	
	public void setErrorCallback(ChatMessageListener errorCallback) {
		this.errorCallback = errorCallback;
	}
	
	/**
	 * Serializes with fastjson and sends the JSON bytes, in the platform default charset, as a
	 * binary frame. A null message is ignored. When not connected, the message is discarded and
	 * only reconnect is attempted.
	 */
	public void sendMessage(SocketMessageModel m) {
		if (isConnected()) {
			KLog.d("webSocket", "sendToServerMessage:" + m);

			if (m != null) {
				KLog.d("webSocket", "sendToServerMessage:" + m.getAction());
				String Json = JSON.toJSONString(m);
				socket.sendBinaryMessage(Json.getBytes());
			}
		} else {
			reconnect();
		}
	}
	
	/**
	 * Replaces resultCallback before sending, even when the send is skipped because the socket is
	 * down.
	 */
	public void sendMessageWithCallback(SocketMessageModel m, MuteListener callback) {
		this.resultCallback = callback;
			if (isConnected()) {
				KLog.d("webSocket", "sendToServerMessage:" + m);

				if (m != null) {
					KLog.d("webSocket", "sendToServerMessage:" + m.getAction());
					String Json = JSON.toJSONString(m);
					socket.sendBinaryMessage(Json.getBytes());
				}
			} else {
				reconnect();
			}
	}
	
	public void connect(String mChatServerUrl) {
		try {
			KLog.d("webSocket", "-----------connection-----url:"+mChatServerUrl);
	        // Create the WebSocket connection
	        if(socket!=null){
	            if (socket.isConnected())// if connected,just return;
	                return;
	            else {
	            	disconnect();
	                socket = null;
	            }
	        }
			socket = new WebSocketConnection();
			socket.connect("ws://"+mChatServerUrl+"/", new WebSocketConnectionHandler() {
				
				@Override
				public void onOpen() {
					KLog.d("webSocket", "--------------------onOpen------------------------");
					sendMessage(ChatMessages.buildLoginMessage());
				}

				@Override
				public void onClose(int code, String reason) {
					KLog.d("webSocket", "--------------------onClose------------------------\ncode ="+code+"  reason:"+reason);
				}

				@Override
				public void onTextMessage(String payload) {
					KLog.d("webSocket", "--------------------onTextMessage------------------------\nonTextMessage:"+payload);
					KLog.d("webSocket", "--------------------callback------------------------\n"+errorCallback);
					long time;
					try {
						// A payload such as "600" parses to 600 and is passed on as the mute time.
						// A JSON payload throws NumberFormatException and falls through to chat
						// message parsing below.
						time = Long.parseLong(payload);
						if(resultCallback!=null)
						resultCallback.onMuteTimeChanged(time);
						
					} catch (NumberFormatException e) {
						e.printStackTrace();
						if(errorCallback!=null)
						errorCallback.onMessages(ChatMessages.parseMessages(payload));
					}
				}

				@Override
				public void onBinaryMessage(byte[] payload) {
					KLog.d("webSocket", "--------------------onBinaryMessage------------------------\nonBinaryMessage size="+payload.length);
				}

				@Override
				public void onRawTextMessage(byte[] payload) {
					KLog.d("webSocket", "--------------------onRawTextMessage------------------------\nonRawTextMessage size="+payload.length);
				}
				
			});
		} catch (WebSocketException e) {
			// A failure while setting up the connection reaches errorCallback as the exception
			// message.
			KLog.d("webSocket", "--------------------WebSocketException------------------------\nWebSocketException:"+e.getMessage());
			if(errorCallback != null){
				errorCallback.onError(e.getMessage());
			}
			e.printStackTrace();
		}
	}
	
	public void clearErrorCallback(){
		errorCallback = null;
	}

	public void disconnect() {
		// Only a connected socket is closed; the object is kept, so reconnect can reuse it later.
		if (socket != null && socket.isConnected()) {
				socket.disconnect();
				KLog.d("webSocket", "--------------------disConnection------------------------");
		}
	}
	

	public Boolean isConnected() {
		return socket!=null?socket.isConnected() : false;
	}
	
	/**
	 * Does nothing when connect was never called, leaving socket null, or when the socket is
	 * already connected.
	 */
	public void reconnect(){
		if((socket != null) && (!socket.isConnected())){
			KLog.d("webSocket", "--------------------reConnection------------------------");
			socket.reconnect();
		}
	}
}
