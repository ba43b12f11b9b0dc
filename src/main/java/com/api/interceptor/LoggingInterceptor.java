/*
 * OkHttp interceptor that can only be made through its Builder. It keeps the Builder itself and
 * reads its settings on every call, so changing the Builder after build still changes the logging.
 * When logging is on, it writes one line before sending and one line after the response, with the
 * elapsed milliseconds; otherwise it just forwards the request.
 */
package com.api.interceptor;

import android.util.Log;

import com.api.interceptor.utils.Level;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录请求与返回的日志（loggable 为 false 或 level 为 NONE 时不记录）；logType 为 android.util.Log 的优先级
 */
public class LoggingInterceptor implements Interceptor {

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable || builder.level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.println(builder.logType, builder.requestTag, request.method() + " " + request.url());
        long start = System.nanoTime();
        // If proceed throws, no response line is written and the exception goes on to the caller.
        Response response = chain.proceed(request);
        // Nanoseconds are divided by one million and truncated, so 2,499,999 ns is logged as 2ms.
        long ms = (System.nanoTime() - start) / 1000000L;
        Log.println(builder.logType, builder.responseTag, response.code() + " " + request.url() + " (" + ms + "ms)");
        return response;
    }

    public static class Builder {
        /**
         * Defaults to false, so a Builder left unchanged logs nothing even though level starts at
         * BASIC.
         */
        private boolean loggable;
        private Level level = Level.BASIC;
        private int logType = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder logType(int logType) {
            this.logType = logType;
            return this;
        }

        public Builder requestTag(String requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        public Builder responseTag(String responseTag) {
            this.responseTag = responseTag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
