/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * the parameters that every engine keeps; it sends them nowhere.
 */
package com.iflytek.cloud;

import java.util.HashMap;
import java.util.Map;

abstract class SpeechEngine {

    private final Map<String, String> mParams = new HashMap<String, String>();

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }
}
