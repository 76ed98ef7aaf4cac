package com.torlato.chat;

import com.alibaba.fastjson.JSON;
import com.socks.library.KLog;
import com.torlato.model.ReceiveMassageModel;
import com.torlato.model.SocketMessageModel;
import com.torlato.websocket.WebSocketConnection;
import com.torlato.websocket.WebSocketConnectionHandler;
import com.torlato.websocket.WebSocketException;

import java.util.List;

public class WebSocketConnectManager implements IWebScoketOperation {

    private static WebSocketConnectManager mInstance;
    public static WebSocketConnectManager getInstance() {
        if(mInstance == null) {
            synchronized(WebSocketConnectManager.class) {
                if(mInstance == null) {
                    mInstance = new WebSocketConnectManager();
                }
            }
        }
        return mInstance;
    }
    private WebSocketConnection wsc;
    /**
     * Read each time a text frame arrives; after removeWebSockCallBack sets it to null, later
     * frames are only logged.
     */
    public ISocketCallback callback;
    public void setWebSocketCallback(ISocketCallback backCall){
        callback = backCall;
    }
    /**
     * 移除回调
     */
    public void removeWebSockCallBack(){
        callback = null;
    }

    public void sendToServerMessage(SocketMessageModel socketMessageModel){
        // When not connected, the model is neither sent nor stored; only a reconnect is attempted.
        if(isConnection()){
            KLog.d("webSocket", "sendToServerMessage:"+socketMessageModel);
            if(socketMessageModel!=null) {
                KLog.d("webSocket", "sendToServerMessage:" + socketMessageModel.getAction());
                // The model is serialized with fastjson and sent as a binary frame holding the
                // string's bytes in the platform default charset.
                String jsonStr = JSON.toJSONString(socketMessageModel);
                wsc.sendBinaryMessage(jsonStr.getBytes());
            }
        } else {
            reConnection();
        }
    }

    public void connection(String host, int port){
        KLog.d("webSocket","-----------connection-----host:"+host+"----port:"+port);
        try {
            // Any previous connection is closed and discarded first, so calling connection twice
            // leaves only the newest socket and handler in use.
            if(wsc!=null){
                disConnection();
                wsc = null;
            }
            wsc = new WebSocketConnection();
            wsc.connect("ws://"+host+":"+port+"/", new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    KLog.d("webSocket","--------------------onOpen------------------------");
                    // Login data is sent on each open, before any other message from this class.
                    sendToServerMessage(DanmakuHelper.buildLoginData());
                }

                @Override
                public void onClose(int code, String reason) {
                    KLog.d("webSocket", "--------------------onClose------------------------" +"\ncode ="+code+"  reason:"+reason);
                }

                @Override
                public void onTextMessage(String payload) {
                    KLog.d("webSocket", "--------------------onTextMessage------------------------" +"\nonTextMessage:"+payload);
                    KLog.d("webSocket", "--------------------callback------------------------" +"\n"+callback);
                    if(callback!=null){
                        // Parsing happens only when a callback is set, so frames that arrive with
                        // no callback are logged and otherwise ignored.
                        List<ReceiveMassageModel> message = DanmakuHelper.parsedData(payload);
                        callback.onReciveMessage(message);
                    }
                }

                @Override
                public void onRawTextMessage(byte[] payload) {
                    KLog.d("webSocket", "--------------------onRawTextMessage------------------------" +"\nonRawTextMessage size="+payload.length);
                }
                @Override
                public void onBinaryMessage(byte[] payload) {
                    KLog.d("webSocket", "--------------------onBinaryMessage------------------------" +"\nonBinaryMessage size="+payload.length);
                }
            });
        } catch (WebSocketException e) {
            // Connect failures are logged and reported through onError when a callback is set, and
            // wsc keeps the new instance.
            KLog.d("webSocket", "--------------------WebSocketException------------------------" +"\nWebSocketException:"+e.getMessage());
            if(callback!=null){
                callback.onError(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    public void connection(String url) {
        KLog.d("webSocket","-----------connection-----url:"+url);
        try {
            if(wsc!=null){
                disConnection();
                wsc = null;
            }
            wsc = new WebSocketConnection();
            wsc.connect("ws://"+url+"/", new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    KLog.d("webSocket","--------------------onOpen------------------------");
                    sendToServerMessage(DanmakuHelper.buildLoginData());
                }

                @Override
                public void onClose(int code, String reason) {
                    KLog.d("webSocket", "--------------------onClose------------------------" +"\ncode ="+code+"  reason:"+reason);
                }

                @Override
                public void onTextMessage(String payload) {
                    KLog.d("webSocket", "--------------------onTextMessage------------------------" +"\nonTextMessage:"+payload);
                    KLog.d("webSocket", "--------------------callback------------------------" +"\n"+callback);
                    if(callback!=null){
                        List<ReceiveMassageModel> message = DanmakuHelper.parsedData(payload);
                        callback.onReciveMessage(message);
                    }
                }

                @Override
                public void onRawTextMessage(byte[] payload) {
                    KLog.d("webSocket", "--------------------onRawTextMessage------------------------" +"\nonRawTextMessage size="+payload.length);
                }
                @Override
                public void onBinaryMessage(byte[] payload) {
                    KLog.d("webSocket", "--------------------onBinaryMessage------------------------" +"\nonBinaryMessage size="+payload.length);
                }
            });
        } catch (WebSocketException e) {
            KLog.d("webSocket", "--------------------WebSocketException------------------------" +"\nWebSocketException:"+e.getMessage());
            if(callback!=null){
                callback.onError(e.getMessage());
            }
            e.printStackTrace();
        }
    }


    public void disConnection(){
        // Disconnects only a live connection; a closed or absent one is left as is, and connection
        // still drops the reference afterwards.
        if(wsc != null && wsc.isConnected()){
            wsc.disconnect();
            KLog.d("webSocket","--------------------disConnection------------------------");
        }
    }

    public Boolean isConnection(){
        // Reports false rather than null when no connection object exists yet.
        return (wsc != null)?wsc.isConnected():false;
    }

    public void reConnection(){
        // Has no effect before the first connection call or while still connected; otherwise asks
        // the existing connection object to reconnect.
        if(wsc != null && !wsc.isConnected()){
            KLog.d("webSocket", "--------------------reConnection------------------------");
            wsc.reconnect();
        }
    }
}
