/*
 * Fetches one page of the Appapi/live/lists live list from a LiveListParams argument, returning
 * LiveListModel items and leaving curPage, total and maxPage in public fields for the caller to
 * read afterwards.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.model.LiveListModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveListRequest extends BaseApiRequest {

	public int curPage;
	public int total;
	public int maxPage;
	/**
	 * Page count for 20 items per page, rounded up: a total of 41 gives 2 + 1 = 3.
	 */
	public int toPageCount(int count) {
		if ((count % 20) != 0) {
			return (count / 20) + 1;
		} else {
			return (count / 20);
		}
	}
	
	public LiveListRequest() {
		super("Appapi/live/lists");
	}
	@Override
	protected Object doInBackground(Object... args) {
		
		List<LiveListModel> liveList = null;
		if (args != null && args.length > 0) { 
			LiveListParams listParams = (LiveListParams) args[0];
			addQueryParam("size", "" + listParams.size);
			addQueryParam("page", "" + listParams.page);
			JSONObject jsonObject = fetchDataObject();
			if (jsonObject != null) {
				try {
					// A missing key throws JSONException inside the try, so the list stays null
					// and any counter set before the failure keeps its new value.
					curPage = jsonObject.getInt("curPage");
					total = jsonObject.getInt("total");
					maxPage = toPageCount(total);
					LogUtils.logInfo("LiveListRequest", "maxPage:" + maxPage);
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null) {
						liveList = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), LiveListModel.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return liveList;
	}

}
