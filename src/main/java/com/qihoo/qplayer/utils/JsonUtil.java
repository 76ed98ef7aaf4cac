package com.qihoo.qplayer.utils;

import android.text.TextUtils;

import com.qihoo.qplayer.source.HttpHeaders;
import com.qihoo.qplayer.source.MediaInfo;
import com.qihoo.qplayer.source.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具
 * 
 */
public class JsonUtil {

	/**
	 * 解析播放地址json串
	 * 
	 * @param videoInfo
	 *            播放地址json串
	 * @return 播放地址信息
	 */
	public static MediaInfo parseVideoInfo(String videoInfo) {
		QihooLog.a("JsonUtil", "parseJson", "videoInfo" + videoInfo);
		MediaInfo mediaInfo = new MediaInfo();
		// 未找到，不做处理

		if (TextUtils.isEmpty(videoInfo)) {
			return mediaInfo;
		}

		videoInfo = videoInfo
				.substring("json://".length());
		try {
			JSONObject jsonObj = new JSONObject(videoInfo);
			mediaInfo.setTitle(jsonObj.optString("site"));
			mediaInfo.setAuthor(jsonObj.optString("sid"));
			mediaInfo.setCover(jsonObj.optString("title"));
			mediaInfo.setBitrate(jsonObj.optInt("duration"));
			mediaInfo.setLanguage(jsonObj.optString("stype"));
			mediaInfo.setSelectedIndex(jsonObj.optInt("usep2p"));

			// getJSONArray and getJSONObject throw if playVideos or quality is absent, which ends
			// parsing; fields set before that point stay set, while region, genre and format stay
			// unset.
			JSONArray jsonArray = jsonObj.getJSONArray("playVideos");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.opt(i);
				Track track = new Track();
				track.setUrl(object.optString("url"));
				mediaInfo.getTracks().add(track);
			}

			JSONObject jsonHeader = jsonObj.getJSONObject("quality");
			HttpHeaders httpHeader = new HttpHeaders();
			httpHeader.setHeaderName(jsonHeader.optString("xd"));
			httpHeader.setHeaderValue(jsonHeader.optString("hd"));
			mediaInfo.setHeaders(httpHeader);
			mediaInfo.setRegion(jsonObj.optString("drmtype"));
			mediaInfo.setGenre(jsonObj.optString("pic"));
			mediaInfo.setFormat(jsonObj.optString("vid"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mediaInfo;
	}

}
