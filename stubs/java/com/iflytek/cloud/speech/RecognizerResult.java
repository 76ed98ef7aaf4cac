// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech), which isn't served: a piece of recognised text.
package com.iflytek.cloud.speech;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
