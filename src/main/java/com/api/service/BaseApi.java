/*
 * Subclasses get their Retrofit service when they are constructed and send each call through
 * request with a CallBack. The cache flag and cache address are read once when request starts, so
 * the chained setters must run before it; changing them later does not affect a call already made.
 * Any failure, including one raised inside ResultFilter, reaches onError as an ApiException built
 * by FactoryException.
 */
package com.api.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.ResultFilter;
import com.api.entity.BaseEntity;
import com.api.entity.NetCacheEntity;
import com.api.exception.FactoryException;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.db.NetCacheManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 新闻接口的基类：请求在 io 线程执行，经 ResultFilter 取出数据后在主线程回调；context 为
 * RxAppCompatActivity 时随其销毁而取消。开启缓存且设置了缓存地址时，成功回调之后把数据（回调可能已就地
 * 整理过）以 JSON 存入 NetCacheManager，供各 loadXxxFromCache 读取。
 */
public abstract class BaseApi {

    protected Context context;
    protected RetrofitService apiService;

    private boolean cacheEnabled = false;
    private String cacheUrl;
    /**
     * 是否显示加载提示；当前没有调用方打开它，不显示任何提示。
     */
    private boolean showLoading = false;

    public BaseApi(Context context) {
        this.context = context;
        this.apiService = RetrofitHelper.getInstance().createService();
    }

    public BaseApi setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public boolean isCache() {
        return cacheEnabled;
    }

    public BaseApi setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
        return this;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @SuppressLint("CheckResult")
    protected <T> void request(Observable<BaseEntity<T>> observable, final CallBack<T> callBack) {
        // Caching needs both the flag and a non-empty address, and null here means nothing is
        // saved. For example, cacheEnabled true with cacheUrl "" saves nothing.
        final String saveUrl = cacheEnabled && !TextUtils.isEmpty(cacheUrl) ? cacheUrl : null;
        Observable<T> result = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new ResultFilter<T>());
        if (context instanceof RxAppCompatActivity) {
            // Binding until DESTROY disposes the subscription when the activity is destroyed, so
            // neither callback runs after that.
            result = result.compose(((RxAppCompatActivity) context).<T>bindUntilEvent(ActivityEvent.DESTROY));
        }
        result.observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    callBack.onSuccess(data);
                    if (saveUrl != null) {
                        NetCacheManager.getInstance().save(new NetCacheEntity(saveUrl, System.currentTimeMillis(), new Gson().toJson(data)));
                    }
                }, throwable -> callBack.onError(FactoryException.fromThrowable(throwable)));
    }
}
