/*
 * Uploads play history as one string parameter, plist, with type playhistory, to the signed API.
 * The reply is only logged, and the task returns null.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;

import org.json.JSONObject;

public class PlayHistoryUploadRequest extends BaseApiRequest {
    public PlayHistoryUploadRequest() {
        super("appapi/ucenter/pile");
    }

    @Override
    protected Object doInBackground(Object... objects) {
        if (null != objects && objects.length > 0) {
            addQueryParam("type", "playhistory");
            // The caller supplies the list already as a String.
            addQueryParam("plist", (String)objects[0]);
            JSONObject jsonObject = parseSignedJson(fetchResponseBody());
            if (null != jsonObject) {
                LogUtils.logInfo("PlayHistoryUploadRequest", jsonObject.toString());
            }
        }
        return null;
    }
}
