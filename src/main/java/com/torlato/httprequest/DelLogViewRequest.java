/*
 * Sends the first argument as movieid to the dellogview endpoint and parses the signed reply. The
 * method returns null whatever the outcome.
 */
package com.torlato.httprequest;

import org.json.JSONObject;

public class DelLogViewRequest extends BaseApiRequest {

    public DelLogViewRequest() {
        super("appapi/ucenter/dellogview");
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (params == null || params.length <= 0) {
            return null;
        }

        addQueryParam("movieid", (String) params[0]);
        JSONObject jsonObject = parseSignedJson(fetchResponseBody());
        if (jsonObject != null) {

        }
        return null;
    }

}
