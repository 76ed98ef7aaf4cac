/*
 * Fetches the Appapi/live/perlists subscription list without arguments and binds it to
 * LiveSubscribeListModel items.
 */
package com.torlato.httprequest;

import com.torlato.model.LiveSubscribeListModel;

import java.util.List;

import org.json.JSONArray;

public class LivePerListsRequest extends BaseApiRequest {

	public LivePerListsRequest() {
		super("Appapi/live/perlists");
	}
	@Override
	protected Object doInBackground(Object... params) {
		// buildUrl() runs first, before fetchDataArray(); a null array or a parse error makes the
		// method return null.
		buildUrl();
		List<LiveSubscribeListModel> subscribeList = null;
		JSONArray jsonArray = fetchDataArray();
		if (jsonArray != null) {
			try {
				subscribeList = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), LiveSubscribeListModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return subscribeList;
	}

}
