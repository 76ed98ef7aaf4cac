/*
 * Requests the stream address for a live event's video at play/vod. The constructor captures the
 * live state from the given detail, and doInBackground makes no call when the vid is empty, the
 * detail is null, the state is 0 or sources contain 4. A valid reply is bound with Gson into a
 * LiveVideoBean that carries the original detail.
 */
package com.torlato.httprequest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.torlato.utils.LogUtils;
import com.torlato.manager.UserManager;
import com.torlato.model.LiveDetailPlayerModel;
import com.torlato.model.LiveVideoBean;
import com.torlato.utils.Md5Util;

import org.json.JSONObject;

/**
 * 直播请求视频URL地址
 */
public class PlayVodRequest extends BaseApiRequest {
	
	private String vid = "";
	private String liveId;
	/**
	 * Read once in the constructor and left at 0 when no detail is given.
	 */
	public int liveState;
	private LiveDetailPlayerModel.LiveDetailList liveDetail;
	
	public PlayVodRequest(String liveId, String vid, LiveDetailPlayerModel.LiveDetailList liveDetail) {
		super("play/vod");
		this.liveId = liveId;
		this.vid = vid;
		this.liveDetail = liveDetail;
		if (liveDetail != null) {
			liveState = liveDetail.getLiveState();
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
        if (TextUtils.isEmpty(vid))  {
	        return null;
        }
        if (liveDetail == null) {
        	return null;
        }
        if (liveState == 0) {
        	return null;
        }
        if (liveDetail.getSources().contains("4")) {
        	return null;
        }
        // Example: liveState 2 sends liveId 0, while any other nonzero state sends the stored
        // liveId.
        if (liveState == 2) { //liveState为2时liveId传0
        	addQueryParam("liveId", "0");
        } else {
        	addQueryParam("liveId", liveId);
        }
        
        addQueryParam("vid", vid);
		// The sign is the MD5 of vid, Md5Util.signature and the user token, joined in that order.
		addQueryParam("sign", Md5Util.md5(vid + Md5Util.signature + UserManager.getInstance().getToken()));
		
		JSONObject jsonObject = null;
		try {
			jsonObject = fetchDataObject();
			LogUtils.logInfo("PlayVodRequest", jsonObject == null ? "" + jsonObject : jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logInfo("PlayVodRequest", "parse Exception");
		}
		if (jsonObject == null || errorCode != 0) {
			return null;
		}
		
		try {
			Gson gson = new Gson();
			String json = jsonObject.toString();
			LiveVideoBean bannerBean = gson.fromJson(json, LiveVideoBean.class);
			if (bannerBean.proceed(json)) {
				bannerBean.liveDetailList = liveDetail;
				LogUtils.logInfo("PlayVodRequest", bannerBean);
				return bannerBean;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logInfo("PlayVodRequest", "gson parse Exception");
			return null;
		}
	}
}
