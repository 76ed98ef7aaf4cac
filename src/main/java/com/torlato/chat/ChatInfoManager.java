/*
 * Process-wide holder for the PrivateChatInfo that ChatServerConnect stores after a chat-info
 * request and ChatActivity reads for the cktoken sent with each message.
 */
package com.torlato.chat;

import com.torlato.model.PrivateChatInfo;

public class ChatInfoManager {
    private static ChatInfoManager instance;
    public static ChatInfoManager getInstance(){
        if(null == instance) {
            synchronized (ChatInfoManager.class) {
                if (null == instance) {
                    instance = new ChatInfoManager();
                }
            }
        }
        return instance;
    }
    public PrivateChatInfo chatInfo;
    public PrivateChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(PrivateChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }
}
