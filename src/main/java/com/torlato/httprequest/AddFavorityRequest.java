/*
 * Sends the movie id from the first parameter to the add-favourites method on the app host and
 * only logs the verified reply; doInBackground returns null whether or not the call worked.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;

import org.json.JSONObject;

public class AddFavorityRequest extends BaseTorlatoRequest {

    public AddFavorityRequest() {
        super("appapi/ucenter/addfavs");
    }

    @Override
    protected Object doInBackground(Object... params) {
        String videId;
        if (params != null && params.length > 0) {
            videId = (String) params[0];
            appendGetParameter("movieid", videId);
            JSONObject jsonObject = parseQihooJSONObject(requestZipGetResult());
            KLog.e();
            if (jsonObject != null) {
                KLog.json(jsonObject.toString());
            }
        }
        return null;
    }

}
