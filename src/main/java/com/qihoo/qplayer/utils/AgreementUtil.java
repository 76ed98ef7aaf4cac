package com.qihoo.qplayer.utils;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementUtil {

	/**
	 * 判断是否为xstm播放地址
	 * 
	 * @param url
	 *            播放地址
	 * @return true表示xstm
	 */
	public static boolean isXstmUrl(String url) {
		QihooLog.a("AgreementUtil", "isXSTMUrl", "url = " + url);
		boolean isXstm = false;
		// A null or empty URL counts as not xstm; otherwise the prefix may appear anywhere in the
		// URL, not only at its start.
		if (!TextUtils.isEmpty(url)) {
			isXstm = url.contains("http://stream.video.example/");
		}
		QihooLog.a("AgreementUtil", "isXSTMUrl", "result = " + isXstm);
		return isXstm;
	}

	/**
	 * xstm方式封装json
	 * 
	 * @param xstmInfo
	 * @return 封装好的json://协议
	 */
	public static String generateXstmJson(String xstmInfo) {
		QihooLog.a("AgreementUtil", "generateXSTMJSON", "xstmInfo = "
				+ xstmInfo);
		String jsonStr = "";
		if (!TextUtils.isEmpty(xstmInfo)) {
			QihooLog.a("AgreementUtil", "generateXSTMJSON", "xstmInfo = "
					+ xstmInfo);
			jsonStr = new StringBuilder().append("json://")
					.append(xstmInfo).toString();

			QihooLog.a("AgreementUtil", "generateXSTMJSON", "jsonStr = "
					+ jsonStr);
		} else {
			QihooLog.b("AgreementUtil", "generateXSTMJSON",
					"jsonStr = " + jsonStr);
		}
		return jsonStr;
	}

	/**
	 * @param url
	 *            播放地址
	 * @param headers
	 * @return 封装好的json://协议
	 */
	public static String generateJson(String url, Map<String, String> headers) {

		QihooLog.a("AgreementUtil", "generateJSON", "url = " + url);

		String jsonStr = "";

		if (url != null) {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("duration", 0);

				JSONObject jsonHeaders = buildHeaderJson(headers);
				// With no headers, header holds the string "{}" rather than an empty object, so it
				// serialises as "header":"{}".
				if (jsonHeaders != null) {
					jsonObj.put("header", jsonHeaders);
				} else {
					jsonObj.put("header", "{}");
				}

				JSONArray jsonArray = new JSONArray();

				JSONObject videoObj = new JSONObject();
				videoObj.put("duration", 0);
				videoObj.put("url", url);

				jsonArray.put(videoObj);

				jsonObj.put("playVideos", jsonArray);

				jsonStr = new StringBuilder()
						.append("json://")
						.append(jsonObj.toString()).toString();

			} catch (JSONException e) {
				jsonStr = "";
				QihooLog.a("AgreementUtil", "generateJSON", e);
			}

			QihooLog.a("AgreementUtil", "generateJSON", "jsonStr = " + jsonStr);
		} else {
			QihooLog.b("AgreementUtil", "generateJSON",
					"jsonStr = " + jsonStr);
		}

		return jsonStr;
	}

	/**
	 * 多段地址，默认从第一段开始
	 * 
	 * @param url
	 *            播放地址
	 * @param startIndex
	 *            开始位置
	 * @param headers
	 * @return 封装好的json://协议
	 */
	public static String generateSegmentJson(String[] url, int startIndex,
			Map<String, String> headers) {

		QihooLog.a("AgreementUtil", "generateSegmentJSON", "....");

		String jsonStr = "";
		// A null array or a start index outside 0..length-1 yields an empty string; with three
		// URLs, index 3 or -1 is rejected.
		if (url == null) {
			QihooLog.b("AgreementUtil", "generateSegmentJSON",
					"jsonStr = " + jsonStr);
			return jsonStr;
		} else if ((url.length - 1) < startIndex || startIndex < 0) {

			return jsonStr;
		}

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("duration", 0);

			JSONObject jsonHeaders = buildHeaderJson(headers);
			if (jsonHeaders != null) {
				jsonObj.put("header", jsonHeaders);
			} else {
				jsonObj.put("header", "{}");
			}

			JSONArray jsonArray = new JSONArray();
			// Every URL goes into playVideos in array order; startIndex never trims the list.
			for (String videoURL : url) {
				JSONObject videoObj = new JSONObject();
				videoObj.put("duration", 0);
				videoObj.put("url", videoURL);
				jsonArray.put(videoObj);
			}

			jsonObj.put("playVideos", jsonArray);

			// Index 0 is left out of the JSON, matching the documented default of starting at the
			// first segment.
			if (startIndex > 0) {
				jsonObj.put("startIndex", startIndex);
			}

			jsonStr = new StringBuilder().append("json://")
					.append(jsonObj.toString()).toString();
		} catch (JSONException e) {
			jsonStr = "";
			QihooLog.a("AgreementUtil", "generateSegmentJSON", e);
		}

		QihooLog.a("AgreementUtil", "generateSegmentJSON", "jsonStr = "
				+ jsonStr);
		return jsonStr;
	}

	private static JSONObject buildHeaderJson(Map<String, String> headers)
			throws JSONException {

		QihooLog.a("AgreementUtil", "generateHeader", ".....");
		JSONObject jsonObject = null;
		// Returns null for a null or empty map, so callers fall back to the "{}" placeholder;
		// entries are copied in the map's iteration order.
		if (headers != null && headers.size() > 0) {
			jsonObject = new JSONObject();
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				jsonObject.put(entry.getKey(), entry.getValue());
			}
		}
		return jsonObject;
	}

}
