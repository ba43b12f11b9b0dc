package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech synthesizer. No speech engine can be had here, so no sound is
 * made; the synthesizer "reads" the text at the pace of speech and reports it to the listener on
 * the main looper, in order: onSpeakBegin, onSpeakProgress after each character, then
 * onCompleted(null) once the last one is read. The "speed" parameter (0 to 100, default 50) sets
 * the pace: 300 ms a character at 0, 200 ms at 50, 100 ms at 100. Pausing and resuming hold and
 * go on from the character being read, reporting onSpeakPaused and onSpeakResumed; stopping or
 * starting new text drops what was left, with no more reports. Empty text completes with an
 * error. Other parameters (voice, background sound, audio focus) are kept and change nothing.
 */
public class SpeechSynthesizer {

    /** Error code of text that has nothing to read. */
    public static final int ERROR_EMPTY_TEXT = 20009;

    private static SpeechSynthesizer instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();

    private String text;
    private int spoken;
    private long charMillis;
    private boolean paused;
    private SynthesizerListener listener;

    private final Runnable readNext = new Runnable() {
        @Override
        public void run() {
            spoken++;
            SynthesizerListener current = listener;
            if (spoken < text.length()) {
                main.postDelayed(this, charMillis);
                current.onSpeakProgress(spoken * 100 / text.length(), spoken - 1, spoken);
            } else {
                listener = null;
                current.onSpeakProgress(100, spoken - 1, spoken);
                current.onCompleted(null);
            }
        }
    };

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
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
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        if (text == null || text.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(new SpeechError(ERROR_EMPTY_TEXT, "没有可朗读的文字"));
                }
            });
            return 0;
        }
        String speed = parameters.get("speed");
        this.charMillis = 300 - 2 * Integer.parseInt(speed == null ? "50" : speed);
        this.text = text;
        this.spoken = 0;
        this.listener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        main.postDelayed(readNext, charMillis);
        return 0;
    }

    public void pauseSpeaking() {
        if (listener == null || paused) {
            return;
        }
        paused = true;
        main.removeCallbacks(readNext);
        final SynthesizerListener current = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                current.onSpeakPaused();
            }
        });
    }

    public void resumeSpeaking() {
        if (listener == null || !paused) {
            return;
        }
        paused = false;
        final SynthesizerListener current = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                current.onSpeakResumed();
            }
        });
        main.postDelayed(readNext, charMillis);
    }

    public void stopSpeaking() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        paused = false;
    }
}
