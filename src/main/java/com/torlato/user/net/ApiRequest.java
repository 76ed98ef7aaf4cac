/*
 * Serves as the base for the user API requests. It builds an HTTPS URI from a fixed host plus the
 * subclass's getApiPath, and supplies common query parameters, a gzip Accept-Encoding header, and
 * empty client options and upload lists that subclasses extend. parseResponse turns the body into
 * a JSONObject, and subclasses call it through super before wrapping the result. The screen size
 * bucket is cached in a static field shared by all requests.
 */
package com.torlato.user.net;

import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.torlato.application.XKApplication;
import com.torlato.manager.UserManager;
import com.torlato.user.util.AppVersionUtil;
import com.torlato.utils.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest extends HttpRequestTask {
	String appChannel = "app_mi";
	/**
	 * A value of -1 means not yet computed or no match; a failed match leaves it at -1, so the
	 * lookup repeats on each call.
	 */
	private static int screenSizeIndex = -1;

	// Matches the screen width, or else the height, to a size bucket starting at 1; stays -1 when neither matches
	private int getScreenSizeIndex() {
		if (screenSizeIndex == -1) {
			DisplayMetrics dm = XKApplication.getAppContext().getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			int[] kw = new int[] { 320, 480, 640, 720 };
			int[] kh = new int[] { 480, 800, 960, 1280 };
			// Sizes below the smallest bucket are raised to it, so a 240x400 screen matches 320
			// and gives 1. A 1080x1920 screen matches neither list, so the "ss" parameter becomes
			// "-1".
			width = width < kw[0] ? kw[0] : width;
			height = height < kh[0] ? kh[0] : height;

			int index = -1;
			for (int i = 0; i < kw.length; i++) {
				if (kw[i] == width) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				for (int i = 0; i < kh.length; i++) {
					if (kh[i] == height) {
						index = i;
						break;
					}
				}
			}
			if (index != -1) {
				screenSizeIndex = index + 1;
			}
		}

		return screenSizeIndex;
	}

	@Override
	public Builder getUriBuilder() {
		Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("api.videoapp.example");
		StringBuilder sb = new StringBuilder("/");
		sb.append(getApiPath());
		builder.path(sb.toString());
		return builder;
	}

	@Override
	public Object parseResponse(String content) {
		JSONObject json = null;
		if (!TextUtils.isEmpty(content)) {
			try {
				content = content.trim();
				// When the trimmed body has at least 32 characters, the first 32 are cut off and
				// only the rest is parsed; a 40-character body leaves 8 characters for JSONObject.
				// Shorter bodies are parsed whole, and empty input or a JSON error gives null.
				if (((content != null) && (content.length() >= 32))) {
					String sign = content.substring(0, 32);
					content = content.substring(32);
					json = new JSONObject(content);
				} else {
					json = new JSONObject(content);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				json = null;
			}
		}
		return json;
	}

	@Override
	public Map<String, String> getQueryParams() {
		Map<String, String> map = new HashMap<String, String>();
		// Without a context the returned map is empty, and subclasses then add only their own
		// parameters to it.
		if (context != null) {
			map.put("vr", AppVersionUtil.getVersionCode(context) + "");
			map.put("ch", AppInfo.getChannel() + "");
			map.put("plantform", "Android");
			map.put("mid", AppInfo.getMachineId());
			map.put("ss", getScreenSizeIndex() + "");
			map.put("xkuc", UserManager.getInstance().getToken());
		}
		return map;
	}

	@Override
	public Map<String, String> getHeaders() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Accept-Encoding", "gzip");
		return map;
	}

	@Override
	public Map<String, String> getClientOptions() {
		return new HashMap<String, String>();
	}

	@Override
	public ArrayList<HttpUploadFile> getUploadFiles() {
		return new ArrayList<HttpUploadFile>();
	}

	public abstract String getApiPath();

}
