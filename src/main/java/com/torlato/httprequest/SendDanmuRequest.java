/*
 * Posts a danmu message; the params are room id, check token and message text, in that order, and
 * fewer than three give null.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.manager.LoginManagerNew;

import org.json.JSONObject;

public class SendDanmuRequest extends BaseChatRequest {

	@Override
    protected Object doInBackground(Object... params) {
        JSONObject json = null;
        if (params != null && params.length > 2) {
        	String roomid = (String) params[0];
        	String ckToken = (String) params[1];
        	String msg = (String) params[2];
        	
        	// The chat path is set before any parameter is added; roomid, cktoken and msg go in
        	// the POST body while the login cookie xkuc goes on the query.
        	buildChatUrl("android/send");
            appendPostParameter("roomid", roomid);
            appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
            appendPostParameter("cktoken", ckToken);
            appendPostParameter("msg", msg);
            Log.i("Danmu", "sendMsg request");
            json = parseQihooJSONObject(executePostResult(null));
        }
        return json;
    }
}
