/*
 * Fetches the contact list and reduces each entry to a ContactInfo that holds only a name, an
 * avatar URL and an id, taken from a FriendsInfo built per array element. The chat token and the
 * login cookie are appended first. Any exception during the fetch or parsing yields null.
 */
package com.torlato.httprequest;

import com.torlato.chat.ChatInfoManager;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ContactInfo;
import com.torlato.model.FriendsInfo;
import com.torlato.model.PrivateChatInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactChatListRequest extends BaseTorlatoRequest{
	public ContactChatListRequest() {
		super("user/follow");
		
	}

	@Override
	protected Object doInBackground(Object... params) {
		PrivateChatInfo info = ChatInfoManager.getInstance().getChatInfo();

		// Without chat info the cktoken parameter is still sent, but it is empty.
		if(info != null){
			this.appendGetParameter("cktoken",""+ ChatInfoManager.getInstance().getChatInfo().cktoken);
		}else{
			this.appendGetParameter("cktoken","");
		}
		this.appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
		
		try {

			JSONObject object = executeDataJSONObject(parseQihooJSONObject(requestZipGetResult()));
			
			// getJSONArray throws when "data" is missing or not an array, and a null object throws
			// as well; both cases land in the catch and return null.
			JSONArray ja = object.getJSONArray("data");
			// Cancellation is checked once, before the loop, and an empty array returns null
			// rather than an empty list.
			if (ja != null && !isCancelled() && ja.length() > 0) {
				ArrayList<ContactInfo> infolist = new ArrayList<ContactInfo>();
				for (int i = 0; i < ja.length(); i++) {
					FriendsInfo onlineUser = new FriendsInfo(ja.optJSONObject(i));
					ContactInfo contactInfo = new ContactInfo();
					contactInfo.username = onlineUser.name;
					contactInfo.headurl = onlineUser.imageUrl;
					contactInfo.uid = onlineUser.qid;
					infolist.add(contactInfo);
				}
				return infolist;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
}
