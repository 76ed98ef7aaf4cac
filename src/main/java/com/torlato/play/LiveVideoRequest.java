/*
 * Fetches play data for a live video and reports it to a PlayDataListener. load() picks the DRM
 * play request when liveType is "1" and otherwise the live request with the source URL; the
 * non-null request field blocks a second load until the reply. The reply's bean becomes videoInfo,
 * and its title, quality list and chosen quality are stored before the listener is told.
 */
package com.torlato.play;

import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.DrmVideoPlayRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.DRMVideoBean;
import com.torlato.model.LiveVideoBean;

import java.util.List;

public class LiveVideoRequest implements ResponseCallback {
	private String videoId;
	private PlayDataListener callback;
	private int errorNo = 0;
	public boolean isDrm = false;
	private String title;
	public com.qihoo.qplayer.source.VideoSource videoInfo;
	private List<String> qualityList;
	public String currentQuality;
	public String qualityLabel;

	/**
	 * 直播类型，"1" 时使用 DrmVideoPlayRequest
	 */
	public String liveType;
	private final String sourceUrl;

	/**
	 * 防止重复请求
	 */
	private BaseHttpRequest request = null;

	public LiveVideoRequest(String videoId, String lType, String sourceUrl) {
		this.videoId = videoId;
		liveType = lType;
		this.sourceUrl = sourceUrl;
	}

	/**
	 * Leaves the label unchanged while no quality is chosen; otherwise it is "先看" whenever isDrm
	 * is set and empty otherwise.
	 */
	private void updateQualityLabel() {
		if (currentQuality == null) {
			return;
		}
		if (isDrm) {
			qualityLabel = "先看";
		} else {
			qualityLabel = "";
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object result) {
		// Cleared before the callback check, so load() can start again even when no listener is
		// set.
		this.request = null;
		if (callback == null) {
			return;
		}

		if (result != null) {
			if (result instanceof DRMVideoBean) {
				this.isDrm = true;
				videoInfo = ((DRMVideoBean) result);
				this.title = ((DRMVideoBean) result).content.title;
				this.qualityList = ((DRMVideoBean) result).qualityList;
				// Keeps the chosen quality if still offered, or when no list came back.
				if (this.currentQuality == null
						|| (this.qualityList != null && !this.qualityList.contains(this.currentQuality))) {
					this.currentQuality = ((DRMVideoBean) result).currentQuality;
				}
				updateQualityLabel();
				// A missing quality list counts as failure even though the bean was already
				// stored.
				if (qualityList == null) {
					callback.onPlayDataFailed();
				} else {
					callback.onPlayDataSuccess();
				}
			} else if (result instanceof LiveVideoBean) {
				this.isDrm = true;
				videoInfo = ((LiveVideoBean) result);
				this.title = ((LiveVideoBean) result).title;
				this.qualityList = ((LiveVideoBean) result).qualityList;
				if (this.currentQuality == null
						|| (this.qualityList != null && !this.qualityList.contains(this.currentQuality))) {
					this.currentQuality = ((LiveVideoBean) result).currentQuality;
				}
				updateQualityLabel();
				if (qualityList == null) {
					callback.onPlayDataFailed();
				} else {
					callback.onPlayDataSuccess();
				}
			} else {
				// A result of any other type is treated as a failed load.
				callback.onPlayDataFailed();
			}
		} else {
			callback.onPlayDataFailed();
		}
	}

	public void load() {
		if (request == null) {
			// liveType must be non-null here, since equals is called on it.
			if (liveType.equals("1")) {
				request = new DrmVideoPlayRequest(videoId);
			} else {
				request = new com.torlato.httprequest.LiveVideoRequest(videoId,
						sourceUrl);
			}
			request.setCallback(this);
			request.executeSafely();
		}
	}

	public void setCallback(PlayDataListener callback) {
		this.callback = callback;
	}
}
