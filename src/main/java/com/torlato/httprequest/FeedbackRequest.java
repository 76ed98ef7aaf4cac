/*
 * Submits a Feedback object's fields as query parameters tagged cat Android_App. It reports
 * Boolean true only when the inherited errorCode is 0 after the fetch.
 */
package com.torlato.httprequest;

import com.torlato.model.Feedback;

public class FeedbackRequest extends BaseApiRequest {

    public FeedbackRequest() {
        super("appapi/ucenter/feedback");
    }

    protected Boolean submit(Object... params) {
        // With no arguments nothing is sent and false is returned. params must not be null, since
        // its length is read.
        if (params.length >= 1) {
            Feedback feedback = (Feedback) params[0];
            addQueryParam("contact", feedback.contact);
            addQueryParam("content", feedback.message);
            addQueryParam("sys", feedback.version);
            addQueryParam("device", feedback.id);
            addQueryParam("rom", feedback.rom);
            addQueryParam("channel", feedback.channel);
            addQueryParam("cat", "Android_App");
            // remind is added only for pay feedback, so other feedback omits the parameter.
            if(feedback.isPayFeedback){
            	addQueryParam("remind", String.valueOf(feedback.remind));
            }
            fetchDataObject();
            // Any nonzero errorCode, or a failed fetch that sets one, makes the method return
            // false.
            if (errorCode == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return submit(params);
    }

}
