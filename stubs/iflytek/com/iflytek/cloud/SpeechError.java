package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's error: a code and a description the app may show.
 */
public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
