package com.torlato.httprequest;

import com.socks.library.KLog;

public class CancelSubscribeRequest extends BaseTorlatoRequest {

    public CancelSubscribeRequest() {
        super("appapi/ucenter/delappointment");
    }

    @Override
    protected Object doInBackground(Object... params) {
        String[] data = {};
        if (params != null && params.length > 0) {
            appendGetParameter("type", "" + params[0]);
            appendGetParameter("actid", "" + params[1]);
            requestGetDataJsonObject2();
            // No answer, or one whose signature does not match, leaves msg unset: that is a failure.
            if (msg == null) {
                return null;
            }
            data = new String[]{"" + errno, "" + msg};
            KLog.e("errno:" + errno + "[][]msg:" + msg);
        }
        return data;
    }

}
