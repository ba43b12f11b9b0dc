package com.sohu.cyan.android.sdk.entity;

/**
 * Stand-in for the Changyan comment SDK's comment. create_time is in epoch milliseconds. Fields
 * are named as the server's JSON names them.
 */
public class Comment {

    public long comment_id;
    public String content;
    public long create_time;
    public String ip_location;
    public Passport passport;
}
