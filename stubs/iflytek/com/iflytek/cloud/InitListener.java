package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's engine-ready listener; the code is 0 when the engine is
 * ready.
 */
public interface InitListener {

    void onInit(int code);
}
