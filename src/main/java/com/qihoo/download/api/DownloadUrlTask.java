/*
 * Asks the player module's download method for a url, given an SoRequestParams with the so version
 * and type.
 */
package com.qihoo.download.api;

import org.json.JSONObject;

public class DownloadUrlTask extends ApiRequest {

    public DownloadUrlTask() {
        super(null, "player");
    }

    @Override
    protected Object doInBackground(Object... params) {
        String downloadUrl = null;
        // Null params or any other kind of first parameter yields null.
        if (params != null && params[0] instanceof SoRequestParams) {
            SoRequestParams requestParams = (SoRequestParams) params[0];
            addQueryParam("method", "player.download");
            addQueryParam("so_ver", requestParams.soVersion);
            addQueryParam("so_type", requestParams.soType);

            JSONObject data = fetchJsonData();
            // optString gives an empty string when the data has no url.
            downloadUrl = data == null ? null : data.optString("url");
        }
        return downloadUrl;
    }
}
