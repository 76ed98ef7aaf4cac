/*
 * Sets up the private-message connection: requestConnectInfo fetches a link, then both fetches the
 * chat info from it and builds a config from its authority and the user id before calling connect.
 * Each MIOP6 body received becomes a PrivateMessage handed to MessageDataManager.addRomate, while
 * connection state is kept in isConnect and reported to one IConnectLisener. connect needs config
 * to be set first; without it the dereference throws and is caught.
 */
package com.torlato.chat;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.miop.MIOP6Message;
import com.qihoo.miop.MIOP6MessageData;
import com.qihoo.miop.MIOP6ProtocolClient;
import com.qihoo.miop.MIOPMessagePool;
import com.qihoo.miop.utils.LogUtils;
import com.qihoo.protocol.Callback;
import com.qihoo.protocol.Message;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.ChatServerInfoRequest;
import com.torlato.httprequest.ObtainChatInfoRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ChatConnectConfig;
import com.torlato.model.PrivateChatInfo;
import com.torlato.model.PrivateMessage;
import com.torlato.movie.cache.MessageDataManager;

import java.util.ArrayList;

public class ChatServerConnect {

	public ChatConnectConfig config;

	private MIOP6ProtocolClient miop6ProtocolClient;
	public IConnectLisener lisenser;

	/**
	 * Set true in onConnected and false on onError or on an exception in connect.
	 */
	public boolean isConnect;

	public void setCallback(IConnectLisener callback) {
		lisenser = callback;

	}

	public void connect() {
		try {
			Log.i("Chat", "start connect");
			// An earlier client is shut down and detached before the new one replaces it.
			if (miop6ProtocolClient != null) {
				miop6ProtocolClient.disconnect();
				miop6ProtocolClient.setCallback(null);
				miop6ProtocolClient = null;
			}
			// Unlike the room connection, this client is built with MIOP_VERSION_5 as a third
			// argument.
			miop6ProtocolClient = new MIOP6ProtocolClient(config.ipHosts, 30 * 1000,
					MIOP6Message.MIOP_VERSION_5);

			if (TextUtils.isEmpty(config.qid)) {
			}
            LogUtils.setDebugMode(true);
			miop6ProtocolClient.setUser(config.qid + "@" + config.roomId);
			miop6ProtocolClient.setMessagePool(new MIOPMessagePool());
			miop6ProtocolClient.setCallback(new Callback() {

				@Override
				public void onMessage(Message arg0) {
					Log.i("Chat", "recive message :" + arg0.toString());
					if (arg0 != null && arg0 instanceof MIOP6Message) {
						MIOP6Message message = (MIOP6Message) arg0;
						ArrayList<MIOP6MessageData> msgList = message
								.getMessages();
						PrivateMessage msgContent;

						for (MIOP6MessageData m : msgList) {
							// Every body in the batch is stored; there is no type filtering here,
							// unlike the room connection.
							msgContent = new PrivateMessage(m.body);
							MessageDataManager.getInstance().addRomate(msgContent);
	
						}

					}

				}

				@Override
				public void onKick(Message arg0) {
					try {
						Log.i("Chat", "kick message");
						if (lisenser != null) {
							lisenser.onKick();
						}
						if (miop6ProtocolClient != null) {
							miop6ProtocolClient.disconnect();
							miop6ProtocolClient = null;
						}
					} catch (Exception e) {
						miop6ProtocolClient = null;
					}

				}

				@Override
				public void onError(Exception arg0) {
					Log.i("Chat", arg0.toString());
					// An error leaves no client behind, so connect has to be called again to
					// resume.
					isConnect = false;
					if (lisenser != null) {
						lisenser.onDisConnect();
					}
					if (miop6ProtocolClient != null) {
						miop6ProtocolClient.disconnect();
						miop6ProtocolClient = null;
					}

				}

				@Override
				public void onConnected() {
					Log.i("Chat", "connect sucess!");
					isConnect = true;
					if (lisenser != null) {
						lisenser.onConnect();
					}

				}

			});

			miop6ProtocolClient.connect();

		} catch (Exception ex) {
			ex.printStackTrace();
			isConnect = false;

		}
	}

	public void requestConnectInfo(){
		ChatServerInfoRequest request = new ChatServerInfoRequest();
		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {

			@Override
			public void OnRequestReturn(BaseHttpRequest request, Object data) {
				if (data != null && data instanceof String) {
					// Both requests start from the same link string; the chat info arrives
					// separately and may land before or after the socket connects.
					requestChatInfo((String) data);
					requestConfig((String)data);
				} else {
					// A missing or non-string reply is reported as a disconnect.
					if (lisenser != null) {
						lisenser.onDisConnect();
					}
				}
			}

		});

		request.executeOnPoolExecutor();
	}
	
	// The returned link names the server's host and port; the client binds as the logged-in user.
	private void requestConfig (String content){
		config = new ChatConnectConfig(null, java.util.Collections.singletonList(Uri.parse(content).getEncodedAuthority()),
				LoginManagerNew.getInstance().getUserId());
		connect();
	}

	// The link also serves the chat info whose cktoken each private message is sent with.
	private void requestChatInfo(String link) {
		ObtainChatInfoRequest request = new ObtainChatInfoRequest();
		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {

			@Override
			public void OnRequestReturn(BaseHttpRequest request, Object data) {
				// Any other reply leaves the previously stored chat info in place.
				if (data instanceof PrivateChatInfo) {
					ChatInfoManager.getInstance().setChatInfo((PrivateChatInfo) data);
				}
			}
		});
		request.executeOnPoolExecutor(link);
	}

	/**
	 * isConnect is not changed here; only onError or a failed connect clears it.
	 */
	public void disConnect() {
		try {
			if (miop6ProtocolClient != null) {
				miop6ProtocolClient.disconnect();
				miop6ProtocolClient.setCallback(null);
				miop6ProtocolClient = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Listener for connection state; onDisConnect also covers a failed connect-info request.
	 */
	public interface IConnectLisener {

		public void onConnect();

		public void onDisConnect();

		public void onKick();
	}

}
