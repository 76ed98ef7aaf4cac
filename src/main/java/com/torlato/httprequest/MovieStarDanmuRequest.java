/*
 * Loads the star message list for a room through the chat endpoint and turns each entry into a
 * MovieDanmuInfo. doInBackground builds the URL with buildChatUrl, sends the room id, token and
 * login cookie, then hands the result array to parseDanmuInfo. Any exception along the way,
 * including a missing data object, is swallowed and gives null.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.MovieDanmuInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieStarDanmuRequest extends BaseChatRequest
{

	@Override
	protected Object doInBackground(Object... params)
	{
		try
		{
			// Only a String first argument starts the request; the second argument is read as the
			// token.
			if (params != null && params.length > 0 && params[0] instanceof String)
			{
				String vid = (String) params[0];
				String room = (String) params[1];

				buildChatUrl("starmsglist");
				appendGetParameter("roomid", vid);
				appendGetParameter("cktoken", room);
				appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());

				JSONObject dataJsonObj = parseQihooJSONObject(executeGetGZipResult());
				JSONObject resultData = executeDataJSONObject(dataJsonObj);
				JSONArray resultArr = resultData.optJSONArray("result");

				return parseDanmuInfo(resultArr);

			}
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * 解析弹幕
	 */
	private ArrayList<MovieDanmuInfo> parseDanmuInfo(JSONArray result)
	{
		// An absent or empty array gives null instead of an empty list.
		if (null == result || result.length() <= 0)
		{
			return null;
		}

		ArrayList<MovieDanmuInfo> list = null;
		int size = result.length();
		list = new ArrayList<MovieDanmuInfo>(size);
		for (int i = 0; i < size; i++)
		{
			JSONObject objData = result.optJSONObject(i);
			MovieDanmuInfo item = new MovieDanmuInfo();
			// Each entry maps qid, msg and ts; missing keys fall back to the opt defaults instead
			// of throwing.
			item.mQid = objData.optString("qid");
			item.mContent = objData.optString("msg");
			item.mTimestamp = objData.optLong("ts");
			list.add(item);
		}

		return list;
	}
}
