package com.sohu.cyan.android.sdk.http.response;

/**
 * Stand-in for the Changyan comment SDK's reply to loading a topic: the comment server's id of
 * the topic. Fields are named as the server's JSON names them.
 */
public class TopicLoadResp {

    public long topic_id;
}
