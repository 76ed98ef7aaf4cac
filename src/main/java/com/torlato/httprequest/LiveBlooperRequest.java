/*
 * Loads one page of blooper clips for a live event from appapi/live/blooper, using a BlooperParams
 * for id, size and page. Besides returning the Trailer list, it leaves the reply's page counters
 * in public fields for the caller to read after the task ends.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.model.LiveDetailPlayerModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播花絮
 */
public class LiveBlooperRequest extends BaseApiRequest {

	public int curPage;
	public int total;
	public int maxPage;
	
	/**
	 * Rounds up to whole pages of 20: 45 gives 2 + 1 = 3, 40 gives 2, 0 gives 0.
	 */
	public int toPageCount(int count) {
		if ((count % 20) != 0) {
			return (count / 20) + 1;
		} else {
			return (count / 20);
		}
	}
	
	public LiveBlooperRequest() {
		super("appapi/live/blooper");
	}
	
	@Override
	protected Object doInBackground(Object... args) {
		
		List<LiveDetailPlayerModel.Trailer> liveBlooper = null;
		if (args != null && args.length > 0) {
			BlooperParams params = (BlooperParams) args[0];
			addQueryParam("id", "" + params.id);
			addQueryParam("size", "" + params.size);
			addQueryParam("page", "" + params.page);
			JSONObject jsonObjecr = fetchDataObject();
			if (jsonObjecr != null) {
				LogUtils.logInfo("LiveBlooperRequest", "直播全部花絮");
				try {
					// The counters are set before the list is parsed, so they keep their new
					// values even if the list binding then fails.
					curPage = jsonObjecr.getInt("curpage");
					total = jsonObjecr.getInt("total");
					maxPage = toPageCount(total);
					JSONArray toArray = jsonObjecr.getJSONArray("list");
					if (toArray != null)
						liveBlooper = com.alibaba.fastjson.JSONArray.parseArray(toArray.toString(), LiveDetailPlayerModel.Trailer.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return liveBlooper;
	}
}
