/*
 * Shared base for the app's HTTP requests: it builds the URL from the stored method path on one of
 * two hosts, appends common device and login parameters, runs a gzip GET or a POST through the
 * inherited client, then checks and unwraps the reply. A reply must start with a 32-character MD5
 * of the JSON that follows, and it is parsed only when that digest matches. The executeData
 * helpers copy errno, status and msg into public fields before returning the data member.
 * Subclasses append their own parameters first, then call one request method, then read those
 * fields.
 */
package com.torlato.httprequest;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.torlato.application.XKApplication;
import com.torlato.manager.LoginManagerNew;
import com.torlato.user.util.AppVersionUtil;
import com.torlato.utils.AppInfo;
import com.torlato.utils.Md5Util;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseTorlatoRequest extends BaseHttpRequest {
	/**
	 * Path put after the host by buildNewUrl, and after an android/ prefix by build360VideoUrl.
	 */
	protected String method = null;
	/**
	 * Shared by all instances; -1 means not yet computed or no match, so an unmatched screen is
	 * measured again on every call.
	 */
	private static int resolutionLevel = -1;

	public BaseTorlatoRequest(String methodName) {
		super(XKApplication.getInstance().getHttpClient());
		method = methodName;
	}

	void setRequestPathName(String s) {
		method = s;
	}

	/**
	 * Adds the resolution level, login cookie, version code, channel, platform and machine id
	 * after any parameters the subclass appended.
	 */
	protected void appendCommonParameter() {
		appendGetParameter("ss", String.valueOf(getResolutionLevel()));
		appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
		appendGetParameter("vr", "" + AppVersionUtil.getVersionCode(XKApplication.getAppContext()));
		appendGetParameter("ch", "" + AppInfo.getChannel());
		appendGetParameter("plantform", "Android");
		appendGetParameter("mid", AppInfo.getMachineId());
	}

	protected void build360VideoUrl() {
		buildUrl("http", "api.videoapp.example", "android/" + method);
		appendCommonParameter();
	}

	protected void buildNewUrl() {
		buildUrl("http", "app.videoapp.example", method);
		appendCommonParameter();
	}

	/**
	 * Builds the URL on buildNewUrl's host and returns the gzip GET body as a string; the methods
	 * ending in 2 use this one, the others use requestQihooZipGetResult.
	 */
	public String requestZipGetResult() {
		buildNewUrl();
		return super.executeGetGZipResult();
	}

	public String requestQihooZipGetResult() {
		build360VideoUrl();
		return super.executeGetGZipResult();
	}

	public JSONArray requestGetDataJsonArray() {
		return executeDataJsonArray(parseQihooJSONObject(requestQihooZipGetResult()));
	}

	public JSONArray requestGetDataJsonArray2() {
		return executeDataJsonArray(parseQihooJSONObject(requestZipGetResult()));
	}

	/**
	 * POST with a null body to buildNewUrl's host; the reply gets the same digest check and
	 * unwrapping as the GET variants.
	 */
	public JSONArray requestPostDataJsonArray() {
		buildNewUrl();
		return executeDataJsonArray(parseQihooJSONObject(executePostResult(null)));
	}

	public final static int ERR_OK = 0;

	/**
	 * These are overwritten only when a reply passes the digest check, so after a failed call they
	 * keep earlier values, or 0 and null on a fresh instance.
	 */
	public int errno;
	public int status;
	public String msg;

	/**
	 * Returns the data member only if it is an array, otherwise null, while the status fields are
	 * still filled.
	 */
	protected JSONArray executeDataJsonArray(JSONObject jsonObject) {
		JSONArray result = null;
		if (jsonObject != null) {
			errno = jsonObject.optInt("errno");
			status = jsonObject.optInt("status");
			msg = jsonObject.optString("msg");
			result = jsonObject.optJSONArray("data");
		}
		return result;
	}

	public JSONObject requestGetDataJsonObject2() {
		return executeDataJSONObject(parseQihooJSONObject(requestZipGetResult()));
	}

	public JSONObject requestGetDataJsonObject() {
		return executeDataJSONObject(parseQihooJSONObject(requestQihooZipGetResult()));
	}

	public JSONObject requestGetJsonObject() {
		return parseQihooJSONObject(requestQihooZipGetResult());
	}

	public JSONObject requestGetJsonObject2() {
		return parseQihooJSONObject(requestZipGetResult());
	}

	public JSONObject requestPostDataJsonObject() {
		buildNewUrl();
		return executeDataJSONObject(parseQihooJSONObject(executePostResult(null)));
	}

	/**
	 * Same as executeDataJsonArray but for a data object; a data array or missing data gives null.
	 */
	protected JSONObject executeDataJSONObject(JSONObject jsonObject) {
		JSONObject result = null;
		if (jsonObject != null) {
			errno = jsonObject.optInt("errno");
			status = jsonObject.optInt("status");
			msg = jsonObject.optString("msg");
			result = jsonObject.optJSONObject("data");
		}
		return result;
	}

	/**
	 * Plain parse without the digest check; it needs an OK response code and a non-empty body.
	 */
	protected JSONObject parseJSONObject(String httpResult) {
		JSONObject jsonObject = null;
		if (getResponeCode() == HttpResponeCode.HTTPRESPONE_OK && !TextUtils.isEmpty(httpResult)) {
			try {
				String strtrim = httpResult.trim();
				jsonObject = new JSONObject(strtrim);
			} catch (Exception e) {
				e.printStackTrace();
				e.getLocalizedMessage();
				e.toString();
			}
		}
		return jsonObject;
	}

	protected JSONObject parseQihooJSONObject(String httpResult) {
		JSONObject jsonObject = null;
		if (getResponeCode() == HttpResponeCode.HTTPRESPONE_OK && !TextUtils.isEmpty(httpResult)) {
			try {
				String strtrim = httpResult.trim();
				// A reply under 32 characters cannot hold the digest and yields null.
				boolean b = strtrim != null && strtrim.length() >= 32;
				if (b) {
					// The first 32 characters are the MD5 of the JSON payload that follows
					String recv_MD5 = strtrim.substring(0, 32);
					String strData = strtrim.substring(32);
					// A mismatch returns null without an exception, and bad JSON after a matching
					// digest is caught and also gives null. For example, a 40-character body
					// splits into a 32-character digest and 8 characters of JSON, and only those 8
					// are hashed.
					if (recv_MD5.equals(Md5Util.md5(strData))) {
						jsonObject = new JSONObject(strData);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				e.getLocalizedMessage();
				e.toString();
			}
		}
		return jsonObject;
	}

	/**
	 * 分辨率等级 1 - 4：宽或高小于 320*480 按最小处理，宽度匹配 320/480/640/720 或高度匹配 480/800/960/1280 时取对应等级，否则为 -1
	 */
	private int getResolutionLevel() {
		if (resolutionLevel == -1) {
			final DisplayMetrics dm = XKApplication.getAppContext().getResources().getDisplayMetrics();
			int w = dm.widthPixels;
			int h = dm.heightPixels;
			int index = -1;
			int[] widthSizeArray = { 320, 480, 640, 720 };
			int[] heightSizeArray = { 480, 800, 960, 1280 };
			// Clamping means a 240x320 screen is treated as 320x480 and gets level 1.
			if (w < widthSizeArray[0])
				w = widthSizeArray[0];
			if (h < heightSizeArray[0])
				h = heightSizeArray[0];

			// Example: a 720x1280 screen matches width 720 at index 3, giving level 4; a 1080x1920
			// screen matches neither list and leaves -1.
			for (int i = 0; i < widthSizeArray.length; i++) {
				if (widthSizeArray[i] == w) {
					index = i;
					resolutionLevel = index + 1;
					break;
				}
			}
			// Height is tried only when no width matched, so width wins: 480x1280 gives level 2,
			// not 4.
			if (index == -1) {
				for (int i = 0; i < heightSizeArray.length; i++) {
					if (heightSizeArray[i] == h) {
						index = i;
						resolutionLevel = index + 1;
						break;
					}
				}
			}
		}
		return resolutionLevel;
	}
}
