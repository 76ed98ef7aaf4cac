/*
 * Resolves a movie for playback in two GETs. The first, signed call returns content details. When
 * the content is online and has a play URL, a second call to that URL returns play data. The
 * result is a DRMVideoBean carrying both, or null at any failed step.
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

public class DrmVideoPlayRequest extends BaseApiRequest {


    private String movieId;

    public DrmVideoPlayRequest(String movieId) {
        super("movie/play");
        this.movieId = movieId;
    }

    private Object parseDrmVideo(String jsonString) {
        Gson gson = new Gson();
        DRMVideoContentBean contentBean = gson.fromJson(jsonString, DRMVideoContentBean.class);
        // Only onlinestatus 1 with a non-empty playUrl goes on to the second call.
        if (contentBean.onlinestatus != 1) {
            return null;
        } else if (TextUtils.isEmpty(contentBean.playUrl)) {
            return null;
        } else {
            // Replacing the builder drops every first-call parameter. The signature hashes
            // stream_url, not playUrl, together with the signature constant and the token.
            setUrl(contentBean.playUrl);
            addQueryParam("xkuc", UserManager.getInstance().getToken());
            addQueryParam("sign", Md5Util.md5(contentBean.stream_url + Md5Util.signature + UserManager.getInstance().getToken()));
            JSONObject jsonObject = null;
            try {
                // This reply is parsed with parseJson, which has no signature check, unlike the
                // first.
                jsonObject = getDataObject(parseJson(executeGetGZipResult()));
                LogUtils.logInfo("DrmVideoPlayRequest", jsonObject != null ? jsonObject.toString() : jsonObject + "");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logInfo("DrmVideoPlayRequest", "parse Exception");
            }
            if (jsonObject != null && errorCode == 0) {
                try {
                    String json = jsonObject.toString();
                    DRMVideoBean videoBean = gson.fromJson(json, DRMVideoBean.class);
                    // A false result from proceed gives null.
                    if (videoBean.proceed(json)) {
                        videoBean.content = contentBean;
                        LogUtils.logInfo("DrmVideoPlayRequest", videoBean);
                        return videoBean;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logInfo("DrmVideoPlayRequest", "gson parse Exception");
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
        // executeGetGZipResult is called directly because addBaseParams already ran;
        // fetchResponseBody would add the base parameters again.
        JSONObject jsonObject = getDataObject(parseSignedJson(executeGetGZipResult()));
        if (jsonObject == null) {
            return null;
        }
        String jsonString = jsonObject.toString();
        LogUtils.logInfo("DrmVideoPlayRequest", jsonString);
        return parseDrmVideo(jsonString);
    }

}
