/*
 * Reads a send-comment reply: errno and msg from the top level, plus a creation time and a time
 * text from an optional data object.
 */
package com.torlato.model;

import org.json.JSONObject;

public class SendCommentResultInfo {

    public long mCreateTime;
    public String mTimeDesc;
    public int errno;
    public String msg;

    /**
     * json must be non-null. A missing data object leaves mCreateTime 0 and mTimeDesc null. A
     * missing errno reads as 0 and therefore counts as success.
     */
    public SendCommentResultInfo(JSONObject json) {
        this.errno = json.optInt("errno");
        this.msg  = json.optString("msg");
        JSONObject dataInfo = json.optJSONObject("data");
        if (dataInfo != null) {
            this.mCreateTime = dataInfo.optLong("currtime");
            this.mTimeDesc = dataInfo.optString("time_desc");
        }
    }

    public boolean isSuccess() {
        return errno == 0;
    }
}
