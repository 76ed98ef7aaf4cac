package com.torlato.httprequest;

import com.socks.library.KLog;

public class UnAttentionRequest extends BaseTorlatoRequest {
    private String uid;

    public UnAttentionRequest() {
        super("user/delFollow");
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected Object doInBackground(Object... params) {
        appendGetParameter("uid", uid);
        requestGetDataJsonObject2();
        // No answer, or one whose signature does not match, leaves msg unset: that is a failure.
        if (msg == null) {
            return null;
        }
        String[] data = new String[2];
        data[0] = errno + "";
        data[1] = msg + "";
        KLog.e("errno:" + errno + "[][]msg:" + msg);
        return data;
    }
}
