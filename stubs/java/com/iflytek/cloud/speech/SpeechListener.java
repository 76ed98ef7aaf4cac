// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech), which isn't served: the answer to a login.
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {
    void onCompleted(SpeechError error);

    void onEvent(int eventType, Bundle params);

    void onData(byte[] buffer);
}
