/*
 * Fetches the user's info, caches the raw JSON under a fixed key and builds a TorlatoUserInfo from
 * it. The static helpers read or clear that cache without a network call.
 */
package com.torlato.httprequest;

import android.text.TextUtils;

import com.socks.library.KLog;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.cache.JsonCacheManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoRequest extends BaseTorlatoRequest {
	private final static String KEY_CACHE = "com.torlato.movie.GetUserInfoRequest.KEY_CACHE";

	public GetUserInfoRequest() {
		super("user/appinfo");
	}

	@Override
	protected Object doInBackground(Object... params) {
		this.appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
		JSONObject json = parseQihooJSONObject(requestZipGetResult());
		if (json != null) {
			KLog.json(json.toString());
			// The cache is written before the model is built, so getCachedData later rebuilds from
			// the same text.
			JsonCacheManager.getInstance().write(KEY_CACHE, json.toString());
			return new TorlatoUserInfo(json);
		}
		return null;
	}

	/**
	 * Returns null when nothing is cached or the stored text is not valid JSON, and logs the parse
	 * error in the second case.
	 */
	protected static TorlatoUserInfo getCachedData() {
		String jsonStr = JsonCacheManager.getInstance().read(KEY_CACHE);
		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				return new TorlatoUserInfo(new JSONObject(jsonStr));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

    protected static void deleteCacheData() {
        JsonCacheManager.getInstance().delete(KEY_CACHE);
    }
}
