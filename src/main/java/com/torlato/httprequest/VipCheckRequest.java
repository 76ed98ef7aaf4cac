/*
 * Queries the state of a VIP payment at paygate/xkvipcheck by trade id and returns the reply as a
 * MovieQueryInfo, or null if no data object arrives or the task was cancelled.
 */
package com.torlato.httprequest;

import com.torlato.manager.UserManager;
import com.torlato.model.MovieQueryInfo;
import com.torlato.utils.Md5Util;

import org.json.JSONObject;

/**
 * vip充值查询
 */
public class VipCheckRequest extends BaseApiRequest{

	public VipCheckRequest() {
		super("paygate/xkvipcheck");
	}
	
	@Override
	protected Object doInBackground(Object... args) {
		
		if (args == null || args.length < 1) {
			return null;
		}
		
		String tradeId = args[0] + "";

		addQueryParam("tradeId", tradeId);
		addQueryParam("xkuc", UserManager.getInstance().getToken());
		StringBuilder buffer = new StringBuilder();
		// Signed text example: trade T1 and uid 7 give &tradeid=T1&uid=7, with the leading
		// ampersand included.
		buffer.append("&tradeid=").append(tradeId);
		buffer.append("&uid=").append(UserManager.getInstance().getUserId());
		addQueryParam("sign", Md5Util.md5Hex(buffer.toString().getBytes()));
		JSONObject jsonObject = fetchDataObject();
		MovieQueryInfo movieQueryInfo = null;
		if (jsonObject == null || isCancelled())
			return movieQueryInfo;
		movieQueryInfo = new MovieQueryInfo(jsonObject);
		return movieQueryInfo;
	}
}
