// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech), which isn't served: what a recognition reports.
package com.iflytek.cloud.speech;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, String message);

    void onResult(RecognizerResult result, boolean isLast);

    void onVolumeChanged(int volume);
}
