package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Changyan comment SDK. It asks the comment server at {@link #BASE_URL} (the
 * stand-in server, stubs/server) over HTTP, off the main thread, and answers the listener on the
 * main looper. The HTTP contract is in the README. Parameters the server does not use (category,
 * hot-comment count, order, style, depth, sub-comment count) are not sent.
 */
public class CyanSdk {

    static final String BASE_URL = "http://changyan.example/api/";

    private static CyanSdk instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /**
     * Gives the id of the topic of a source id (the server makes an empty topic for a new one).
     */
    public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                          int pageSize, int hotSize, String orderBy, String style, int depth, int subSize,
                          CyanRequestListener<TopicLoadResp> listener) {
        HttpUrl url = HttpUrl.get(BASE_URL + "topic/load").newBuilder()
                .addQueryParameter("source_id", topicSourceId)
                .addQueryParameter("url", topicUrl)
                .addQueryParameter("title", topicTitle)
                .build();
        get(url, TopicLoadResp.class, listener);
    }

    /**
     * Gives one page (from 1) of a topic's comments, newest first.
     */
    public void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, String style,
                                 int depth, int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        HttpUrl url = HttpUrl.get(BASE_URL + "topic/comments").newBuilder()
                .addQueryParameter("topic_id", String.valueOf(topicId))
                .addQueryParameter("page_size", String.valueOf(pageSize))
                .addQueryParameter("page_no", String.valueOf(pageNo))
                .build();
        get(url, TopicCommentsResp.class, listener);
    }

    /**
     * Posts a comment to a topic; the server keeps it as the topic's newest comment.
     */
    public void submitComment(long topicId, String content, CyanRequestListener<SubmitResp> listener) {
        FormBody body = new FormBody.Builder()
                .add("topic_id", String.valueOf(topicId))
                .add("content", content)
                .build();
        send(new Request.Builder().url(BASE_URL + "comment/submit").post(body).build(), SubmitResp.class, listener);
    }

    private <T> void get(HttpUrl url, final Class<T> type, final CyanRequestListener<T> listener) {
        send(new Request.Builder().url(url).build(), type, listener);
    }

    private <T> void send(Request request, final Class<T> type, final CyanRequestListener<T> listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, new CyanException("无法连接评论服务"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    if (!response.isSuccessful()) {
                        ErrorReply reply = gson.fromJson(body, ErrorReply.class);
                        fail(listener, new CyanException(reply != null && reply.error_msg != null
                                ? reply.error_msg : "评论服务出错：HTTP " + response.code()));
                        return;
                    }
                    final T result = gson.fromJson(body, type);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestSucceeded(result);
                        }
                    });
                } catch (JsonParseException e) {
                    fail(listener, new CyanException("评论服务的回复无法读取"));
                }
            }
        });
    }

    private <T> void fail(final CyanRequestListener<T> listener, final CyanException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(e);
            }
        });
    }

    /** The body of a reply with an error status. */
    private static class ErrorReply {
        String error_msg;
    }
}
