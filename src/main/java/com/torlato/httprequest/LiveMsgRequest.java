/*
 * Fetches the detail of one live event from appapi/live/livemsg by the id in the first argument
 * and binds it to LiveDetailList with fastjson.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.model.LiveDetailPlayerModel;

import org.json.JSONObject;

/**
 * 单个直播
 */
public class LiveMsgRequest extends BaseApiRequest {
	
	public LiveMsgRequest() {
		super("appapi/live/livemsg");
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		LiveDetailPlayerModel.LiveDetailList playerModel = null;
		if (params != null && params.length > 0) {
			// Any object is accepted and turned into text, so a null first argument is sent as the
			// string null.
			String liveId = params[0] + "";
			addQueryParam("id", liveId);
			JSONObject jsonObject = fetchDataObject();
			if (jsonObject != null) {
				LogUtils.logInfo("LiveMsgRequest", "直播详情:", jsonObject.toString());
				try {
					playerModel = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), LiveDetailPlayerModel.LiveDetailList.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return playerModel;
	}
}
