/*
 * Adapts one title to the player's VideoSource interface. After its fields are filled, proceed
 * takes the raw source string and copies the first CDN's hls list into playVideos, or the mp4 list
 * when hls is absent. It then gathers the quality labels and replaces xstmData with Gson's JSON of
 * this object. getData and getUserInfo serve that state, and changeQuality reorders playVideos and
 * serializes again.
 */
package com.torlato.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo.qplayer.source.VideoSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单部剧 实体对象
 */
@SuppressWarnings("all")
public class DRMVideoBean implements VideoSource {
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
	public DRMVideoContentBean content;
	public List<String> qualityList;
	public String currentQuality;

	/**
	 * Filled by proceed from the first play URL. It is null until proceed passes its playVideos
	 * check, and getUserInfo returns it as it is.
	 */
	private HashMap<Integer, String> maps;

	/**
	 * Input string saved by proceed after stripping. It is transient, so Gson leaves it out of the
	 * JSON.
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
		public Hls mp4;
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

	public void swapDefinition(DRMVideoBean.OneVideo[] datas) {

	}


	public static class DRMVideoContentBean implements Serializable {
		public static final int TYPE_PAYED = 1;
		public static final int TYPE_TRY = 2;
		public static final int TYPE_PREVIEW = 2;
		public static final int PROP_ONE = 1;
		public static final int PROP_TWO = 2;
		public static final int PROP_THRE = 3;

		private static final long serialVersionUID = 2408649513430259955L;
		public VideoBean.ShareBean share;
		public String id;
		public String stream_url;
		public String h_m_cover;
		public String v_m_cover;
		public int playtype;
		public String halfprice;
		public int onlinestatus;
		public int prop;
		public String chatUrl;
		public String price;
		public String cover;

		/** 播放地址 */
		public String playUrl;
		public String mid;
		public String title;

		//播放平台
		public String platform;
		public String sources;
	}

	//记录初始化数据
	public Boolean proceed(String strDRM) {
		boolean flag;
		// strDRM must be non-null, because these calls run outside the try. Only spaces and
		// newlines are removed.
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
					Hls hls= cdns.hls;
					Hls mp4 = cdns.mp4;
					// A non-null hls always wins. If its list is null or empty, mp4 is not tried
					// and playVideos keeps any earlier value.
					if (null != hls) {
						List<OneVideo> listOntVideo = hls.list;
						if (null != listOntVideo && listOntVideo.size() > 0) {
							playVideos = new ArrayList<>();
							playVideos.addAll(listOntVideo);
						}
					} else if (mp4 != null) {
						List<OneVideo> listOntVideo = mp4.list;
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
				// The last entry with defaultVideo 1 sets currentQuality. If no entry has it, the
				// previous value stays.
				if (playVideos.get(i).defaultVideo == DEFAULT_DEFINITION) {
					currentQuality = playVideos.get(i).desc;
				}
				qualityList.add(playVideos.get(i).desc);
			}
			// This runs while xstmData still holds the stripped input, so that input is embedded
			// in the JSON as a field. On a first call maps is still null, and Gson omits it.
			xstmData = new Gson().toJson(this);
			maps = new HashMap<>();
			try {
				String tempUrl = playVideos.get(0).url;
				// Example: a url ending in /x_y_z.ts leaves the segment x_y_z.ts, which splits
				// into x, y and z.ts, so x and y are stored. A segment with no underscore stores
				// nothing. A null url is caught and returns false, but xstmData has already been
				// replaced by then.
				String[] strUrls = tempUrl.split("/");
				if (strUrls.length > 0) {
					String lastString = strUrls[strUrls.length - 1];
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
				for (OneVideo video : playVideos) {
					if (desc.equals(video.desc)) {
						// The match moves to index 0, so for desc HD the list SD, HD, FHD becomes
						// HD, SD, FHD and HD is serialized first. Breaking right after the removal
						// keeps the for-each iterator from touching the changed list. playVideos
						// must be non-null here.
						playVideos.remove(video);
						playVideos.add(0, video);
						// Restoring the raw input first makes the new JSON embed that input as
						// xstmData, instead of nesting the previous JSON inside itself.
						xstmData = rawData;
						xstmData = new Gson().toJson(this);
						currentQuality = desc;
						break;
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		// Every comma-space becomes comma-newline and every closing brace gains a newline,
		// including those inside values such as xstmData.
		return ("DRMVideoBean{" +
				"vipId='" + vid + '\'' +
				", site='" + site + '\'' +
				", duration=" + duration +
				", title='" + title + '\'' +
				", pic='" + pic + '\'' +
				", xstmData='" + xstmData + '\'' +
				", drmtype='" + drmtype + '\'' +
				", quality=" + quality +
				", usep2p=" + usep2p +
				", stype='" + stype + '\'' +
				", sid='" + sid + '\'' +
				", videos=" + videos +
				", content=" + content +
				", qualityList=" + qualityList +
				", currentQuality='" + currentQuality + '\'' +
				'}').replace(", ", ",\n").replace("}", "}\n");
	}
}
