/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * the recognizer. It calls onBeginOfSpeech when started and onEndOfSpeech when stopped,
 * and keeps the listener it was started with in `listener`, so that a test or the example can
 * play the service's part (volume, results, errors).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer extends SpeechEngine {

    private static SpeechRecognizer sRecognizer;

    public RecognizerListener listener;
    private boolean mListening;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        sRecognizer = new SpeechRecognizer();
        return sRecognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return sRecognizer;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        mListening = true;
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopListening() {
        if (mListening) {
            mListening = false;
            listener.onEndOfSpeech();
        }
    }

    public void cancel() {
        mListening = false;
    }

    public boolean isListening() {
        return mListening;
    }
}
