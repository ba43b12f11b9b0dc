package com.sohu.cyan.android.sdk.entity;

/**
 * Stand-in for the Changyan comment SDK's commenter profile. Fields are named as the server's
 * JSON names them.
 */
public class Passport {

    public String nickname;
    public String img_url;
}
