/*
 * Stand-in for the iFlytek speech SDK (a cloud service with microphone and speaker, not served):
 * told when an engine has been made.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
