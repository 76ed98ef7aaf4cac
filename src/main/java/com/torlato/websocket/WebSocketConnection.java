package com.torlato.websocket;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * 一条 WebSocket 连接，由 okhttp 的 WebSocket 承载；事件回调到主线程的 handler
 */
public class WebSocketConnection {

	private static OkHttpClient client;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private WebSocket socket;
	private String url;
	private WebSocketConnectionHandler handler;
	private volatile boolean connected;

	public void connect(String url, WebSocketConnectionHandler handler) throws WebSocketException {
		this.url = url;
		this.handler = handler;
		open();
	}

	private synchronized void open() throws WebSocketException {
		if (client == null) {
			client = new OkHttpClient();
		}
		Request request;
		try {
			request = new Request.Builder().url(url).build();
		} catch (IllegalArgumentException e) {
			throw new WebSocketException(e.getMessage());
		}
		socket = client.newWebSocket(request, new WebSocketListener() {
			@Override
			public void onOpen(WebSocket webSocket, Response response) {
				connected = true;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onOpen();
					}
				});
			}

			@Override
			public void onMessage(WebSocket webSocket, final String text) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onTextMessage(text);
					}
				});
			}

			@Override
			public void onMessage(WebSocket webSocket, final ByteString bytes) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onBinaryMessage(bytes.toByteArray());
					}
				});
			}

			@Override
			public void onClosing(WebSocket webSocket, int code, String reason) {
				webSocket.close(code, null);
			}

			@Override
			public void onClosed(WebSocket webSocket, int code, String reason) {
				closed(code, reason);
			}

			@Override
			public void onFailure(WebSocket webSocket, Throwable t, Response response) {
				closed(1006, t.getMessage());
			}
		});
	}

	private void closed(final int code, final String reason) {
		connected = false;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.onClose(code, reason);
			}
		});
	}

	public void sendBinaryMessage(byte[] payload) {
		if (socket != null) {
			socket.send(ByteString.of(payload));
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		if (socket != null) {
			socket.close(1000, null);
		}
		connected = false;
	}

	public void reconnect() {
		if (url != null && !connected) {
			try {
				open();
			} catch (WebSocketException e) {
				e.printStackTrace();
			}
		}
	}
}
