/*
 * Adds an appointment for the type and actid passed as the first two parameters and returns errno
 * and msg as strings.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;

public class AddSubscribeRequest extends BaseTorlatoRequest {

    public AddSubscribeRequest() {
        super("appapi/ucenter/addappointment");
    }

    /**
     * args=type actid
     */
    @Override
    protected Object doInBackground(Object... params) {
        appendGetParameter("type", "" + params[0]);
        appendGetParameter("actid", "" + params[1]);
        requestGetDataJsonObject2();
        // Without a valid reply, errno stays 0 and msg becomes the string "null".
        String[] data = {"" + errno, "" + msg};
        KLog.e("errno:" + errno + "[][]msg:" + msg);
        return data;
    }
}
