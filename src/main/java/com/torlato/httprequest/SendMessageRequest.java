/*
 * Posts a chat message and returns the data object extracted from the JSON answer, or null when
 * fewer than three params are given or nothing is extracted.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.manager.LoginManagerNew;

import org.json.JSONObject;

public class SendMessageRequest extends BaseTorlatoRequest{

	public SendMessageRequest() {
		super("user/chat");
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jsonObject = null;
		if(params != null && params.length > 2){
			// The params come in a different order from the danmu request: message first, then
			// check token, then the target uid.
			String ckToken = (String) params[1];
			String msg = (String) params[0];
			String uid = (String) params[2];
			buildNewUrl();
			Log.i("Chat", "send Messge : " + msg);
			appendPostParameter("uid", uid);
			appendPostParameter("xkuc", LoginManagerNew.getInstance().getCookie());
            appendPostParameter("cktoken", ckToken);
            appendPostParameter("msg", msg);
            JSONObject json = parseQihooJSONObject(executePostResult(null));
            jsonObject = executeDataJSONObject(json);
            if (jsonObject != null) {
                return jsonObject;
            }
		}
		return null;
	}
}
