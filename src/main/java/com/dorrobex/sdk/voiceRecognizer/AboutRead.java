/*
 * Drives the SDK synthesizer for the voice module in two separate ways. Reading aloud goes through
 * one shared listener, which turns the SDK's callbacks into the module's read event contexts.
 * Synthesis to a file registers a new listener for each call, and that listener replies only to
 * the calling context. Parameters set with setParameters stay on the synthesizer for later reads
 * and syntheses alike.
 */
package com.dorrobex.sdk.voiceRecognizer;

import android.os.Bundle;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading aloud and synthesis to a file for UzVoiceRecognizer, over the SDK's synthesizer.
 * Reading fires the module's read events; errors go to onError with type 1.
 */
public class AboutRead {

    /**
     * Owner of the event contexts (mModuleContext_read*) and of the callback helpers that every
     * listener here uses.
     */
    private final UzVoiceRecognizer mModule;
    private final SpeechSynthesizer mTts;

    public AboutRead(UzVoiceRecognizer module) {
        mModule = module;
        // One synthesizer per instance, created with no init listener.
        mTts = SpeechSynthesizer.createSynthesizer(module.getContext(), null);
    }

    /**
     * Every value goes to the SDK as a string. A missing key falls back to the SDK-style default
     * given here, for example "50" for speed, pitch and volume.
     */
    public void setParameters(UZModuleContext moduleContext) {
        mTts.setParameter(SpeechConstant.VOICE_NAME, moduleContext.optString("voiceName", "xiaoyan"));
        mTts.setParameter(SpeechConstant.SPEED, moduleContext.optString("speed", "50"));
        mTts.setParameter(SpeechConstant.PITCH, moduleContext.optString("pitch", "50"));
        mTts.setParameter(SpeechConstant.VOLUME, moduleContext.optString("volume", "50"));
    }

    /**
     * Uses the shared mReadListener, so progress and completion reach the module's read contexts,
     * not this moduleContext.
     */
    public void startRead(UZModuleContext moduleContext) {
        mTts.startSpeaking(moduleContext.optString("text"), mReadListener);
    }

    /**
     * Replies {"status": true, "path": path} to the caller when the file is written, or
     * {"status": false, "msg": description} when the SDK reports an error.
     */
    public void startSynthesize(final UZModuleContext moduleContext) {
        // The script's path is resolved once. The same resolved string is used for writing and is
        // then returned in the reply.
        final String path = moduleContext.makeRealPath(moduleContext.optString("path"));
        // This listener belongs to this call alone, so its result goes to this moduleContext
        // rather than to any read event.
        mTts.synthesizeToUri(moduleContext.optString("text"), path, new SynthesizerListener() {
            @Override
            public void onCompleted(SpeechError error) {
                if (error == null) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("status", true);
                        json.put("path", path);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(json, false);
                } else {
                    // A failed synthesis replies through errCallback with the description only. A
                    // failed read instead uses onErrorCallback with a code and type.
                    mModule.errCallback(moduleContext, error.getErrorDescription());
                }
            }

            // The remaining callbacks are left empty, because only completion produces a reply for
            // synthesis.
            @Override
            public void onSpeakBegin() {
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            @Override
            public void onSpeakPaused() {
            }

            @Override
            public void onSpeakResumed() {
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }

    public void pauseRead() {
        mTts.pauseSpeaking();
    }

    public void resumeRead() {
        mTts.resumeSpeaking();
    }

    public void stopRead() {
        // The cancel event is fired here by the call itself, not by any SDK callback.
        mTts.stopSpeaking();
        mModule.donothingCallback(mModule.mModuleContext_readCancel);
    }

    public boolean isReading() {
        return mTts.isSpeaking();
    }

    /** Replies {"percent", "beginPos", "endPos"}. A null context is skipped. */
    private void progressCallback(UZModuleContext moduleContext, int percent, int beginPos, int endPos) {
        if (moduleContext != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("percent", percent);
                json.put("beginPos", beginPos);
                json.put("endPos", endPos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(json, false);
        }
    }

    /**
     * A single instance, shared by every startRead call.
     */
    private SynthesizerListener mReadListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            mModule.donothingCallback(mModule.mModuleContext_readBegin);
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            // Buffering and speaking progress have the same reply shape, but they go to different
            // contexts.
            progressCallback(mModule.mModuleContext_readBufferProgress, percent, beginPos, endPos);
        }

        @Override
        public void onSpeakPaused() {
            mModule.donothingCallback(mModule.mModuleContext_readPause);
        }

        @Override
        public void onSpeakResumed() {
            mModule.donothingCallback(mModule.mModuleContext_readResumed);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            progressCallback(mModule.mModuleContext_readProgress, percent, beginPos, endPos);
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error == null) {
                mModule.donothingCallback(mModule.mModuleContext_readComplete);
            } else {
                // Type 1 sets reading errors apart from recognizer errors (type 0), which share
                // the mModuleContext_onError context.
                mModule.onErrorCallback(mModule.mModuleContext_onError, error.getErrorCode(), 1, error.getErrorDescription());
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
