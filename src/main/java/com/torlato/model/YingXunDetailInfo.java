/*
 * Pairs a news item with its comment data, each filled by its own parse method.
 */
package com.torlato.model;

import org.json.JSONObject;

public class YingXunDetailInfo {
    // 影讯内容
    public YingXunInfo yxInfo;
    // 评论信息
    public CommentInfos commentInfo;

    public void ParseCommentInfos(JSONObject jobject) {
        // A null object leaves any previous value in place, here and in ParseYingXunInfo.
        if (jobject != null) {
            commentInfo = new CommentInfos(jobject);
        }

    }

    public void ParseYingXunInfo(JSONObject jobject) {
        if (jobject != null) {
            yxInfo = new YingXunInfo(jobject);
        }
    }
}
