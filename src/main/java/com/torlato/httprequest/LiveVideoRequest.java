/*
 * Loads live details, then play data, in two GETs. The first call stores the detail, state,
 * sources and platform in public fields for callers. If a video id is given and the state is not
 * 0, a second call to play/vod returns a LiveVideoBean linked to that detail.
 */
package com.torlato.httprequest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.torlato.utils.LogUtils;
import com.torlato.manager.UserManager;
import com.torlato.model.LiveDetailPlayerModel.LiveDetailList;
import com.torlato.model.LiveVideoBean;
import com.torlato.utils.Md5Util;

import org.json.JSONObject;

public class LiveVideoRequest extends BaseApiRequest {


    /**
     * Set from the detail reply; these defaults stay if that reply fails.
     */
    public int liveState = 0;
    public String sources = "";
    public String platform = "";
    public LiveDetailList liveDetail;
    private String liveId;
    private final String vid;

    public LiveVideoRequest(String liveId, String vid) {
        super("appapi/live/livemsg");
        this.liveId = liveId;
        this.vid = vid;
    }

    @Override
    protected Object doInBackground(Object... params) {
        addQueryParam("id", liveId);
        JSONObject jsonObject = fetchDataObject();
        if (jsonObject != null) {
            LogUtils.logInfo("LiveVideoRequest", "直播详情:", jsonObject.toString());
            try {
                liveDetail = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), LiveDetailList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (liveDetail == null) {
            return null;
        }

        liveState = liveDetail.getLiveState();
        // Missing sources or platform become empty strings instead of null.
        sources = (TextUtils.isEmpty(liveDetail.getSources())) ? "" : liveDetail.getSources();
        platform = (TextUtils.isEmpty(liveDetail.getPlatform())) ? "" : liveDetail.getPlatform();
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        //类型  0预告、1直播、2回看、3赛事

        switch (liveState) {
            case 0: //预告
                return null;
            case 1: //直播
            case 2: //回看
            case 3: //赛事
            // Any state other than 0, including unknown values, takes the play path.
            default:
                return _doParse(liveState);
        }
    }

    private Object _doParse(int livetype) {
        // Only scheme, host and path change, so the query parameters from the first call, common
        // ones included, are still sent along with the new ones.
        setUrlParts("http", "app.media.example", "play/vod");
        // Type 2 sends liveId 0; other types send the real id.
        if (livetype == 2) {
            addQueryParam("liveId", "0");
        } else {
            addQueryParam("liveId", liveId);
        }
        addQueryParam("vid", vid);
        // The signature is the MD5 of the video id, the signature constant and the user token
        // joined together.
        addQueryParam("sign", Md5Util.md5(vid + Md5Util.signature + UserManager.getInstance().getToken()));

        JSONObject jsonObject = null;
        try {
            jsonObject = getDataObject(parseSignedJson(executeGetGZipResult()));
            LogUtils.logInfo("LiveVideoRequest", jsonObject !=null ? jsonObject.toString() : jsonObject+"");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("LiveVideoRequest", "parse Exception");
        }
        // errorCode here comes from this second reply, set by getDataObject.
        if (jsonObject != null && errorCode == 0) {
            try {
                Gson gson = new Gson();
                String json = jsonObject.toString();
                LiveVideoBean videoBean = gson.fromJson(json, LiveVideoBean.class);
                if (videoBean.proceed(json)) {
                    videoBean.liveDetailList = liveDetail;
                    LogUtils.logInfo("LiveVideoRequest", videoBean);
                    return videoBean;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logInfo("LiveVideoRequest", "gson parse Exception");
            }
        }
        return null;
    }

}
