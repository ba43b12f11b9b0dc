/*
 * Builds the single Retrofit client for the user-center API and hands out its service interface.
 * The nested holder creates the instance on the first call to getInstance. The constructor
 * configures Retrofit right away, and getService creates the service lazily from that client.
 */
package com.api.usercenter;

import com.api.interceptor.HttpCommonInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 帮助类
 */

@NBSInstrumented
public class UserCenterRetrofitHelper {
    private Retrofit retrofit = null;
    private UsercCenterService userCenterService;

    private static class Holder {
        /**
         * Class initialization of the holder runs once, which gives a single instance created on
         * first use.
         */
        private static UserCenterRetrofitHelper instance = new UserCenterRetrofitHelper();
    }

    private UserCenterRetrofitHelper() {
        initRetrofit();
    }

    /**
     * 获取单例
     *
     * @return UserCenterRetrofitHelper
     */
    public static UserCenterRetrofitHelper getInstance() {
        return Holder.instance;
    }

    //初始化
    private void initRetrofit() {
        // Connect, write and read each wait up to ten seconds, and every request passes through
        // the common interceptor.
        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);

        builder.addInterceptor(new HttpCommonInterceptor());

        // Responses are parsed with Gson and returned as RxJava 2 Observables, which is the form
        // BaseUserApi subscribes to.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl("https://user-center.example/ucenter/api/user/")
                .addConverterFactory(GsonConverterFactory.create())//设置gson 转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    UsercCenterService getService() {
        // Created on the first call and reused on every later one.
        if (userCenterService == null) {
            userCenterService = retrofit.create(UsercCenterService.class);
        }
        return userCenterService;
    }

}
