package com.qihoo.xstmcrack.request;

import android.content.Context;

import com.qihoo.xstmcrack.XstmInfo;

import org.json.JSONObject;

/**
 * Resolves an xstm URL: the reply is the stream description, handed back as an XstmInfo (null
 * when the request fails).
 */
public class XstmRequest extends HttpRequest {

	public XstmRequest(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object... params) {
		String reply = params != null && params.length > 0 ? fetch((String) params[0]) : null;
		JSONObject json = parseResponse(reply);
		if (json == null) {
			return null;
		}
		XstmInfo info = new XstmInfo();
		info.xstm = reply;
		info.vid = json.optString("vid");
		return info;
	}
}
