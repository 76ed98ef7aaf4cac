/*
 * Posts a comment: the object type and target id go in the query, and the text goes in a form
 * body. A verified reply is turned into a SendCommentResultInfo.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.utils.LogUtils;
import com.torlato.manager.UserManager;
import com.torlato.model.SendCommentResultInfo;

import org.json.JSONObject;

public class SendCommentRequest extends BaseApiRequest {

    public SendCommentRequest() {
        super("appapi/comment/pub");
    }

    @Override
    protected Object doInBackground(Object... objects) {
        Object resultDate = null;
        // Needs three arguments in the order type, id, text; with fewer, the result is null.
        if (null != objects && objects.length >= 3) {
            addQueryParam("otype", objects[0] + "");
            addQueryParam("id", objects[1] + "");
            addQueryParam("xkuc", UserManager.getInstance().getToken());
            addPostParam("content", objects[2] + "");
            addBaseParams();
            // Null bytes make post send the form fields rather than a JSON body.
            String response = post(null);
            JSONObject jsonObject = parseSignedJson(response);
            Log.i("SendCommentRequest", "jsonObject:" + jsonObject);
            if (null != jsonObject && !isCancelled()) {
                LogUtils.logInfo("SendCommentRequest", jsonObject.toString());
                resultDate = new SendCommentResultInfo(jsonObject);
            }
        }
        return resultDate;
    }
}
