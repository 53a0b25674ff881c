/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * creates the SDK's utility from the init string; it contacts no server.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
