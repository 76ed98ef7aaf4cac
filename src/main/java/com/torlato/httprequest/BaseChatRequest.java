/*
 * Chat-host base: buildChatUrl sets the full URL from a method name, then adds the common
 * parameters.
 */
package com.torlato.httprequest;

public abstract class BaseChatRequest extends BaseTorlatoRequest {

    public BaseChatRequest() {
        super("");
    }

    protected void buildChatUrl(String method) {
        setUrl("http://chat.videoapp.example/" + method);
        appendCommonParameter();
    }
}
