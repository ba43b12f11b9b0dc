package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's recognition result. The stand-in recognizer never
 * recognizes anything, so none is ever handed out.
 */
public class RecognizerResult {

    private String resultString;

    public String getResultString() {
        return resultString;
    }
}
