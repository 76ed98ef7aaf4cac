/*
 * Fetches one page of the followed-users list with the page, count and login cookie, and wraps the
 * data object in a ContactFollowList, or returns null when none comes back.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ContactFollowList;

import org.json.JSONObject;

public class ContactAttentionRequest extends BaseTorlatoRequest {
	private int page;
	/**
	 * Both paging fields start at 0 and are sent as "0" unless the setters run first.
	 */
	private int count;

	public ContactAttentionRequest() {
		super("user/follow");
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	protected Object doInBackground(Object... params) {
		appendGetParameter("page", "" + page);
		appendGetParameter("count", "" + count);
		appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
		JSONObject jsonObject = requestGetDataJsonObject2();
		if (jsonObject != null) {
			KLog.e();
			return new ContactFollowList(jsonObject);
		}
		return null;
	}
}
