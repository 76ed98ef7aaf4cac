/*
 * Places a VIP order from an OrderRequestParams passed as the first param: vid, bank code, type
 * and title are sent, a sign is computed, and the parsed JSON answer is returned; any other first
 * param, or none, gives null.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;
import com.torlato.utils.Md5Util;

import org.json.JSONObject;

public class PayVipRequest extends BaseTorlatoRequest {

	public PayVipRequest() {
		super("paygate/xkvip");
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject json = null;
		if (params != null && params.length > 0) {

			if (params[0] instanceof PayOrderRequest.OrderRequestParams) {

				PayOrderRequest.OrderRequestParams orderRequestParams = (PayOrderRequest.OrderRequestParams) params[0];
				if (orderRequestParams != null) {
					appendGetParameter("vid", orderRequestParams.getVid());
					appendGetParameter("bank_code",
							orderRequestParams.getBankCode());
					appendGetParameter("type",
							String.valueOf(orderRequestParams.getType()));
					appendGetParameter("title", orderRequestParams.mTitle);
					// Only bank_code, uid and vid are signed, in key-name order, while type and
					// title are sent but left out of the sign; bank code B and vid 9 give
					// bank_code=B&uid=<uid>&vid=9.
					StringBuffer stringBuffer = new StringBuffer();
					stringBuffer.append("bank_code=").append(
							orderRequestParams.getBankCode());
					stringBuffer.append("&uid=").append(
							LoginManagerNew.getInstance().getUserId());
					stringBuffer.append("&vid=").append(
							orderRequestParams.getVid());
					String str = Md5Util.md5Hex(stringBuffer.toString()
							.getBytes());
					appendGetParameter("sign", str);
					json = parseQihooJSONObject(requestZipGetResult());
				}
			}
		}

		return json;
	}

}
