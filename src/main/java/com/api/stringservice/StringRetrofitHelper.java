/*
 * Holds one Retrofit instance set up for raw string bodies and RxJava2 observables. It is built
 * the first time getInstance is called, because the nested holder class is initialized only then.
 * getService creates the typed service proxy on its first call and returns the same proxy
 * afterwards.
 */
package com.api.stringservice;

import android.support.annotation.NonNull;

import com.api.interceptor.HttpCommonInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@NBSInstrumented
class StringRetrofitHelper {

    private Retrofit retrofit = null;
    private StringRetrofitService service = null;

    /**
     * Class initialization runs once, on first access to getInstance, so the helper and its
     * Retrofit instance are built once and lazily.
     */
    private static class Holder {
        private static StringRetrofitHelper instance = new StringRetrofitHelper();
    }

    private StringRetrofitHelper() {
        initRetrofit();
    }

    public static StringRetrofitHelper getInstance() {
        return Holder.instance;
    }

    private void initRetrofit() {
        OkHttpClient.Builder okBuilder = NBSOkHttp3Instrumentation.builderInit();
        // Connect, write and read timeouts are 10 seconds each; a timeout reaches the observers as
        // onError.
        okBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okBuilder.writeTimeout(10, TimeUnit.SECONDS);
        okBuilder.readTimeout(10, TimeUnit.SECONDS);
        // The common interceptor is added to every request made through this client.
        okBuilder.addInterceptor(new HttpCommonInterceptor());


        // The scalars converter is what lets the service methods return Observable<String> holding
        // the raw response body.
        retrofit = new Retrofit.Builder()
                // 设置OKHttpClient
                .client(okBuilder.build())
                // 设置baseUrl
                .baseUrl("http://dw.newsapp.example/newsapp/")
                // ResponseBody转换工厂
                .addConverterFactory(ScalarsConverterFactory.create())
                // RxJava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @NonNull
    StringRetrofitService getService() {
        // Created on the first call and reused after that.
        if (service == null) {
            service = retrofit.create(StringRetrofitService.class);
        }
        return service;
    }
}
