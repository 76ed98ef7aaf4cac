/*
 * Builds one YingXunDetailInfo from two requests on the same instance: the article detail for the
 * pid param, then its first 10 comments; it is returned even when both answers are missing, and is
 * null only when there is not exactly one param.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.YingXunDetailInfo;

import org.json.JSONObject;

public class YingXunDetailRequest extends BaseTorlatoRequest {
    public YingXunDetailRequest() {
        super("article/detail");
    }

    @Override
    protected Object doInBackground(Object... params) {
        YingXunDetailInfo detailInfo = null;
        if (params != null && params.length == 1) {
            appendGetParameter("pid", (String) params[0]);
            JSONObject jsonObj = requestGetDataJsonObject();
            detailInfo = new YingXunDetailInfo();
            if (jsonObj != null) {
                detailInfo.ParseYingXunInfo(jsonObj);
            }

            Log.e("YingXunDetailRequest", "YingXunDetailRequest1 ==== " + jsonObj);
            // The path must be switched before the comment parameters are added and the second
            // request is sent; the same param value goes out again as id.
            setRequestPathName("comment/list");
            appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
            appendGetParameter("ctype", "2");
            appendGetParameter("id", (String) params[0]);
            appendGetParameter("otype", "article");
            appendGetParameter("count", "10");
            jsonObj = requestGetDataJsonObject();
            Log.e("YingXunDetailRequest", "YingXunDetailRequest2 ==== " + jsonObj);
            if (jsonObj != null) {
                detailInfo.ParseCommentInfos(jsonObj);
            }
        }
        return detailInfo;
    }
}
