/*
 * Follows the user set through setUid, sending the chat session token from ChatInfoManager, and
 * turns the reply's errno into an Integer result code.
 */
package com.torlato.httprequest;

import com.torlato.chat.ChatInfoManager;
import com.torlato.model.PrivateChatInfo;

import org.json.JSONObject;

public class AddFriendsRequest extends BaseTorlatoRequest {
    private String uid;

    public AddFriendsRequest() {
        super("user/addfollow");
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected Object doInBackground(Object... params) {
        PrivateChatInfo info = ChatInfoManager.getInstance().getChatInfo();
        if (info != null) {
            // With no chat info the cktoken parameter is still sent, but empty.
            appendGetParameter("cktoken", "" + ChatInfoManager.getInstance().getChatInfo().cktoken);
        } else {
            appendGetParameter("cktoken", "");
        }
        // uid is only filled by setUid, so that call must come before execution.
        appendGetParameter("uid", uid);
        JSONObject object = requestGetDataJsonObject2();

        // 0 on success (errno 0 or 1603), otherwise -1
        Integer code = Integer.valueOf(-1);
        // A cancelled task, or a reply rejected by the digest check, keeps the -1 default.
        if (!isCancelled() && object != null) {
            if (object.optInt("errno") == 0 || object.optInt("errno") == 1603) {
                code = Integer.valueOf(0);
            }
        }
        return code;
    }

}
