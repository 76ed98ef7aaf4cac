/*
 * Requests a random nickname and returns its username field, or null when no data object comes
 * back.
 */
package com.torlato.httprequest;

import org.json.JSONObject;

/**
 * 网络请求，获取随机昵称
 */
public class NickNameRequest extends BaseTorlatoRequest
{
	public NickNameRequest()
	{
		super("user/randomnick");
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		JSONObject objectName = requestGetDataJsonObject2();
		// If the object has no username, optString yields an empty string rather than null.
		return null != objectName ? objectName.optString("username") : null;
	}

}
