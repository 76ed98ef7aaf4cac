// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech), which isn't served: there is no speech service, so parameters are kept and a recognition is answered at once
// with onError.
package com.iflytek.cloud.speech;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public void startListening(RecognizerListener listener) {
        if (listener != null) {
            listener.onError(new SpeechError(SpeechUser.ERROR_NO_SERVICE, "no speech service"));
        }
    }
}
