/*
 * Requests one page of the fans list with the page, count and login cookie, and wraps the data
 * object in a ContactFansList or returns null.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ContactFansList;

import org.json.JSONObject;

public class ContactFansRequest extends BaseTorlatoRequest {
	private int page;
	/**
	 * Both paging fields start at 0 and are sent as they are unless the setters run first.
	 */
	private int count;

	public ContactFansRequest() {
		super("user/fans");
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
			return new ContactFansList(jsonObject);
		}
		return null;

	}

}
