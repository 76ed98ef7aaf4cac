/*
 * Sends a comment vote using msgid, id, op and otype, taken in that order from exactly four string
 * arguments. It logs the JSON reply and returns null.
 */
package com.torlato.httprequest;

import android.util.Log;

public class CommentVoteRequest extends BaseApiRequest {
    public CommentVoteRequest() {
        super("comment/vote");
    }

    @Override
    protected java.lang.Object doInBackground(java.lang.Object... params) {
        // Any other argument count skips the call entirely.
        if (params == null || params.length != 4) {
            return null;
        }
        addQueryParam("msgid", (String) params[0]);
        addQueryParam("id", (String) params[1]);
        addQueryParam("op", (String) params[2]);
        addQueryParam("otype", (String) params[3]);
        Log.e("CommentVote","CommentVote ==== "+fetchJsonObject());
        return null;
    }
}
