/*
 * Wraps the SDK wake-up engine for the voice module. wakeupConfig sets the threshold, resource
 * path and keep-alive before startWakeup is called. One listener forwards speech start, results,
 * volume and errors to the module's wake-up contexts. These are kept apart from the recognizer's
 * contexts.
 */
package com.dorrobex.sdk.voiceRecognizer;

import android.os.Bundle;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice wake-up for UzVoiceRecognizer, over the SDK's wakeuper. Its listener fires the module's
 * wake-up events; errors go to onWakeupError with type 2.
 */
public class AboutWakeup {

    private final UzVoiceRecognizer mModule;
    private final VoiceWakeuper mIvw;

    public AboutWakeup(UzVoiceRecognizer module) {
        mModule = module;
        // One wakeuper per instance, created with no init listener.
        mIvw = VoiceWakeuper.createWakeuper(module.getContext(), null);
    }

    public void wakeupConfig(UZModuleContext moduleContext) {
        // The threshold string is passed through as given, or the default when it is missing.
        mIvw.setParameter(SpeechConstant.IVW_THRESHOLD, moduleContext.optString("threshold", "0:1450"));
        mIvw.setParameter(SpeechConstant.IVW_RES_PATH, moduleContext.optString("resPath"));
        // The boolean becomes "1" or "0", with true as the default.
        mIvw.setParameter(SpeechConstant.KEEP_ALIVE, moduleContext.optBoolean("keepAlive", true) ? "1" : "0");
    }

    /** Returns the SDK's start code, 0 on success. */
    public int startWakeup() {
        return mIvw.startListening(mWakeuperListener);
    }

    public void stopWakeup() {
        mIvw.stopListening();
        // The end-of-speech event is fired by this call, while cancelWakeup fires none.
        mModule.donothingCallback(mModule.mModuleContext_onEndOfWakeupSpeech);
    }

    public void cancelWakeup() {
        mIvw.cancel();
    }

    public boolean listening() {
        return mIvw.isListening();
    }

    private WakeuperListener mWakeuperListener = new WakeuperListener() {
        @Override
        public void onBeginOfSpeech() {
            mModule.donothingCallback(mModule.mModuleContext_beginOfWakeupSpeech);
        }

        @Override
        public void onResult(WakeuperResult result) {
            // With no wakeupResult context set, results are dropped.
            if (mModule.mModuleContext_wakeupResult != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("result", result.getResultString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mModule.mModuleContext_wakeupResult.success(json, false);
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Wake-up errors use their own context, and type 2 marks them.
            mModule.onErrorCallback(mModule.mModuleContext_onWakeupError, error.getErrorCode(), 2, error.getErrorDescription());
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int volume) {
            // Only a reply is sent, and the recognizer's HUD views are left alone.
            mModule.volumeCallback(mModule.mModuleContext_wakeupVolume, volume);
        }
    };
}
