package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

/**
 * Stand-in for the Changyan comment SDK's reply to listing a topic's comments: one page of them.
 * Fields are named as the server's JSON names them.
 */
public class TopicCommentsResp {

    public List<Comment> comments;
}
