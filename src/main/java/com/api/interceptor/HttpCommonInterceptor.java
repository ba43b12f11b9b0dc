/*
 * OkHttp interceptor that rebuilds each outgoing request with Accept-Charset set to UTF-8,
 * replacing any earlier value of that header, and then passes it down the chain.
 */
package com.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共请求头：要求以 UTF-8 返回文字
 */
public class HttpCommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept-Charset", "UTF-8")
                .build();
        return chain.proceed(request);
    }
}
