/*
 * Fetches one live item's details using the id passed as the first argument, and binds the data
 * object to LiveDetailList with fastjson. No argument, no data or a binding failure gives null.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;
import com.torlato.model.LiveDetailPlayerModel;

import org.json.JSONObject;

public class LiveDetailRequest extends BaseTorlatoRequest{
	public LiveDetailRequest() {
		super("appapi/live/livemsg");
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		if(params != null && params.length > 0){
			appendGetParameter("id", "" + params[0]);
			JSONObject jsonObj = requestGetDataJsonObject2();
			if (jsonObj != null) {
				KLog.e("直播详情");

				try {
					// The org.json object is turned back into text because this fastjson call
					// parses from a string.
					LiveDetailPlayerModel.LiveDetailList liveDetailList = com.alibaba.fastjson.JSONObject.parseObject(
							jsonObj.toString(), LiveDetailPlayerModel.LiveDetailList.class);

					return liveDetailList;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
		return null;
	}
	

}
