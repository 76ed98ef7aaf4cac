/*
 * Removes a followed user by uid, sending the chat token, the login cookie and an isblack flag of
 * "0", and returns the response's errno as an Integer.
 */
package com.torlato.httprequest;

import com.torlato.chat.ChatInfoManager;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.PrivateChatInfo;

import org.json.JSONObject;

public class DeleteFriendsRequest extends BaseTorlatoRequest{


	private String uid;

	public DeleteFriendsRequest() {
		super("user/delfollow");
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		PrivateChatInfo info = ChatInfoManager.getInstance().getChatInfo();

		if(info != null){
			this.appendGetParameter("cktoken",""+ ChatInfoManager.getInstance().getChatInfo().cktoken);
		}else{
			this.appendGetParameter("cktoken","");
		}
		this.appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());		
		
		// uid must be set through setUid before execution, because it is read only here.
		this.appendGetParameter("uid",uid);
		this.appendGetParameter("isblack","0");
		JSONObject jsonObject = requestGetDataJsonObject2();
		if(jsonObject != null){
			// optInt gives -1 when errno is absent or not numeric; null is returned only when no
			// data object comes back.
			return jsonObject.optInt("errno", -1);
		}
		return null;
	}
}
