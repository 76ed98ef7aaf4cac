/*
 * Fetches a live item's detail and then, for a live item whose state is nonzero, requests its
 * playback data, returning a LiveVideoBean or null. The first request uses the path passed to the
 * constructor plus the id. Its parsed detail fills liveDetailList and liveState, which callers can
 * read as public fields after the run. The second request switches the URL with buildUrl and signs
 * the vid with the login cookie. Null is returned when any step fails: no detail, an empty vid,
 * state 0, no body, a nonzero errno, or a bean that fails proceed.
 */
package com.torlato.httprequest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.LiveDetailPlayerModel;
import com.torlato.model.LiveVideoBean;
import com.torlato.utils.Md5Util;

import org.json.JSONObject;

/**
 * 直播，请求视频详情
 */
public class LivePlayRequest extends BaseTorlatoRequest {

	//live id
	private String liveId;
	//直播状态
	public int liveState;
	//直播详情
	public LiveDetailPlayerModel.LiveDetailList liveDetailList;

	public LivePlayRequest(String videoId)
	{
		super("appapi/live/livemsg");
		liveId = videoId;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		appendGetParameter("id", liveId);

		// 第一步，请求直播详情
		JSONObject objData2 = requestGetDataJsonObject2();
		if (objData2 != null)
		{
			KLog.e("直播详情");
			// Parse failures are only printed, which leaves liveDetailList null so the next check
			// returns null.
			try {
				liveDetailList= com.alibaba.fastjson.JSONObject.parseObject(objData2.toString(), LiveDetailPlayerModel.LiveDetailList.class);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		if (liveDetailList == null) {
			return null;
		}

		if (TextUtils.isEmpty(liveDetailList.getVid())){
			return null;
		}
		liveState = liveDetailList.getLiveState();
		// With state 0 no play request is made at all.
		if (liveState == 0) {
			return null;
		}
		// 第二步，组装参数，请求视频url
		buildUrl("http", "app.streamhost.example", "play/vod");
		// For state 2 the play request sends liveId 0 instead of the real id; for example, id 123
		// sends 123 in state 1 but 0 in state 2.
		if (liveState == 2){
			appendGetParameter("liveId", 0 + "");
		}else {
			appendGetParameter("liveId", liveId);
		}
		appendGetParameter("vid", liveDetailList.getVid());
		// The sign is the MD5 of the vid, then Md5Util.signature, then the login cookie, joined
		// with no separator.
		appendGetParameter("sign", Md5Util.md5(liveDetailList.getVid() + Md5Util.signature + LoginManagerNew.getInstance().getCookie()));

		JSONObject objData = null;
		try
		{
			objData = executeDataJSONObject(parseQihooJSONObject(executeGetGZipResult()));
			KLog.json(objData == null ? objData + "" : objData.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			KLog.e("parse Exception");
		}

		// errno is a field of the base request, read after the response is parsed; any nonzero
		// value drops the result.
		if (objData == null || errno != 0)
		{
			return null;
		}

		try
		{
			//通过Gson转换为自己的对象
			Gson gson = new Gson();
			String strData = objData.toString();
			LiveVideoBean video = gson.fromJson(strData, LiveVideoBean.class);
			// proceed receives the raw JSON text as well as the parsed bean; only when it returns
			// true is the detail attached and the bean returned.
			if (video.proceed(strData))
			{
				video.liveDetailList = liveDetailList;
				KLog.d(video);
				return video;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			KLog.e("gson parse Exception");
		}

		return null;
	}

}
