/*
 * Turns any Throwable from a request into an ApiException by testing its type in a fixed order and
 * keeping the original as the cause.
 */
package com.api.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * 把请求中出现的任何异常转成 ApiException：服务器的 HTTP 错误保留其状态码，解析失败为 4，
 * 网络不通或超时为 3，其余为 1
 */
public class FactoryException {

    public static final int UNKNOWN = 1;
    public static final int NETWORK = 3;
    public static final int PARSE = 4;

    public static ApiException fromThrowable(Throwable e) {
        // Checked first so an error that is already an ApiException keeps its code and message
        // instead of falling through to code 1.
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof HttpTimeException) {
            return new ApiException((HttpTimeException) e);
        } else if (e instanceof HttpException) {
            // The HTTP status becomes the code, so a 404 reports code 404 with the message
            // 服务器错误（404）.
            int code = ((HttpException) e).code();
            return new ApiException(e, code, "服务器错误（" + code + "）");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, PARSE, "数据解析错误");
        } else if (e instanceof IOException) {
            return new ApiException(e, NETWORK, "网络连接失败");
        }
        return new ApiException(e, UNKNOWN, "未知错误");
    }
}
