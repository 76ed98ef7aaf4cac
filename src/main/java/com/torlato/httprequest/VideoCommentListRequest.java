/*
 * Supplies the comment-list result by wrapping the fetched data object in VideoCommentList, or
 * returns null when no data comes back.
 */
package com.torlato.httprequest;

import com.torlato.model.VideoCommentList;

import org.json.JSONObject;

public class VideoCommentListRequest extends CommentListRequest {
    @Override
    public Object getScreenBucket() {
        JSONObject jo = fetchDataObject();
        if (jo != null) {
            return new VideoCommentList(jo);
        }
        return null;
    }
}
