/*
 * Fetches one page of the Appapi/Doing/line activity list and binds it to ActivityDataModel items
 * with fastjson, taking the page number from the RequestDefaults passed as the first argument.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.model.ActivityDataModel;

import java.util.List;

import org.json.JSONArray;

/**
 * 活动直播
 */
public class DoingLineRequest extends BaseApiRequest {
	
	public DoingLineRequest() {
		super("Appapi/Doing/line");	
	}
	
	private RequestDefaults pageParams;
	@Override
	protected Object doInBackground(Object... args) {
		
		// Stays null when no argument is given, the fetch yields no array or fastjson throws, so
		// callers get null rather than an empty list.
		List<ActivityDataModel> hotOnLine = null;
		if (args != null && args.length > 0) {
			pageParams = (RequestDefaults) args[0];
			addQueryParam("page", pageParams.value);
			JSONArray jsonArray = fetchDataArray();
			if (jsonArray != null) {
				LogUtils.logInfo("DoingLineRequest", jsonArray.toString());
				try {
					hotOnLine = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), ActivityDataModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return hotOnLine;
	}

}
