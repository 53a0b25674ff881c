/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * the synthesizer. It calls onSpeakBegin when reading starts, onSpeakPaused and
 * onSpeakResumed when paused and resumed, makes no sound and writes no file, and keeps the
 * listener of the last call in `listener`, so that a test or the example can play the service's
 * part (progress, completion, errors).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer extends SpeechEngine {

    private static SpeechSynthesizer sSynthesizer;

    public SynthesizerListener listener;
    private boolean mSpeaking;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        sSynthesizer = new SpeechSynthesizer();
        return sSynthesizer;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return sSynthesizer;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        mSpeaking = true;
        listener.onSpeakBegin();
        return 0;
    }

    public int synthesizeToUri(String text, String uri, SynthesizerListener listener) {
        this.listener = listener;
        return 0;
    }

    public void pauseSpeaking() {
        if (mSpeaking) {
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (mSpeaking) {
            listener.onSpeakResumed();
        }
    }

    public void stopSpeaking() {
        mSpeaking = false;
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }
}
