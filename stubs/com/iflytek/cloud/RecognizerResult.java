/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * the recognizer's result, the service's JSON text.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
