/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * the parameter names that the module's config calls set.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String PITCH = "pitch";
    public static final String VOLUME = "volume";
    public static final String IVW_THRESHOLD = "ivw_threshold";
    public static final String IVW_RES_PATH = "ivw_res_path";
    public static final String KEEP_ALIVE = "keep_alive";
}
