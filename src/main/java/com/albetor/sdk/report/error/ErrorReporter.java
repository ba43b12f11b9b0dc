package com.albetor.sdk.report.error;

import android.util.Log;

/**
 * Reports errors of the SDK, with the data that caused them, to the log.
 */
public final class ErrorReporter {

    private static final String TAG = "SdkError";
    private static final ErrorReporter instance = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(Throwable error, String data) {
        Log.e(TAG, "data: " + data, error);
    }
}
