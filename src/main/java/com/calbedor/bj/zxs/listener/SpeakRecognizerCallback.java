/*
 * Callback for a speech-to-text session: start, recognized text, or an error message.
 */
package com.calbedor.bj.zxs.listener;

/**
 * 语音转文字回调
 */
public interface SpeakRecognizerCallback {

    void onStart();

    void onResult(String result);

    void onError(String error);
}
