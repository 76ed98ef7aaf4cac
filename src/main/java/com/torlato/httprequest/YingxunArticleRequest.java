/*
 * Fetches one page of 20 articles, with the page number given as a String first param, and returns
 * them as YingxunArticleInfos, or null when no params are given or no data object comes back.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.YingxunArticleInfos;

import org.json.JSONObject;

public class YingxunArticleRequest extends BaseTorlatoRequest {
    public YingxunArticleRequest() {
        super("article/list");
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (params != null && params.length > 0) {
            appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
            appendGetParameter("page", (String) params[0]);
            // The page size is fixed here, so callers choose only the page.
            appendGetParameter("count", "20");
            JSONObject jsonObj = requestGetDataJsonObject();

            Log.i("wlc","jsonObj:"+jsonObj);
            if (jsonObj != null) {
                YingxunArticleInfos infos = new YingxunArticleInfos(jsonObj);
                return infos;
            }
        }
        return null;
    }
}
