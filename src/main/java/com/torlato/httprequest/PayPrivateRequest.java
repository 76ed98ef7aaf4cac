/*
 * Sends a signed private pay request built from the bank code in the inherited mOrderParams and an
 * id and bnum taken from the first two params; with fewer than two params nothing is sent and null
 * is returned.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;
import com.torlato.utils.Md5Util;

import org.json.JSONObject;

public class PayPrivateRequest extends PayOrderRequest {

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject json=null;
		if(params!=null && params.length>=2){
			appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
			appendGetParameter("method", "pay.hostpay");
			appendGetParameter("cat", "1");
			appendGetParameter("type", "2");
			appendGetParameter("bank_code", mOrderParams.getBankCode());
			
			String id =params[0]+"";
			String bnum =params[1]+"";
			appendGetParameter("id", id);
			appendGetParameter("bnum", bnum);
			
			StringBuilder buffer=new StringBuilder();
			buffer.append("bank_code=").append(mOrderParams.getBankCode());
			buffer.append("&bnum=").append(bnum);
			buffer.append("&cat=").append(1);
			buffer.append("&id=").append(id);
			buffer.append("&type=").append(2);
			buffer.append("&uid=").append(LoginManagerNew.getInstance().getUserId());
			
			// The sign text holds the sent values plus uid in key-name order: params 12 and 3 give
			// bank_code=<code>&bnum=3&cat=1&id=12&type=2&uid=<uid>, hashed as default-charset
			// bytes.
			String str=Md5Util.md5Hex(buffer.toString().getBytes());
			appendGetParameter("sign", str);
			
			json=parseQihooJSONObject(requestQihooZipGetResult());
		}
		return json;
	}

}
