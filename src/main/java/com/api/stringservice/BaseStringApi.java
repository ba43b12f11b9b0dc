/*
 * Base for the string-response API wrappers: each subclass takes the shared Retrofit service from
 * the helper singleton in its constructor, builds a request Observable from it and hands it, with
 * an Observer, to subscribe. subscribe runs the request on an IO thread and delivers results on
 * the main thread. toApiException turns any failure into an ApiException. The cache flag and tag
 * are plain state that subclasses read inside their response handlers to decide whether to save a
 * response and under which key.
 */
package com.api.stringservice;

import android.content.Context;

import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseStringApi {

    private String tag;
    /**
     * Off by default; subclasses read it when the response arrives, not when the request starts,
     * so a later change still applies to a request already in flight.
     */
    private boolean cacheEnabled = false;
    private boolean enabled = true;

    public StringRetrofitService service;
    protected Context context;


    BaseStringApi(Context context) {
        this.service = StringRetrofitHelper.getInstance().getService();
        this.context = context;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public String getTag() {
        return tag;
    }

    public BaseStringApi setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @SuppressWarnings("unchecked")
    protected void subscribe(Observable observable, @NonNull Observer observer) {
        // When the context is an RxAppCompatActivity, the chain ends at the activity's DESTROY
        // event, so no observer callback runs after the screen is destroyed; any other context
        // gets no lifecycle binding.
        if (context instanceof RxAppCompatActivity) {
            observable = observable.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * @return 错误码转换
     */
    ApiException toApiException(Throwable e) {
        // An exception that is already an ApiException passes through unchanged, so it is not
        // wrapped a second time; anything else is converted by the factory.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }

        return FactoryException.fromThrowable(e);
    }
}
