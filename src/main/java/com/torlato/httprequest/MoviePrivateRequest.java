/*
 * Requests host info for the id given as the first argument and wraps the data object in a
 * MoviePrivate. No arguments, no data or cancellation give null.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.model.MoviePrivate;

import org.json.JSONObject;

/**
 * 详情页面：网络请求，获取hostinfo信息
 */
public class MoviePrivateRequest extends BaseTorlatoRequest
{
	public MoviePrivateRequest()
	{
		super("torlato");
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		if (null == params || 0 == params.length)
		{
			return null;
		}

		appendGetParameter("method", "torlato.hostinfo");
		// The first argument must be a String; any other type throws on the cast.
		appendGetParameter("id", (String) params[0]);

		JSONObject jsonObject = requestGetDataJsonObject();
		Log.i("wlc", "jsonObject:" + jsonObject);
		if (null == jsonObject || isCancelled())
		{
			return null;
		}

		return new MoviePrivate(jsonObject);
	}

}
