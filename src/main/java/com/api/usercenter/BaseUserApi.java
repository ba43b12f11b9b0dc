/*
 * Runs user-center requests through one shared RxJava pipeline and hands their results to a
 * CallBack. Subclasses build an Observable from the shared service and pass it to
 * requestWithLifecycle. That method subscribes on the IO scheduler, runs the result filter, then
 * switches to the main thread before calling onSuccess. Any throwable from the request, the filter
 * or the callback itself ends in the error consumer, which reports it as an ApiException when a
 * callback is given.
 */
package com.api.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.api.CallBack;
import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import javax.annotation.Nullable;

public class BaseUserApi {

    /**
     * Taken from the helper singleton, so every instance talks through the same Retrofit service.
     */
    public UsercCenterService userCenterService = UserCenterRetrofitHelper.getInstance().getService();

    public BaseUserApi setSilent(boolean silent) {
        return this;
    }

    @SuppressLint("CheckResult")
    protected <T> void requestWithLifecycle(Context context, Observable<T> upstream, @Nullable final CallBack callBack) {
        Observable observable = upstream;
        // Only activity contexts get lifecycle binding; an application context leaves the request
        // running until it finishes.
        if (context instanceof RxAppCompatActivity) {
            RxAppCompatActivity activity = (RxAppCompatActivity) context;
            observable = upstream.compose(activity.bindUntilEvent(ActivityEvent.DESTROY));
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new UserCenterResultFilter())               // 过滤结果
                .observeOn(AndroidSchedulers.mainThread())             // 在主线程回调
                .map(result -> {
                    // With a null callback the result is discarded, and the error handler below
                    // drops failures too.
                    if (callBack == null) return result;
                    callBack.onSuccess(result);
                    return result;
                })
                .subscribe(Functions.emptyConsumer(), new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        handleError((Throwable) throwable);
                    }

                    public void handleError(Throwable e) {
                        CallBack cb = callBack;
                        if (cb == null) return;
                        if (e instanceof ApiException) {
                            cb.onError((ApiException) e);
                        } else {
                            cb.onError(FactoryException.fromThrowable(e));
                        }
                    }
                });

    }
}
