/*
 * Adds a movie to favourites by sending its id on the signed API. The reply is only logged, and
 * the task always returns null.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;

import org.json.JSONObject;

/**
 * 收藏电影
 */
public class FavoriteAddRequest extends BaseApiRequest {
    public FavoriteAddRequest() {
        super("appapi/ucenter/addfavs");
    }

    @Override
    protected Object doInBackground(Object... objects) {
        if (null != objects && objects.length > 0) {
            // The first argument must be a String.
            addQueryParam("movieid", (String) objects[0]);
            JSONObject jsonObject = parseSignedJson(fetchResponseBody());
            LogUtils.logInfo("FavoriteAddRequest");
            if (null != jsonObject) {
                LogUtils.logInfo("FavoriteAddRequest", jsonObject.toString());
            }
        }
        return null;
    }
}
