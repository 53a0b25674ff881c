/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * the wake-up engine. It calls onBeginOfSpeech when started and keeps the listener it
 * was started with in `listener`, so that a test or the example can play the service's part
 * (volume, results, errors).
 */
package com.iflytek.cloud;

import android.content.Context;

public class VoiceWakeuper extends SpeechEngine {

    private static VoiceWakeuper sWakeuper;

    public WakeuperListener listener;
    private boolean mListening;

    public static VoiceWakeuper createWakeuper(Context context, InitListener initListener) {
        sWakeuper = new VoiceWakeuper();
        return sWakeuper;
    }

    public static VoiceWakeuper getWakeuper() {
        return sWakeuper;
    }

    public int startListening(WakeuperListener listener) {
        this.listener = listener;
        mListening = true;
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopListening() {
        mListening = false;
    }

    public void cancel() {
        mListening = false;
    }

    public boolean isListening() {
        return mListening;
    }
}
