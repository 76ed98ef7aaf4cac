/*
 * Requests the Appapi/Film/hotonline list without arguments and binds each element to
 * HotonLineMovieModel through fastjson.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.model.HotonLineMovieModel;

import java.util.List;

import org.json.JSONArray;

/**
 * 热门直播
 */
public class HotOnlineRequest extends BaseApiRequest {
	
	public HotOnlineRequest() {
		super("Appapi/Film/hotonline");
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		// Stays null when the fetch yields no array or fastjson throws, so callers must handle
		// null instead of an empty list.
		List<HotonLineMovieModel> hotOnLine = null;
		JSONArray jsonArray = fetchDataArray();
		if (jsonArray != null) {
			LogUtils.logInfo("HotOnlineRequest", jsonArray.toString());
			try {
				hotOnLine = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), HotonLineMovieModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hotOnLine;
	}

}
