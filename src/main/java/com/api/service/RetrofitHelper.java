/*
 * Builds one shared Retrofit instance and creates RetrofitService implementations from it. The
 * Holder class creates the singleton on the first getInstance call. Its constructor sets up OkHttp
 * with timeouts and two interceptors before Retrofit is built, so createService works from then
 * on. Responses are converted with Gson, and service methods can return RxJava 2 types.
 */
package com.api.service;

import com.api.interceptor.HttpCommonInterceptor;
import com.api.interceptor.LoggingInterceptor;
import com.api.interceptor.utils.Level;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@NBSInstrumented
class RetrofitHelper {
    private Retrofit retrofit = null;

    private RetrofitHelper() {
        initRetrofit();
    }

    /**
     * The JVM initialises Holder on first access, which makes creation lazy and thread-safe
     * without locking.
     */
    private static class Holder {
        private static RetrofitHelper instance = new RetrofitHelper();
    }

    public static RetrofitHelper getInstance() {
        return Holder.instance;
    }

    private void initRetrofit() {
        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        // Interceptors run in the order they are added, so the logging interceptor sees each
        // request after HttpCommonInterceptor has passed it on.
        builder.addInterceptor(new HttpCommonInterceptor());

        builder.addInterceptor(createLoggingInterceptor());

        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl("http://dw.news.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Each call builds a new service proxy from the shared Retrofit instance.
     */
    RetrofitService createService() {
        return retrofit.create(RetrofitService.class);
    }


    /**
     * 创建LoggingInterceptor
     */
    public LoggingInterceptor createLoggingInterceptor() {
        LoggingInterceptor.Builder httpLoggingInterceptor = new LoggingInterceptor.Builder()
                .loggable(false)
                .setLevel(Level.BASIC)
                .logType(4)
                .requestTag("Request")
                .responseTag("Response");
        return httpLoggingInterceptor.build();
    }
}
