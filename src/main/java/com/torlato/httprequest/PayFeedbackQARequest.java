/*
 * Fetches payment FAQ entries from feedback.payfaq and wraps each array element in a
 * PayFeedbackQAInfo.
 */
package com.torlato.httprequest;

import com.torlato.model.PayFeedbackQAInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 购票常见问题
 */
public class PayFeedbackQARequest extends BaseApiRequest {

	public PayFeedbackQARequest() {
		super("feedback.payfaq");
	}

	@Override
	protected Object doInBackground(Object... args) {
		buildUrl();
		JSONArray jarray = fetchDataArray();
		ArrayList<PayFeedbackQAInfo> result = null;
		// A null array, an empty one or a cancelled task all give null, never an empty list.
		if (jarray != null && !isCancelled() && jarray.length()>0) {
			result = new ArrayList<PayFeedbackQAInfo>();
			for (int i = 0; i < jarray.length(); i++) {
				PayFeedbackQAInfo p = new PayFeedbackQAInfo(jarray.optJSONObject(i));
				result.add(p);
			}
		}
		return result;
	}

}
