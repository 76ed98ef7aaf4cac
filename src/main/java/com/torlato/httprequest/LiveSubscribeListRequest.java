/*
 * Requests the reservation list with the common parameters and binds the returned JSON array into
 * LiveSubscribeListModel objects, returning null when the array is missing or fails to bind.
 */
package com.torlato.httprequest;

import com.torlato.model.LiveSubscribeListModel;

import java.util.List;

import org.json.JSONArray;

/**
 * 预约列表
 */
public class LiveSubscribeListRequest extends BaseTorlatoRequest {
	public LiveSubscribeListRequest() {
		super("Appapi/live/perlists");
	}
	@Override
	protected Object doInBackground(Object... params) {
		appendCommonParameter();
		List<LiveSubscribeListModel> liveSubscribeListModels = null;
		JSONArray jsonArray = requestGetDataJsonArray2();
		if (jsonArray != null){
			try {
				// The org.json array is turned back into text so that fastjson can bind each
				// element to the model class.
				liveSubscribeListModels = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), LiveSubscribeListModel.class);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return liveSubscribeListModels;
	}
}
