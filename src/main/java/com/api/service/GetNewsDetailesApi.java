/*
 * Loads a news detail screen from five sources merged with concatEager: content, read count, ad,
 * editor picks and the "everyone is reading" list. Results reach a GetNewsDetailCallback on the
 * main thread, one at a time, in that list order. Content is read from the local cache first, and
 * only on a miss is it fetched from the network and cached. Once content is known, a separate
 * request loads its related event. The other four sources replace their errors with empty objects,
 * so an error in them never reaches onError. Subscriptions end when the activity is destroyed, and
 * the context is cast to RxAppCompatActivity for that.
 */
package com.api.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.api.ResultFilter;
import com.api.entity.ContentAdEntity;
import com.api.entity.ContentReadCountEntity;
import com.api.entity.NewsContentEntity;
import com.api.entity.NewsEventEntity;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.db.NewsContentCacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取新闻详情信息
 */
@NBSInstrumented
public class GetNewsDetailesApi extends BaseApi{

    /**
     * The cache key is built from this template. The read and the write both format it with
     * eventId, classify and language, so they address the same entry.
     */
    private String contentUrlTemplate = "newsContent?dtp=7&id=%1$sd&classify=%2$s&language=%3$s";

    public GetNewsDetailesApi(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    public void loadNewsDetail(final String eventId,
                               final String postId,
                               final String classify,
                               final String language,
                               final String post_supportCacheKey,
                               final GetNewsDetailCallback callback) {
        // concatEager subscribes to all sources at once but emits in list order. Content is always
        // delivered first, even when a later source answers sooner, which buffers it.
        List<ObservableSource<?>> observableList = new ArrayList<ObservableSource<?>>();

        // 1. 内容：先读缓存，再请求网络并写入缓存
        observableList.add(Observable.concat(Observable
                .create((ObservableOnSubscribe<NewsContentEntity>) e -> {
                    // On a cache hit the emitter emits without completing, so concat never
                    // subscribes to the network source and firstOrError takes the cached value. On
                    // a miss it completes, and concat falls through to the network.
                    readCachedNewsContent(eventId, classify, language, post_supportCacheKey, e);
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()),
                ("pic".equals(classify) ? apiService.fetchNewsPicture(language, 2, eventId, postId)
                        : apiService.fetchNewsContent(language, eventId, postId, 7))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .map(new ResultFilter<>())
                        .map(o -> {
                            // The network result is stored as JSON and then passed on unchanged,
                            // so the next open of this article is served from the cache.
                            return cacheNewsContent(eventId, classify, language, post_supportCacheKey, o);
                        })
        ).firstOrError().doOnSuccess(new Consumer<Object>() {

            @Override
            public void accept(Object o) throws Exception {
                // The event id comes from the loaded content, not from the eventId argument. The
                // cast relies on this chain only ever producing NewsContentEntity.
                String eventID = ((NewsContentEntity) o).getEventId();
                // This request runs outside the concatEager merge. onEventLoaded may arrive before
                // or after the other callbacks, and its errors are not routed to callback.onError.
                apiService.fetchContentEvent(language, eventID)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .map(new ResultFilter<NewsEventEntity>())
                        .compose(((RxAppCompatActivity) context).<NewsEventEntity>bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        (Consumer<NewsEventEntity>) eventEntity -> {
                            if (callback != null) callback.onEventLoaded(eventEntity);
                        }
                );
            }
        }).toObservable());

        // 2. 阅读数
        observableList.add(apiService.fetchReadCount(eventId, language, classify)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .map(new ResultFilter<ContentReadCountEntity>())
                .onErrorResumeNext((Throwable e) -> onReadCountError(e))
        );

        // 3. 广告
        observableList.add(apiService.fetchContentAd(language)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .map(new ResultFilter<ContentAdEntity>())
                .onErrorResumeNext((Throwable e) -> onAdError(e)));

        // 4. 更多推荐阅读
        observableList.add(apiService.fetchEditorPickList(language, 1, 10)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .map(new ResultFilter<List<NewsListEntity>>())
                .map(news -> toEditorPicks(news))
                .onErrorResumeNext((Throwable e) -> onEditorPicksError(e)));

        // 5. 大家都在看
        observableList.add(apiService.fetchAbsNewsList(eventId, 0, 25, "0", language, AppConstant.userId, classify)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .map(new ResultFilter<List<NewsListEntity>>())
                .map(news -> toRecommondList(news))
                .onErrorResumeNext((Throwable e) -> onRecommondListError(e)));

        // bindUntilEvent disposes every merged source on DESTROY, so no callback runs after the
        // activity is gone.
        Observable.concatEager(observableList).compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // A null callback is allowed; results are then simply dropped.
                        if (callback == null) return;

                        // Dispatch is by runtime type. The two news lists are wrapped in distinct
                        // classes because both would otherwise be List<NewsListEntity> and could
                        // not be told apart.
                        if (o instanceof ContentAdEntity) {
                            callback.onAdLoaded((ContentAdEntity) o);
                        } else if (o instanceof NewsContentEntity) {
                            callback.onContentLoaded((NewsContentEntity) o);
                        } else if (o instanceof EditorPicksEntity) {
                            // After a fallback the wrapper's items are null, which is why the
                            // callback parameters are @Nullable.
                            callback.onEditorPicksLoaded(((EditorPicksEntity) o).getItems());
                        } else if (o instanceof RecommondListEntity) {
                            callback.onRecommondLoaded(((RecommondListEntity) o).getItems());
                        } else if (o instanceof ContentReadCountEntity) {
                            callback.onReadCountLoaded((ContentReadCountEntity) o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) return;

                        // Other throwables are converted, so onError always receives an
                        // ApiException.
                        if (e instanceof ApiException) {
                            callback.onError(((ApiException) e));
                        } else {
                            callback.onError(FactoryException.fromThrowable(e));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void readCachedNewsContent(String eventId, String channelId, String language,
                                       String post_supportCacheKey,
                                       ObservableEmitter<NewsContentEntity> e) throws Exception {
        String content = NewsContentCacheManager.getInstance()
                .getContent(String.format(contentUrlTemplate, eventId, channelId, language), post_supportCacheKey);


        // Empty content, a null parse result or a JSON parse failure all complete without a value
        // and count as a cache miss.
        if (!TextUtils.isEmpty(content)) {
            try {
                Gson gson = new Gson();
                NewsContentEntity bean = gson.fromJson(content, NewsContentEntity.class);
                if (bean != null) {
                    e.onNext(bean);
                } else {
                    e.onComplete();
                }
            } catch (Exception ex) {
                e.onComplete();
            }

        } else {
            e.onComplete();
        }
    }

    /**
     * Returns its input unchanged, so it can sit inside map as a pass-through side effect.
     */
    private Object cacheNewsContent(String eventId, String classify
            , String language, String post_supportCacheKey, Object o) throws Exception {
        NewsContentCacheManager.getInstance().saveContent(String.format(contentUrlTemplate, eventId, classify, language),
                post_supportCacheKey,new Gson().toJson(o));
        return o;
    }

    /**
     * This and the other fallbacks below feed onErrorResumeNext. Each emits one empty object and
     * so turns a failure into an ordinary result.
     */
    private static ObservableSource onReadCountError(Throwable e) throws Exception {
        return Observable.just(new ContentReadCountEntity());
    }

    private static ObservableSource onAdError(Throwable e) throws Exception {
        return Observable.just(new ContentAdEntity());
    }

    /**
     * Wraps the list so onNext can tell editor picks apart from the recommended list.
     */
    private EditorPicksEntity toEditorPicks(List<NewsListEntity> news) throws Exception {
        EditorPicksEntity bean = new EditorPicksEntity();
        bean.setItems(news);
        return bean;
    }

    private ObservableSource onEditorPicksError(Throwable e) throws Exception {
        return Observable.just(new EditorPicksEntity());
    }

    private RecommondListEntity toRecommondList(List<NewsListEntity> news) throws Exception {
        RecommondListEntity bean = new RecommondListEntity();
        bean.setItems(news);
        return bean;
    }

    private ObservableSource onRecommondListError(Throwable e) throws Exception {
        return Observable.just(new RecommondListEntity());
    }

    /**
     * All methods run on the main thread. onContentLoaded is called before read count, ad, editor
     * picks and recommendations, while onEventLoaded has no fixed position.
     */
    public interface GetNewsDetailCallback {
        void onContentLoaded(NewsContentEntity bean);


        void onEventLoaded(NewsEventEntity eventsEntity);

        void onEditorPicksLoaded(@Nullable List<NewsListEntity> news);

        void onRecommondLoaded(@Nullable List<NewsListEntity> news);

        void onReadCountLoaded(ContentReadCountEntity bean);

        void onAdLoaded(ContentAdEntity bean);

        void onError(ApiException e);
    }

    /**
     * A type marker only. Its items stay null when it comes from the error fallback.
     */
    private class EditorPicksEntity {
        private List<NewsListEntity> items;

        public List<NewsListEntity> getItems() {
            return items;
        }

        public void setItems(List<NewsListEntity> items) {
            this.items = items;
        }
    }



    /**
     * Same role as EditorPicksEntity, for the "everyone is reading" list.
     */
    private class RecommondListEntity {
        private List<NewsListEntity> items;

        public List<NewsListEntity> getItems() {
            return items;
        }

        public void setItems(List<NewsListEntity> items) {
            this.items = items;
        }
    }
}
