package com.sohu.cyan.android.sdk.http.response;

/**
 * Stand-in for the Changyan comment SDK's reply to posting a comment. The server answers with the
 * new comment's id, which no caller reads.
 */
public class SubmitResp {
}
