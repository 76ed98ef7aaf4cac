/*
 * Resolves a movie stream in two GET requests. The first, to movie/play with the user token and
 * movie id, is read through parseSignedJson and bound by Gson in parseResponse, which copies
 * online status, sources, platform and cover into public fields. When the content is online with a
 * playUrl, this same object is pointed at playUrl, signed and fetched again; that reply becomes a
 * DRMVideoBean holding the first content. Every failed step returns null, while the public fields
 * keep what the first reply set.
 */
package com.torlato.httprequest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.torlato.utils.LogUtils;
import com.torlato.manager.UserManager;
import com.torlato.model.DRMVideoBean;
import com.torlato.model.DRMVideoBean.DRMVideoContentBean;
import com.torlato.utils.Md5Util;

import org.json.JSONObject;

/**
 * 电影解析的接口
 */
public class MoviePlayRequest extends BaseApiRequest {
	private String movieId;
	
	/**
	 * Stays -1 until a first reply is parsed.
	 */
	public int onlineStatus = -1;
	public String sources;
	public String coverUrl;
	public String platform;//平台
	
	
	public MoviePlayRequest(String movieId) {
		super("movie/play");

		this.movieId = movieId;
	}

	@Override
	protected Object doInBackground(Object... args) {
		addQueryParam("xkuc", UserManager.getInstance().getToken());  //uc token
		addQueryParam("id", movieId);
		
		addBaseParams(); 
		JSONObject jsonObject = getDataObject(parseSignedJson(executeGetGZipResult()));
		if (jsonObject == null) {
			return null;
		}
		
		String temp = jsonObject.toString();
		LogUtils.logInfo("MoviePlayRequest", temp);
		Object result = parseResponse(temp);
		return result;
	}
	
	private Object parseResponse(String json) {
		Gson gson = new Gson();
		DRMVideoContentBean proceedBean = gson.fromJson(json, DRMVideoContentBean.class);
		onlineStatus = proceedBean.onlinestatus;
		sources = TextUtils.isEmpty(proceedBean.sources) ? "" : proceedBean.sources;
    	platform = TextUtils.isEmpty(proceedBean.platform) ? "" : proceedBean.platform;
    	coverUrl = TextUtils.isEmpty(proceedBean.h_m_cover) ? "" :proceedBean.h_m_cover;
		if (proceedBean.onlinestatus == 1) {
			// Example: onlinestatus 1 with sources 2,4 resets onlineStatus to 0 and returns null
			// without a second request.
			if (sources.contains("4")) {
				onlineStatus = 0;
				return null;
			}
			if (!TextUtils.isEmpty(proceedBean.playUrl)) {
				
				setUrl(proceedBean.playUrl);
				addQueryParam("xkuc", UserManager.getInstance().getToken());
				// The sign is the MD5 of stream_url, Md5Util.signature and the token, joined in
				// that order.
				addQueryParam("sign", Md5Util.md5(proceedBean.stream_url + Md5Util.signature + UserManager.getInstance().getToken()));
				
				JSONObject jsonObject = null;
				try {
					jsonObject = getDataObject(parseJson(executeGetGZipResult()));
					LogUtils.logInfo("MoviePlayRequest", jsonObject == null ? "" + jsonObject : jsonObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logInfo("MoviePlayRequest", "parse Exception");
				}
				// A nonzero inherited errorCode rejects the second reply.
				if (jsonObject == null || errorCode != 0) {
					return null;
				}
				
				try {
					String temp = jsonObject.toString();
					DRMVideoBean hlsBean = gson.fromJson(temp, DRMVideoBean.class);
					if (hlsBean.proceed(temp)) {
						hlsBean.content = proceedBean;
						LogUtils.logInfo("MoviePlayRequest", hlsBean);
						return hlsBean;
					} else {
						return null;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logInfo("MoviePlayRequest", "gson parse Exception");
				}
			}
			
			return null;
		}
		
		return null;
	}
}
