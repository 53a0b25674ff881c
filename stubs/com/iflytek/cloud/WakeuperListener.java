/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * told what the wake-up engine hears.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface WakeuperListener {
    void onBeginOfSpeech();

    void onResult(WakeuperResult result);

    void onError(SpeechError error);

    void onEvent(int eventType, int isLast, int arg2, Bundle obj);

    void onVolumeChanged(int volume);
}
