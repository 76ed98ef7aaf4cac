// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech), which isn't served: there is no speech service, so a login is answered at once with an error.
package com.iflytek.cloud.speech;

import android.content.Context;

public final class SpeechUser {

    /** The code given when there is no speech service to reach. */
    static final int ERROR_NO_SERVICE = -1;

    private static final SpeechUser USER = new SpeechUser();

    private SpeechUser() {
    }

    public static SpeechUser getUser() {
        return USER;
    }

    public boolean login(Context context, String userName, String password, String params,
            SpeechListener listener) {
        if (listener != null) {
            listener.onCompleted(new SpeechError(ERROR_NO_SERVICE, "no speech service"));
        }
        return false;
    }
}
