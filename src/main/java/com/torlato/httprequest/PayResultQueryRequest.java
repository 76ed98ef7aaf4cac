/*
 * Queries the payment result for a trade id given as the first param, signs the request with the
 * trade id and the current user id, and wraps the returned JSON in a MovieQueryInfo; returns null
 * without params, without a response, or when cancelled.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.MovieQueryInfo;
import com.torlato.utils.Md5Util;

import org.json.JSONObject;

public class PayResultQueryRequest extends BaseTorlatoRequest {

	public PayResultQueryRequest() {
		super("paygate/xkvipcheck");
	}

	@Override
	protected Object doInBackground(Object... params) {
		MovieQueryInfo queryInfo=null;
		if(params!=null && params.length>=1){
			
			String tradeId=params[0]+"";
			appendGetParameter("tradeId", tradeId);
			appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
            StringBuilder builder = new StringBuilder();
			// For trade id T1 the signed text is &tradeid=T1&uid=<uid>.
			builder.append("&tradeid=").append(tradeId);
			builder.append("&uid=").append(LoginManagerNew.getInstance().getUserId());
			String str=Md5Util.md5Hex(builder.toString().getBytes());
			appendGetParameter("sign", str);
			JSONObject json=requestGetDataJsonObject2();
			if (json != null && !isCancelled()) {
				queryInfo = new MovieQueryInfo(json);
			}
				
			
		}
		return queryInfo;
	}
	

}
