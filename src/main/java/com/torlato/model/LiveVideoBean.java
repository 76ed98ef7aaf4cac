/*
 * Adapts one live title to the player's VideoSource interface. proceed takes the raw source
 * string, copies the first CDN's hls list into playVideos, gathers quality labels, and replaces
 * xstmData with Gson's JSON of this object, including liveDetailList. getData and getUserInfo
 * serve that state, and changeQuality moves the chosen quality to the front and serializes again.
 */
package com.torlato.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo.qplayer.source.VideoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单部剧 实体对象
 */
@SuppressWarnings("all")
public class LiveVideoBean implements VideoSource {
	public String vid;
	public String site;
	public String duration;
	public String title;
	public String pic;
	public String xstmData;
	public String drmtype;
	public Map<String, String> quality;
	public int usep2p;
	public String stype;
	public String sid;
	public List<VideoInfo> videos;
	public List<OneVideo> playVideos;
	public LiveDetailPlayerModel.LiveDetailList liveDetailList;
	public List<String> qualityList;
	public String currentQuality;

	/**
	 * Set by proceed from the first play URL. getUserInfo returns null before that.
	 */
	private HashMap<Integer, String> maps;

	/**
	 * Stripped input from proceed. It is transient, so it is excluded from Gson output.
	 */
	private transient String rawData;

	private static final int DEFAULT_DEFINITION = 1;


	@Override
	public String getVid() {
		return !TextUtils.isEmpty(vid) ? vid : "";
	}

	@Override
	public String getData() {
		return xstmData;
	}

	@Override
	public String getDrmType() {
		return drmtype;
	}

	@Override
	public boolean needDrm() {
		return false;
	}

	@Override
	public HashMap<Integer, String> getUserInfo() {
		return maps;
	}

	public static class VideoInfo {
		public String id;
		public List<Cdns> cdns;

		@Override
		public String toString() {
			return "VideoInfo{" +
					"id='" + id + '\'' +
					", cdns=" + cdns +
					'}';
		}
	}

	public static class Cdns {
		public Hls hls;
		public String rtmp;
		public int defaultCdn;
		public String desc;

		@Override
		public String toString() {
			return "Cdns{" +
					"hls=" + hls +
					", rtmp='" + rtmp + '\'' +
					", defaultCdn=" + defaultCdn +
					", desc='" + desc + '\'' +
					'}';
		}
	}

	public static class Hls {
		public String dynamic;
		public List<OneVideo> list;

		@Override
		public String toString() {
			return "Hls{" +
					"dynamic='" + dynamic + '\'' +
					", list=" + list +
					'}';
		}
	}


	// list字段里的每一项，记录一个清晰度的视频地址信息
	public static class OneVideo {
		public String url;
		public String desc;
		public int width;
		public int height;
		public int defaultVideo;

		@Override
		public String toString() {
			return "Video{" +
					"url='" + url + '\'' +
					", desc='" + desc + '\'' +
					", width=" + width +
					", height=" + height +
					", defaultVideo=" + defaultVideo +
					'}';
		}
	}

	public void swapDefinition(LiveVideoBean.OneVideo[] datas) {

	}

	//记录初始化数据
	public Boolean proceed(String strDRM) {
		boolean flag;
		// strDRM must be non-null. Only spaces and newlines are stripped before it is stored.
		strDRM = strDRM.replace(" ", "");
		strDRM = strDRM.replace("\n", "");
		xstmData = strDRM;
		rawData = strDRM;
		qualityList = new ArrayList<>();
		if (videos != null) {
			if (videos.size() > 0) {
				VideoInfo videoInfo = videos.get(0);
				List<Cdns> listCdns = videoInfo.cdns;
				if (null != listCdns && listCdns.size() > 0) {
					Cdns cdns = listCdns.get(0);
					Hls hls = cdns.hls;
					// Only hls is read. A null hls or an empty list leaves playVideos unchanged,
					// so a list set earlier is still used below.
					if (null != hls) {
						List<OneVideo> listOntVideo = hls.list;
						if (null != listOntVideo && listOntVideo.size() > 0) {
							playVideos = new ArrayList<>();
							playVideos.addAll(listOntVideo);
						}
					}
				}
			}
		}
		if (playVideos != null && playVideos.size() > 0) {
			for (int i = 0; i < playVideos.size(); i++) {
				// currentQuality takes the desc of the last entry marked defaultVideo 1.
				if (playVideos.get(i).defaultVideo == DEFAULT_DEFINITION) {
					currentQuality = playVideos.get(i).desc;
				}
				qualityList.add(playVideos.get(i).desc);
			}
			// xstmData still holds the stripped input here, so the JSON embeds it. maps is created
			// afterwards.
			xstmData = new Gson().toJson(this);
			maps = new HashMap<>();
			try {
				String tempUrl = playVideos.get(0).url;
				String[] strUrls = tempUrl.split("/");
				if (strUrls.length > 0) {
					String lastString = strUrls[strUrls.length - 1];
					// For a url ending in /a_b.m3u8, the segment a_b.m3u8 splits into a and
					// b.m3u8, and both are stored. An exception, such as one from a null url,
					// returns false.
					String[] firstStrings = lastString.split("_");
					if (firstStrings.length > 1) {
						// player user-info keys
						maps.put(83886329, firstStrings[0]);
						maps.put(83886330, firstStrings[1]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public void changeQuality(String desc) {
		if (!TextUtils.isEmpty(desc)) {
			if (currentQuality != desc) {
				for (OneVideo video:playVideos) {
					if (desc.equals(video.desc)) {
						// Breaking right after the removal keeps the for-each iterator from being
						// used after the change. The match at index 0 is serialized first.
						// playVideos must be non-null.
						playVideos.remove(video);
						playVideos.add(0, video);
						// Resetting to the raw input keeps the new JSON from nesting the previous
						// JSON inside itself.
						xstmData = rawData;
						xstmData = new Gson().toJson(this);
						currentQuality = desc;
						break;
					}
				}
			}
		}
	}

}
