/*
 * Sends an appointment request with a type and an id, and returns the server's error code and
 * message as a two-element string array.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;

public class AppointmentAddRequest extends BaseApiRequest {

    public AppointmentAddRequest() {
        super("appapi/ucenter/addappointment");
    }

    @Override
    protected Object doInBackground(Object... objects) {
        addQueryParam("type", objects[0] + "");
        addQueryParam("actid", objects[1] + "");
        fetchDataObject();
        // When no verified JSON came back, both fields keep their earlier values, at first 0 and
        // null.
        String[] data = {"" + errorCode, "" + message};
        LogUtils.logInfo("AppointmentAddRequest", "errno:" + errorCode + "[][]msg:" + message);
        return data;
    }
}
