/*
 * Requests the current user's reservations of the type given as the first argument and binds the
 * array into MySubscribeListModel objects. It returns null when no array comes back or binding
 * fails.
 */
package com.torlato.httprequest;

import com.torlato.model.MySubscribeListModel;

import java.util.List;

import org.json.JSONArray;

/**
 * 我的指定类型的预约列表
 */
public class MySubscribeListRequest extends BaseTorlatoRequest {

	public MySubscribeListRequest() {
		super("appapi/ucenter/getappointment");
	}

	@Override
	protected Object doInBackground(Object... params) {
		appendCommonParameter();
		// The first argument is required and is turned into text, so an Integer type works as well
		// as a String.
		appendGetParameter("type", params[0] + "");
		List<MySubscribeListModel> mySubscribeListModels = null;
		JSONArray jsonArray = requestGetDataJsonArray2();
		if (jsonArray != null) {
			try {
				mySubscribeListModels = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), MySubscribeListModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mySubscribeListModels;
	}
}
