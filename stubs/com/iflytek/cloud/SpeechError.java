/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * an error that the service reports, with its code and description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int mCode;

    public SpeechError(int code, String description) {
        super(description);
        mCode = code;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
