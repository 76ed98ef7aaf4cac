/*
 * Base for the app's API calls: each request uses the shared HTTP client, a fixed host plus the
 * constructor's path, and common query parameters added just before sending. Fetch methods run a
 * GET, verify the signed body and may pick out its data part. Parsing copies error, status and msg
 * into the public fields, which subclasses read afterwards.
 */
package com.torlato.httprequest;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.torlato.application.XKApplication;
import com.torlato.manager.UserManager;
import com.torlato.user.util.AppVersionUtil;
import com.torlato.utils.AppInfo;
import com.torlato.utils.Md5Util;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseApiRequest extends BaseHttpRequest {

	/**
	 * Shared across all requests; -1 means not yet found. A -1 result is stored too, but it
	 * matches that mark, so the lookup runs again on the next call.
	 */
	private static int screenBucket = -1;
	protected String path = null;

	public BaseApiRequest(String path) {
		super(XKApplication.getInstance().getHttpClient());
		this.path = path;
	}

	/**
	 * Returns 1 to 4 for an exact width match in 320/480/640/720, else for an exact height match
	 * in 480/800/960/1280, else -1. Sizes below the smallest entry count as that entry. Example:
	 * 300x1280 becomes 320 wide and returns 1; 1080x1920 returns -1.
	 */
	private int getScreenBucket() {
		if (screenBucket != -1) {
			return screenBucket;
		}

		DisplayMetrics metrics = XKApplication.getAppContext().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		int[] W_BUCKETS = { 320, 480, 640, 720, };
		int[] H_BUCKETS = { 480, 800, 960, 1280 };

		if (width < W_BUCKETS[0]) {
			width = W_BUCKETS[0];
		}

		if (height < H_BUCKETS[0]) {
			height = H_BUCKETS[0];
		}
		int bucket = -1;
		for (int i = 0; i < W_BUCKETS.length; i++) {
			if (W_BUCKETS[i] == width) {
				bucket = i + 1;
				break;
			}
		}
		if (bucket == -1) {
			for (int i = 0; i < H_BUCKETS.length; i++) {
				if (H_BUCKETS[i] == height) {
					bucket = i + 1;
					break;
				}
			}
		}
		screenBucket = bucket;
		return screenBucket;
	}

	protected JSONArray parseDataArray(JSONObject jsonObject) {
		JSONArray array = null;
		if (jsonObject != null) {
			errorCode = jsonObject.optInt("error");
			status = jsonObject.optInt("status");
			message = jsonObject.optString("msg");
			array = jsonObject.optJSONArray("data");
		}
		return array;
	}

	protected JSONObject parseJson(String content) {
		JSONObject jsonObject = null;
		// Only a response whose code is OK and whose body is non-empty is parsed; a parse error
		// gives null.
		if (getResponseCode() == HttpResponeCode.HTTPRESPONE_OK && !TextUtils.isEmpty(content)) {
			try {
				String finalBody = content.trim();
				jsonObject = new JSONObject(finalBody);
			} catch (Exception e) {
				e.printStackTrace();
				e.getLocalizedMessage();
				e.toString();
			}
		}
		return jsonObject;
	}

	protected JSONObject getDataObject(JSONObject jsonObject) {
		JSONObject dataJson = null;
		if (jsonObject == null) {
			return null;
		}
		errorCode = jsonObject.optInt("error");
        status = jsonObject.optInt("status");
		message = jsonObject.optString("msg");
		dataJson = jsonObject.optJSONObject("data");
		return dataJson;
	}

	// for json with head
	protected JSONObject parseSignedJson(String body) {
		// The body must start with a 32-character MD5 of the JSON that follows it. A shorter body,
		// a mismatch, a non-OK response or bad JSON all return null.
		if (getResponseCode() == HttpResponeCode.HTTPRESPONE_OK && !TextUtils.isEmpty(body)) {
			try {
				String finalBody = body.trim();
				// has MD5
				boolean hasSignature = finalBody == null ? false : finalBody.length() >= 32;
				if (hasSignature) {
					String signature = finalBody.substring(0, 32);
					// json without MD5
					finalBody = finalBody.substring(32);
					// check if data ok
					if (signature.equals(Md5Util.md5(finalBody))) {
						return new JSONObject(finalBody);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				e.getLocalizedMessage();
				e.toString();
			}
		}
		return null;
	}

	protected void addCommonParams() {
		//加载公共参数
		int bucket = getScreenBucket();
		addQueryParam("ss", String.valueOf(bucket));
		addQueryParam("xkuc", UserManager.getInstance().getToken());
		addQueryParam("vr", AppVersionUtil.getVersionCode(XKApplication.getAppContext())+ "");
		addQueryParam("ch", AppInfo.getChannel() + "");
		addQueryParam("plantform", "Android");
		addQueryParam("mid", AppInfo.getMachineId());

	}

	protected void addBaseParams() {
		setUrlParts("http", "app.media.example", path);
		//加载公共参数
		addCommonParams();

	}

	/**
	 * Base parameters are appended on each call, after any the subclass added.
	 */
	public String fetchResponseBody() {
		addBaseParams();
		return super.executeGetGZipResult();
	}

	public JSONArray fetchDataArray() {
		return parseDataArray(parseSignedJson(fetchResponseBody()));
	}

	public JSONObject fetchDataObject() {
		return getDataObject(parseSignedJson(fetchResponseBody()));
	}

	public JSONObject fetchJsonObject() {
		return parseSignedJson(fetchResponseBody());
	}

	public int errorCode;
	public int status;
	public String message;
}
