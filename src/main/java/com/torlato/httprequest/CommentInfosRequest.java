/*
 * Supplies the comment-list result by wrapping the fetched data object in CommentInfos, or returns
 * null when no data comes back.
 */
package com.torlato.httprequest;

import com.torlato.model.CommentInfos;

import org.json.JSONObject;

public class CommentInfosRequest extends CommentListRequest {
    @Override
    public Object getScreenBucket() {
        JSONObject jo = fetchDataObject();
        if (jo != null) {
            return new CommentInfos(jo);
        }
        return null;
    }
}
