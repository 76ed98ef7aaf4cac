/*
 * Sends a follow request for the user given to setUid, with the login cookie in the GET query, and
 * returns the reply's errno and msg as two strings, or null when msg was never set.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;
import com.torlato.manager.LoginManagerNew;

import org.json.JSONObject;

public class AttentionRequest extends BaseTorlatoRequest {
    private String uid;

    public AttentionRequest() {
        super("user/addFollow");
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected Object doInBackground(Object... params) {
        appendGetParameter("uid", uid);
        appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
        JSONObject jsonObject = requestGetDataJsonObject2();
        if (jsonObject != null) {
            KLog.json(jsonObject.toString());
        }
        // No answer, or one whose signature does not match, leaves msg unset: that is a failure.
        if (msg == null) {
            return null;
        }
        // Joining each value to an empty string turns it into text, so an errno of 0 becomes "0".
        String[] data = {"" + errno, "" + msg};
        KLog.e("errno:" + errno + "[][]msg:" + msg);
        return data;
    }
}
