/*
 * Fetches the user profile with the token and parses the signed reply. It stores the reply's text
 * in the file cache before wrapping it in TorlatoUserInfo. The static helpers read that cached
 * text back into a TorlatoUserInfo or delete it, all under one cache key.
 */
package com.torlato.httprequest;

import android.text.TextUtils;

import com.torlato.utils.LogUtils;
import com.torlato.manager.UserManager;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.storage.FileCache;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseApiRequest {

    public UserInfoRequest() {
        super("user/appinfo");
    }
    
    protected static TorlatoUserInfo getCachedUserInfo() {
    	TorlatoUserInfo info = null;
		try {
			String result = FileCache.getInstance().readCache(KEY_CACHE);
			// An empty or missing cache entry yields null; malformed cached JSON is printed and
			// also yields null.
			if (!TextUtils.isEmpty(result)) {
				info = new TorlatoUserInfo(new JSONObject(result));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	protected static void clearCachedUserInfo() {
		FileCache.getInstance().deleteCache(KEY_CACHE);
	}

    @Override
    protected Object doInBackground(Object... params) {
    	addQueryParam("xkuc", UserManager.getInstance().getToken());
    	JSONObject jo = parseSignedJson(fetchResponseBody());
    	TorlatoUserInfo info = null;
		if (jo != null) {
			LogUtils.logInfo("UserInfoRequest", jo.toString());
			// The reply is cached before the result is built, so a later getCachedUserInfo returns
			// this same profile.
			FileCache.getInstance().writeCache(KEY_CACHE,
					jo.toString());
			info = new TorlatoUserInfo(jo);
		}
    	
    	return info;
    }

    
	/**
	 * The key shared by the read, write and delete calls, so all three act on one cache entry.
	 */
	private static final String KEY_CACHE = "com.torlato.movie.GetUserInfoRequest.KEY_CACHE";
}
