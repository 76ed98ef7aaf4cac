/*
 * Contract for a websocket client: connect, reconnect, disconnect, send SocketMessageModel
 * messages and report connection state.
 */
package com.torlato.chat;

import com.torlato.model.SocketMessageModel;

public interface IWebScoketOperation {
    void connection(String url);
    //重连
    void reConnection();
    void connection(String url,int afterInterval);
    void disConnection();
    void sendToServerMessage(SocketMessageModel msg);
    Boolean isConnection();
}
