/*
 * Fetches the home movie list as a data array, stores its text in the JSON cache and turns each
 * element into a HomeMovieInfo. getCachedData rebuilds the same list from the cache through the
 * shared parseData, without a network call.
 */
package com.torlato.httprequest;

import android.text.TextUtils;
import android.util.Log;

import com.torlato.model.HomeMovieInfo;
import com.torlato.movie.cache.JsonCacheManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeCinemaRequest extends BaseTorlatoRequest {
	private final static String KEY_CACHE = "com.torlato.movie.HomeCinemaRequest.KEY_CACHE";

	public HomeCinemaRequest() {
		super("movie/homelist");
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONArray jsonObject = requestGetDataJsonArray2();
		Log.i("wlc", "jsonObject:" + jsonObject);
		// Only a non-empty array is cached, so an empty or missing response leaves the previous
		// cache in place.
		if (jsonObject != null && jsonObject.length() > 0) {
			JsonCacheManager.getInstance().write(KEY_CACHE, jsonObject.toString());
			return parseData(jsonObject);
		}
		return null;
	}

	/**
	 * Yields null for an empty cache or for text that fails to parse as a JSON array.
	 */
	public static ArrayList<HomeMovieInfo> getCachedData() {
		String jsonStr = JsonCacheManager.getInstance().read(KEY_CACHE);
		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				return parseData(new JSONArray(jsonStr));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * This method is static so the network path and the cache path share it, and an empty array
	 * maps to null rather than an empty list.
	 */
	private static ArrayList<HomeMovieInfo> parseData(JSONArray jsonArray) {
		if (jsonArray != null && jsonArray.length() > 0) {
			ArrayList<HomeMovieInfo> list = new ArrayList<HomeMovieInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				HomeMovieInfo info = new HomeMovieInfo(jsonArray.optJSONObject(i));
				list.add(info);
			}
			return list;
		}
		return null;
	}

}
