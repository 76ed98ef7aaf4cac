/*
 * Carries one user feedback report. The two- and four-argument constructors add the device model,
 * Android release, app version code and channel to the contact and message given. The no-argument
 * constructor leaves every field at its default.
 */
package com.torlato.model;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.torlato.utils.AppInfo;

public class Feedback {

    public static final int RECEIVE_MESSAGE = 1;

    private static final String KEY = "YOUR_FEEDBACK_KEY";

    public String id;
    public String message;
    public String rom;
    public String contact;
    public String version;
    public String channel;
    public int remind;
    public boolean isPayFeedback;

    public Feedback() {

    }

    public Feedback(Context con, String contact, String message) {
        this(con, contact, message, false);
    }

    public Feedback(Context con, String contact, String message, boolean isPayFeedback) {
        this.isPayFeedback = isPayFeedback;
        // id holds the device model string, not a generated identifier. remind is never set by
        // these constructors.
        id = Build.MODEL;
        rom = Build.VERSION.RELEASE;
        this.contact = contact;
        this.message = message;
        Log.e("wbcd", "反馈的信息，加密后：" + this.message);
        version = String.valueOf(AppInfo.getVersionCode());
        channel = AppInfo.getChannel();
    }

}
