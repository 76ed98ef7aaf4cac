/*
 * Votes on an article: the post id and the operation, both Strings, go into pid and op, and the
 * reply's data object is wrapped in a VoteReturnInfo.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.model.VoteReturnInfo;

import org.json.JSONObject;

public class ArticleVoteRequest extends BaseTorlatoRequest {

    public ArticleVoteRequest() {
        super("article/votearticle");
    }

    @Override
    protected Object doInBackground(Object... params) {
        VoteReturnInfo info = null;
        // Any parameter count other than two skips the request and returns null.
        if (params != null && params.length == 2) {
            appendGetParameter("pid", (String) params[0]);
            appendGetParameter("op", (String) params[1]);
            JSONObject object = requestGetDataJsonObject2();
            if (object != null) {
                info = new VoteReturnInfo(object);
            }
            Log.e("ArticleVoteRequest", "ArticleVoteRequest ==== " + object);
        }
        return info;
    }

}
