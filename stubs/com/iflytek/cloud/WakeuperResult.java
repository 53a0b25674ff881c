/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * the wake-up result, the service's JSON text.
 */
package com.iflytek.cloud;

public class WakeuperResult {

    private final String mResult;

    public WakeuperResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
