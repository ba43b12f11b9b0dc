/*
 * Builds a dialog in code that holds a status text and a horizontal bar used as a volume meter,
 * and drives a SpeechRecognizer created in onStart. The recognizer's listener reports readiness,
 * volume, end of speech, results and errors. A result sends its first candidate to the callback,
 * then either restarts listening in continuous mode or dismisses the dialog. Both setters only
 * store fields that are read when listener events arrive. onDismiss destroys the recognizer and
 * clears the field.
 */
package com.calbedor.bj.zxs.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.listener.SpeakRecognizerCallback;

import java.util.ArrayList;

/**
 * Voice input: listens through the system speech recognizer and hands the recognised text to the
 * callback, then closes. In continuous mode it listens again after each result until closed.
 * Errors go to the callback and close the dialog.
 */
public class SpeakToTxtDialog extends DialogFragment {

    private boolean continuous;
    /**
     * Both this and continuous live only in fields, not in arguments, so a fragment the system
     * recreates comes back with no callback and with continuous false.
     */
    private SpeakRecognizerCallback recognizerCallback;
    private SpeechRecognizer recognizer;
    private TextView statusView;
    private ProgressBar volumeBar;

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public void setRecognizerCallback(SpeakRecognizerCallback recognizerCallback) {
        this.recognizerCallback = recognizerCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Converts 20dp into pixels for the current screen density, for example 40px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LinearLayout box = new LinearLayout(getActivity());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        statusView = new TextView(getActivity());
        statusView.setText(R.string.speak_to_txt_listening);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        box.addView(statusView);
        volumeBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 12, and rmsdB truncated to an int and clamped at 0, any reading of 12
        // or more fills the bar and any negative reading empties it.
        volumeBar.setMax(12);
        box.addView(volumeBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(box);
        dialog.setTitle(R.string.speak_to_txt_title);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog becomes visible again; the null check keeps a single
        // recognizer and listening session instead of starting a new one each time.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());
            recognizer.setRecognitionListener(listener);
            startListening();
        }
    }

    private void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The language is fixed to Mandarin Chinese (zh-CN) whatever the device locale.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
    }

    private final RecognitionListener listener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            if (recognizerCallback != null) {
                recognizerCallback.onStart();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            volumeBar.setProgress(Math.max(0, (int) rmsdB));
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            statusView.setText(R.string.speak_to_txt_recognizing);
        }

        @Override
        public void onError(int error) {
            if (recognizerCallback != null) {
                // The raw SpeechRecognizer error code is passed into the message format, so the
                // user sees the number.
                recognizerCallback.onError(getString(R.string.speak_to_txt_error, error));
            }
            // The allowing-state-loss variant does not throw when an error or result arrives after
            // the activity has saved its state.
            dismissAllowingStateLoss();
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first candidate is passed on. A missing or empty list sends nothing, but
            // the code below still restarts or closes.
            if (texts != null && !texts.isEmpty() && recognizerCallback != null) {
                recognizerCallback.onResult(texts.get(0));
            }
            if (continuous) {
                statusView.setText(R.string.speak_to_txt_listening);
                // Listening restarts with the same recognizer and a fresh intent, so a continuous
                // session ends only through an error or a dismiss.
                startListening();
            } else {
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (recognizer != null) {
            // The recognizer is released and the field set to null, so a later onStart would
            // create a fresh one.
            recognizer.destroy();
            recognizer = null;
        }
        super.onDismiss(dialog);
    }
}
