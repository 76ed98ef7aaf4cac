package com.torlato.httprequest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.logger.util.Logger;
import com.torlato.manager.UserManager;
import com.torlato.model.DRMVideoBean;
import com.torlato.model.DRMVideoBean.DRMVideoContentBean;
import com.torlato.utils.Md5Util;

import org.json.JSONObject;

public class DrmVideoPlayRequest extends BaseApiRequest {


    private String movieId;

    public DrmVideoPlayRequest(String movieId) {
        super("movie/play");
        this.movieId = movieId;
    }

    private Object parseDrmVideo(String jsonString) {
        Gson gson = new Gson();
        DRMVideoContentBean contentBean = gson.fromJson(jsonString, DRMVideoContentBean.class);
        if (contentBean.onlinestatus != 1) {
            return null;
        } else if (TextUtils.isEmpty(contentBean.playUrl)) {
            return null;
        } else {
            setUrl(contentBean.playUrl);
            addQueryParam("xkuc", UserManager.getInstance().getToken());
            addQueryParam("sign", Md5Util.md5(contentBean.stream_url + Md5Util.signature + UserManager.getInstance().getToken()));
            JSONObject jsonObject = null;
            try {
                jsonObject = getDataObject(parseJson(get()));
                Logger.log(jsonObject != null ? jsonObject.toString() : jsonObject + "");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("parse Exception");
            }
            if (jsonObject != null && errorCode == 0) {
                try {
                    String json = jsonObject.toString();
                    DRMVideoBean videoBean = gson.fromJson(json, DRMVideoBean.class);
                    if (videoBean.proceed(json)) {
                        videoBean.content = contentBean;
                        Logger.log(videoBean);
                        return videoBean;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info("gson parse Exception");
                }
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        addQueryParam("xkuc", UserManager.getInstance().getToken());
        addQueryParam("id", movieId);
        addBaseParams();
        JSONObject jsonObject = getDataObject(parseSignedJson(get()));
        if (jsonObject == null) {
            return null;
        }
        String jsonString = jsonObject.toString();
        Logger.log(jsonString);
        return parseDrmVideo(jsonString);
    }

}
