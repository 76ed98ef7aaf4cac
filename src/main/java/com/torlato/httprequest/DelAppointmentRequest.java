/*
 * Calls the appapi/ucenter/delappointment endpoint in the background, sending the first two
 * arguments as query parameters and returning the reply's error code and message as strings.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;

public class DelAppointmentRequest extends BaseApiRequest {

    public DelAppointmentRequest() {
        super("appapi/ucenter/delappointment");
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // With no arguments, nothing is sent and this empty array is returned, which callers can
        // tell apart from the null failure result.
        String[] data = new String[0];
        if (null != objects && objects.length > 0) {
            addQueryParam("type", objects[0] + "");
            addQueryParam("actid", objects[1] + "");
            // Parameters must be added before this call so they go with the request.
            fetchDataObject();
            // No answer, or one whose signature does not match, leaves msg unset: that is a failure.
            if (message == null) {
                return null;
            }

            // Index 0 holds the error code and index 1 the message.
            data = new String[]{"" + errorCode, "" + message};
            LogUtils.logInfo("DelAppointmentRequest", "errno:" + errorCode + "[][]msg:" + message);
        }
        return data;
    }
}
