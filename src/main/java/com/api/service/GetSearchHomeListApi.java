/*
 * Builds the search home page from three independent requests in the chosen language: hot words, a
 * dlf search entity and the recommended news list. Each request falls back to an empty result on
 * error, so one failing request does not stop the other two from reaching the caller.
 * Observable.concatEager subscribes to all three at once but emits their results in list order. On
 * the main thread, onNext dispatches each result by its runtime type to the matching
 * GetSearchHomeCallback method. The two list results are wrapped in private holder classes
 * because, as plain lists, they could not be told apart at runtime.
 */
package com.api.service;

import android.content.Context;
import android.support.annotation.Nullable;

import com.api.ResultFilter;
import com.api.entity.DlfInSearchEntity;
import com.api.entity.HotWordsEntity;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.cns.mc.activity.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetSearchHomeListApi extends BaseApi {

    /**
     * onHotWords and onTjList receive null when their request failed, because the fallback holders
     * leave the list unset. In the same case onDlfSearch receives an empty DlfInSearchEntity.
     */
    public interface GetSearchHomeCallback {
        void onDlfSearch(DlfInSearchEntity dlfSearch);
        void onApiError(ApiException error);
        void onHotWords(@Nullable List<HotWordsEntity> hotWords);
        void onTjList(@Nullable List<NewsListEntity> tjList);
    }

    public GetSearchHomeListApi(Context context) {
        super(context);
    }

    public void loadSearchHome(GetSearchHomeCallback callback) {

        String language = "";
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            language = "chs";
        } else {
            language = "cht";
        }

        // The order in which the three sources are added below fixes the order of the callbacks:
        // hot words, then dlf search, then the recommended list.
        List<Observable<Object>> observableList = new ArrayList<>();
        Observable<Object> hotObservable, dlfSearchObservable, tjListObservable ;

        //热词
        hotObservable = apiService.fetchHotWords(language)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new ResultFilter())
                .map(o -> wrapHotWords(o))
                .onErrorResumeNext((Object o) -> emptyHotWords(o));

        //多来福
        dlfSearchObservable = apiService.fetchDlfInSearch(language)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new ResultFilter())
                .onErrorResumeNext((Object o) ->emptyDlfSearch(o));

        //推荐列表
        tjListObservable = apiService.postChannelNewsForUser(context.getResources().getString(R.string.recommend), language, "tj", AppConstant.userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new ResultFilter())
                .map(o -> wrapTjList(o))
                .onErrorResumeNext((Object o) -> emptyTjList(o));

        // The dlf result needs no holder because DlfInSearchEntity is already a distinct type. The
        // recommend request sends the R.string.recommend text, "tj" and AppConstant.userId.
        observableList.add(hotObservable);
        observableList.add(dlfSearchObservable);
        observableList.add(tjListObservable);

        // The context must be an RxAppCompatActivity. The stream is disposed on DESTROY, after
        // which no further results are dispatched.
        Observable.concatEager(observableList)
                .compose(((RxAppCompatActivity) context)
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Object object) {
                        // With a null callback, results are dropped; objects of any other type are
                        // ignored.
                        if (callback != null) {
                            if (object instanceof DlfInSearchEntity) {
                                callback.onDlfSearch((DlfInSearchEntity)object);
                            } else if (object instanceof SearchHotWordsEntity) {
                                callback.onHotWords(((SearchHotWordsEntity) object).getHotWords());
                            } else if (object instanceof SearchTjListEntity) {
                                callback.onTjList(((SearchTjListEntity) object).getNewsList());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 热词
     */
    private Object wrapHotWords(Object o) throws Exception {
        // The unchecked cast expects ResultFilter to yield a List<HotWordsEntity>; the wrapping
        // lets onNext tell this list apart from the recommended one.
        SearchHotWordsEntity entity = new SearchHotWordsEntity();
        entity.setHotWords((List<HotWordsEntity>)o);
        return entity;
    }

    private Object emptyHotWords(Object o) throws Exception {
        // Used as the resume source: it emits one holder whose list is null, then completes.
        return Observable.just(new SearchHotWordsEntity());
    }

    /**
     * 多来福
     */
    private static Object emptyDlfSearch(Object o) throws Exception {
        // Because an empty entity is emitted, onDlfSearch is still called after a failure.
        return Observable.just(new DlfInSearchEntity());
    }

    /**
     * 推荐列表
     */
    private Object wrapTjList(Object o) throws Exception {
        // Same wrapping as for hot words, applied to the recommended news list.
        SearchTjListEntity entity = new SearchTjListEntity();
        entity.setNewsList((List<NewsListEntity>)o);
        return entity;
    }

    private Object emptyTjList(Object o) throws Exception {
        // Fallback that emits a holder with a null news list.
        return Observable.just(new SearchTjListEntity());
    }

    /**
     * Holder that marks a hot-word list by its type for dispatch in onNext.
     */
    private class SearchHotWordsEntity {
        private List<HotWordsEntity> hotWords;

        public List<HotWordsEntity> getHotWords() {
            return hotWords;
        }

        public void setHotWords(List<HotWordsEntity> hotWords) {
            this.hotWords = hotWords;
        }
    }

    /**
     * Holder that marks the recommended news list by its type.
     */
    private class SearchTjListEntity {
        private List<NewsListEntity> newsList;

        public List<NewsListEntity> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<NewsListEntity> newsList) {
            this.newsList = newsList;
        }
    }
}
