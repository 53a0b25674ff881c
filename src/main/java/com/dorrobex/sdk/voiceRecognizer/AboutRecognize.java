/*
 * Wraps the SDK recognizer for the voice module. Scripts configure it and then start, stop or
 * cancel listening. The recognizer's results come back through one listener, which fans them out
 * to the module's event contexts. Volume changes also drive every HUD view the module holds.
 */
package com.dorrobex.sdk.voiceRecognizer;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speech recognition for UzVoiceRecognizer: configures the SDK's recognizer and fires the
 * module's recognize events from its listener. Errors go to onError with type 0.
 */
public class AboutRecognize {

    private final UzVoiceRecognizer mModule;
    private final SpeechRecognizer mIat;

    public AboutRecognize(UzVoiceRecognizer module) {
        mModule = module;
        // One recognizer per instance, created with no init listener.
        mIat = SpeechRecognizer.createRecognizer(module.getContext(), null);
    }

    /**
     * Keys left out keep the defaults shown here. For example, {"language":"en_us","vadEos":800}
     * still gets accent "mandarin" and vadBos "4000".
     */
    public void setParameters(UZModuleContext moduleContext) {
        mIat.setParameter(SpeechConstant.LANGUAGE, moduleContext.optString("language", "zh_cn"));
        mIat.setParameter(SpeechConstant.ACCENT, moduleContext.optString("accent", "mandarin"));
        mIat.setParameter(SpeechConstant.VAD_BOS, moduleContext.optString("vadBos", "4000"));
        mIat.setParameter(SpeechConstant.VAD_EOS, moduleContext.optString("vadEos", "1000"));
        // The SDK takes string values, so the boolean becomes "1" or "0".
        mIat.setParameter(SpeechConstant.ASR_PTT, moduleContext.optBoolean("punctuation", true) ? "1" : "0");
    }

    public void startSpeechRecognizer(UZModuleContext moduleContext) {
        mIat.startListening(mRecognizerListener);
    }

    public void stopSpeechRecognizer() {
        // Fires no event here. The end of speech is reported through onEndOfSpeech.
        mIat.stopListening();
    }

    public void cancelSpeechRecognizer() {
        mIat.cancel();
        // Cancel, unlike stop, fires its event at once from this call.
        mModule.donothingCallback(mModule.mModuleContext_recognizeCancel);
    }

    public boolean isSpeechRecognizer() {
        return mIat.isListening();
    }

    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // All HUD views are updated before the volume reply, so the bars move even when the
            // script has no volume context.
            for (RecognizerDialogView view : mModule.getDialogViews().values()) {
                view.setVolume(volume);
            }
            mModule.volumeCallback(mModule.mModuleContext_volume, volume);
        }

        @Override
        public void onBeginOfSpeech() {
            mModule.donothingCallback(mModule.mModuleContext_beginOfSpeech);
        }

        @Override
        public void onEndOfSpeech() {
            mModule.donothingCallback(mModule.mModuleContext_onEndOfSpeech);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // With no recognizeResult context set, results are dropped.
            if (mModule.mModuleContext_recognizeResult != null) {
                JSONObject json = new JSONObject();
                try {
                    // The SDK's result is passed on as a string, not parsed into JSON.
                    json.put("result", results.getResultString());
                    json.put("isLast", isLast);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mModule.mModuleContext_recognizeResult.success(json, false);
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Type 0 marks recognizer errors within the shared onError context.
            mModule.onErrorCallback(mModule.mModuleContext_onError, error.getErrorCode(), 0, error.getErrorDescription());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
