/*
 * Enters a chat room given the room id and the chat token as the first two arguments, and returns
 * the parsed response object.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;

import org.json.JSONObject;

public class EnterChatRoomRequest  extends BaseChatRequest{
	@Override
	protected Object doInBackground(Object... params) {
		// The call needs at least two arguments with a String first; otherwise nothing is sent and
		// null is returned.
		if(params != null && params.length > 1){
			if(params[0] instanceof String){
				buildChatUrl("android/enter");
				String roomId = (String) params[0];
				String cktoken = (String) params[1];
				this.appendGetParameter("roomid",roomId);
				this.appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
				this.appendGetParameter("cktoken",cktoken);
				JSONObject object = this.parseQihooJSONObject(executeGetGZipResult());
				return object;
			}
		}
		return null;
	}

}
