package com.sohu.cyan.android.sdk.exception;

/**
 * Stand-in for the Changyan comment SDK's request failure; error_msg says why, as the comment
 * server or the connection to it gave it.
 */
public class CyanException extends Exception {

    public String error_msg;

    public CyanException(String error_msg) {
        super(error_msg);
        this.error_msg = error_msg;
    }
}
