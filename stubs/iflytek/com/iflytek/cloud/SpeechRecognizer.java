package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iFlytek speech recognizer. Recognition needs the speech service, which cannot
 * be reached from this machine: listening reports, on the main looper, an error saying so.
 */
public class SpeechRecognizer {

    /** Error code of a recognition that could not reach the speech service. */
    public static final int ERROR_NO_SERVICE = 20001;

    private static SpeechRecognizer instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (instance == null) {
            instance = new SpeechRecognizer();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initListener.onInit(0);
            }
        });
        return instance;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ERROR_NO_SERVICE, "无法连接语音识别服务"));
            }
        });
        return 0;
    }

    public void stopListening() {
    }

    public void cancel() {
        main.removeCallbacksAndMessages(null);
    }
}
