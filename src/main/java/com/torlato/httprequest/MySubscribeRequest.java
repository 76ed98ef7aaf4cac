/*
 * Fetches the user's appointment list from appapi/ucenter/getappointment, filtered by the type in
 * the first argument, as MySubscribeListModel items.
 */
package com.torlato.httprequest;

import com.torlato.model.MySubscribeListModel;

import java.util.List;

import org.json.JSONArray;

/**
 * 我的预约
 */
public class MySubscribeRequest extends BaseApiRequest {

	public MySubscribeRequest() {
		super("appapi/ucenter/getappointment");
	}
	@Override
	protected Object doInBackground(Object... params) {
		buildUrl();
		// The type is added after buildUrl() and before the fetch; params must hold at least one
		// element.
		addQueryParam("type", "" + params[0]);
		List<MySubscribeListModel> mySubscribeList = null;
		JSONArray jsonArray = fetchDataArray();
		if (jsonArray != null) {
			try {
				mySubscribeList = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), MySubscribeListModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mySubscribeList;
	}

}
