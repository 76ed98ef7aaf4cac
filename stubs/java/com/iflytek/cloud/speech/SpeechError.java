// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech), which isn't served: an error from the speech service.
package com.iflytek.cloud.speech;

public class SpeechError {

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return description + " (" + errorCode + ")";
    }
}
