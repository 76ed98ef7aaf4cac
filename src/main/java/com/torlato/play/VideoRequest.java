/*
 * Loads play data for an on-demand video and drives the player from it. load() sends one
 * MoviePlayRequest at a time. OnRequestReturn first passes the request's error code, online status
 * and text fields to the callback, then stores either a plain VideoBean or a DRM bean, picks a
 * quality and reports ready, no data or failure. Later calls read that state: changeQuality
 * replays the chosen stream, download queues the plain stream, addToFavorites saves an entry, and
 * the getters derive share, cover, price and quality values.
 */
package com.torlato.play;

import android.text.TextUtils;

import com.torlato.application.XKApplication;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.database.entity.FavoriteInfo;
import com.torlato.download.impl.manager.DownloadManager;
import com.torlato.httprequest.MoviePlayRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.manager.UserManager;
import com.torlato.model.DRMVideoBean;
import com.torlato.model.MovieDetailBean;
import com.torlato.model.VideoBean;
import com.torlato.movie.storage.FavoriteStore;
import com.torlato.utils.LogUtils;
import com.torlato.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRequest implements ResponseCallback {
	private String videoId;
	private VideoRequestCallback callback;
	private int errorNo = 0;
	public boolean isDrm = false;

	private String title, chatUrl;
	public VideoBean vodInfo;
	public DRMVideoBean drmInfo;
	private List<String> qualityList;
	public String quality;
	public String qualityLabel;
	private String errorMsg;
	public String videoTitleSuffix;
	

	/**
	 * 防止重复请求
	 */
	private MoviePlayRequest request = null;
	private int status;
	
	public VideoRequest(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * Maps the online-status codes "0", "1" and "2" to display text; any other value, null
	 * included, gives an empty string.
	 */
	private String getStatusText(String status) {
		if ("0".equals(status)) {
			return "已下线";
		} else if ("1".equals(status)) {
			return "正片已更新";
		} else if ("2".equals(status)) {
			return "即将上线";
		} else {
			return "";
		}
	}

	/**
	 * Leaves the label unchanged while no quality is set; DRM content always gets "先看", a plain
	 * video gets a label derived from the quality, and anything else gets an empty string.
	 */
	private void updateQualityLabel() {
		if (quality == null) {
			return;
		}
		if (isDrm) {
			qualityLabel = "先看";
		} else if (vodInfo != null) {
			// The label is the text before the first hyphen, so "a-b" gives "a"; a bare "-" splits
			// into no parts, so the whole string is kept.
			if (quality.contains("-")) {
				String[] strs = quality.split("-");
				if (strs.length > 0) {
					qualityLabel = strs[0];
				} else {
					qualityLabel = quality;
				}
			} else {
				qualityLabel = quality;
			}
		} else {
			qualityLabel = "";
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object result) {
		this.request = null;
		if (callback == null) {
			return;
		}
		// Runs before the result is examined, so onErrorResult fires for every MoviePlayRequest
		// response, successful ones included, ahead of the ready or failure callbacks.
		if (request != null && request instanceof MoviePlayRequest) {
			MoviePlayRequest req = ((MoviePlayRequest) request);
			errorNo = req.errorCode;
			LogUtils.logInfo("errno", errorNo);
			LogUtils.d("player vod", "errno:" + errorNo);
			errorMsg = req.sources;
			videoTitleSuffix = req.coverUrl;
			status = req.onlineStatus;
			callback.onErrorResult(req.onlineStatus, req.sources, req.platform);
		}

		if (result != null) {
			if (result instanceof com.torlato.model.VideoBean) {
				this.isDrm = false;
				vodInfo = (com.torlato.model.VideoBean) result;
				vodInfo.proceed();
				this.title = vodInfo.title;
				this.chatUrl = vodInfo.chatUrl;
				this.qualityList = vodInfo.qualityList;
				if (this.quality == null || (this.qualityList != null
						&& !this.qualityList.contains(this.quality))) {
					// The server's current quality replaces the stored one unless an earlier
					// choice, such as one from changeQuality, is in the new list or no list came
					// back.
					this.quality = vodInfo.currentQuality;
				}
				updateQualityLabel();
				// A plain video with no play entries reports onNoData rather than a failure.
				if (vodInfo.playInfo == null || vodInfo.playInfo.length == 0) {
					callback.onNoData();
				} else {
					callback.onVideoReady();
				}
			} else if (result instanceof com.torlato.model.DRMVideoBean) {
				this.isDrm = true;
				drmInfo = (com.torlato.model.DRMVideoBean) result;
				this.title = drmInfo.content.title;
				this.chatUrl = drmInfo.content.chatUrl;
				this.qualityList = drmInfo.qualityList;
				if (this.quality == null || (this.qualityList != null
						&& !this.qualityList.contains(this.quality))) {
					this.quality = drmInfo.currentQuality;
				}
				updateQualityLabel();
				// Checked after contains() above, which skips a null list, so a null list fails
				// here.
				if (qualityList == null) {
					callback.onDataFailed();
				} else {
					callback.onVideoReady();
				}
			} else {
				callback.onDataFailed();
			}
		} else {
			callback.onDataFailed();
		}
	}

	/**
	 * 这里构造JSON数据
	 * 
	 * @return处理过的JSoN数据
	 */
	public String buildDanmakuJson(int mCount) {
		// Builds an object with usrid, mid and dmcnt; mid is the DRM video id, or an empty string
		// for plain videos or before loading, and a JSONException is only printed.
		JSONObject jsons = new JSONObject();
		try {
			jsons.put("usrid", UserManager.getInstance().getUserId());
			if (drmInfo != null) {
				jsons.put("mid", drmInfo.getVid());
			} else {
				jsons.put("mid", "");
			}
			jsons.put("dmcnt", mCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("最终构造的JSON数据格式：" + jsons.toString());
		return jsons.toString();
	}

	public void load() {
		// A non-null request marks a load in flight; OnRequestReturn and cancelRequest clear it.
		if (request == null) {
			request = new MoviePlayRequest(videoId);
			request.setCallback(this);
			request.executeSafely();
		}
	}

	public void addToFavorites(MovieDetailBean detailBean) {
		FavoriteStore store = FavoriteStore.getInstance();
		// Does nothing if the video is already a favorite; otherwise the title falls back to the
		// detail bean's, and the first info line joins area and year as "area / year".
		if (!store.isFavorite(getVideoId())) {
			FavoriteInfo info = new FavoriteInfo();
			info.mVideoId = getVideoId();
			info.mTitle = getTitle();
			info.isVip = false;
			if (detailBean != null) {
				info.mScore = detailBean.score;
				info.status = getStatusText(detailBean.onlinestatus);
				if (TextUtils.isEmpty(info.mTitle)) {
					info.mTitle = detailBean.title;
				}
				info.mCoverUrl = detailBean.h_m_cover;
				if (detailBean.detailInfo != null) {
					info.mInfo1 = detailBean.detailInfo.area + " / "
							+ detailBean.detailInfo.year;
					info.mInfo2 = detailBean.detailInfo.act;
				}
			}
			store.addFavorite(info, false);
			ToastUtils.show(XKApplication.getAppContext(), "已收藏", 3000);
		}
	}

	public void changeQuality(ShortMediaPlayerController controller, String quality) {
		// Stored first so a later reload keeps this quality when it is still offered.
		this.quality = quality;
		updateQualityLabel();
		// Only pay-per-view DRM content plays as a trial.
		controller.setTaste(isPayPerView());
		try {
			// DRM content switches quality on the bean and replays the whole bean; a plain video
			// plays the URL for that quality, and nothing plays when that URL is empty.
			if (isDrm) {
				drmInfo.changeQuality(quality);
				controller.playDataSource(drmInfo);
			} else if (vodInfo != null) {
				String url = vodInfo.getXstm(quality);
				if (!TextUtils.isEmpty(url)) {
					controller.playPath(url);
				}
			}
		} catch (IllegalStateException e) {
		}
	}

	public void setCallback(VideoRequestCallback callback) {
		this.callback = callback;
	}

	/**
	 * 下载点播视频
	 * 
	 * @param quality
	 * @param cover
	 * @param score
	 * @param isVip
	 */
	public void download(String quality, String cover, String score,
			boolean isVip) {
		// Only plain videos are downloaded; the play URL for the quality becomes a download URL by
		// replacing act=play with act=download.
		if (!isDrm && vodInfo != null) {
			DownloadInfo info = new DownloadInfo();
			info.mVideoId = videoId;
			info.mTitle = title;
			info.mXstm = vodInfo.getXstm(quality).replace("act=play",
					"act=download");
			info.mCoverImage = cover;
			info.mScore = score;
			DownloadManager.getInstance().startDownload(info, isVip);
		}
	}

	public void cancelRequest() {
		// Cancelling and clearing the field lets the next load() start a fresh request.
		if (request != null) {
			request.cancel(true);
			request = null;
		}
	}

	/*** ----------------set/get--------------------- */
	public boolean hasVideo() {
		return drmInfo != null || vodInfo != null;
	}

	/**
	 * Drops the loaded data and the callback, so a response that arrives afterwards is ignored.
	 */
	public void clear() {
		videoId = null;
		title = null;
		chatUrl = null;
		vodInfo = null;
		drmInfo = null;
		qualityList = null;
		quality = null;
		qualityLabel = null;
		callback = null;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoId() {
		return videoId;
	}

	public VideoBean.ShareBean getShare() {
		// Reads the DRM bean's share when isDrm is set, otherwise the plain video's, and null when
		// neither is loaded.
		return isDrm ? drmInfo.content.share : vodInfo != null ? vodInfo.share
				: null;
	}

	public String getCoverUrl() {
		// Only DRM content supplies a cover; without one, or when its cover is null, an empty
		// string is returned.
		return (drmInfo != null && drmInfo.content.h_m_cover != null) ? drmInfo
				.content.h_m_cover : "";
	}

	public String getPrice() {
		return isDrm ? drmInfo.content.price : "";
	}

	public List<String> getQualityList() {
		return qualityList;
	}

	public String getQuality() {
		return quality;
	}

	public List<String> getPlayableQualityList() {
		// Unlike getQualityList, gives a list only for plain videos and null for DRM content or
		// before loading.
		return !isDrm && vodInfo != null ? vodInfo.qualityList : null;
	}

	public boolean isPayPerView() {
		// True only for DRM content whose playtype is 2; changeQuality passes this to setTaste.
		return isDrm && drmInfo.content != null
				&& drmInfo.content.playtype == 2;
	}

}
