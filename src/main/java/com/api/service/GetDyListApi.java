/*
 * Builds the subscription news feed for the current language, which is "chs" when
 * AppApplication.textFont equals AppConstant.jianLanguage and "cht" otherwise. It fetches a page
 * of news and one recommended "dlf" entity through apiService, expands the news rows with
 * refilterEntities and dispatchEntity, and stores both results as Gson JSON in NetCacheManager
 * under keys built from the two format strings. fetchDyList zips the two requests, drops
 * recommended items whose cname the user already subscribes to, and inserts what remains at index
 * 5 or at the end. fetchDyListPage loads later pages, and loadCachedDyList and loadCachedDlfEntity
 * rebuild the feed from the cache; each reports to a CallBack, wrapping non-ApiException errors
 * with FactoryException.fromThrowable.
 */
package com.api.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.ResultFilter;
import com.api.entity.NetCacheEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.SubscribeEntity;
import com.api.entity.ZdRecomEntity;
import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.api.exception.HttpTimeException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.db.NetCacheManager;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetDyListApi extends BaseApi {
    /**
     * Cache key for the expanded first page of news: cacheNewsList writes under it and
     * loadCachedDyList reads it back, so both must format it with the same language code.
     */
    private String newsListUrlFormat = "getSubscribeNewsList?dtp=12&language=%s";
    /**
     * Cache key for the filtered recommended entity; it is written by cacheDlfEntity and
     * cacheDlfEntityRx and read by loadCachedDyList and loadCachedDlfEntity.
     */
    private String dlfListUrlFormat = "getDlfInSubscribe?dtp=0&language=%1$s";

    public interface GetDyListCallback {
        void onFailure(ApiException e);

        void onList(@Nullable List<NewsListEntity> list);

        void onEntity(@Nullable NewsListEntity entity);
    }

    public GetDyListApi(Context context) {
        super(context);
    }

    /**
     * Loads page 1 with page size "20". Errors from the recommendation request are swallowed, so
     * only news-list failures reach onError. this.context must be an RxAppCompatActivity because
     * of the cast in compose, and the subscription ends on DESTROY.
     */
    public void fetchDyList(String[] idList, String[] ctypeList, String[] acceptList, String[] dmlList, CallBack<List<NewsListEntity>> callBack) {
        final String languageCode = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
        // The filter runs before the cache step. A result from which every item was filtered out
        // throws NO_DATA, skips the cache, and is replaced with an empty entity.
        Observable<NewsListEntity> dlfObservable = apiService.fetchDlfInSubscribe(languageCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new ResultFilter<NewsListEntity>())
                .map(entity -> {
                    //过滤已订阅的点赞电力服
                    return filterSubscribedDlf(entity);
                })
                .map(entity -> {
                    // 写入缓存
                    return cacheDlfEntity(languageCode, entity);
                })
                // 接口出错或过滤后结果为空(表示本地已全部订阅)时 降级为空数据
                .onErrorResumeNext((Function<Throwable, ObservableSource<NewsListEntity>>) e -> {
                    // 以降级 空数据
                    return fallbackEntity(e);
                });
        // Rows are expanded before they are cached, so the cached JSON already holds header and
        // footer rows and loadCachedDyList can return it without expanding again.
        Observable<List<NewsListEntity>> listObservable = apiService.fetchSubscribeNewsList(1, "20", idList, ctypeList, acceptList, dmlList, languageCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new ResultFilter<List<NewsListEntity>>())
                .map(newsList -> {
                    // 数据整合去处理
                    return normalizeList(newsList);
                })
                .map(newsList -> {
                    // 写入缓存
                    return cacheNewsList(languageCode, newsList);
                });

        // zip emits once, after both requests finish, and passes the recommended entity and the
        // expanded list to insertDlfEntity.
        Observable.zip(dlfObservable, listObservable, (dlfEntity, newsList) -> {
            return insertDlfEntity(dlfEntity, newsList);
        })
                .compose(((RxAppCompatActivity) this.context)
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List newsList) {
                        // Hands the merged list to the callback on the main thread.
                        dispatchList(newsList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a null callback, errors are dropped silently.
                        if (callBack == null) {
                            return;
                        }
                        // An ApiException is passed through as it is; any other Throwable is
                        // converted first, so the callback only ever receives ApiException.
                        if (e instanceof ApiException) {
                            callBack.onError((ApiException) e);
                        } else {
                            callBack.onError(FactoryException.fromThrowable(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Narrows the raw List from the zip to the typed list that CallBack expects.
                    public void dispatchList(List<NewsListEntity> newsList) {
                        callBack.onSuccess(newsList);
                    }
                });
    }

    /**
     * 过滤已订阅的点赞电力服
     */
    private static NewsListEntity filterSubscribedDlf(NewsListEntity entity) throws Exception {
        // The "zddlf" classify is the marker that insertDlfEntity checks. The entity is changed in
        // place. A fallback entity created on error never passes through here, so it keeps a null
        // classify and is not inserted.
        entity.setClassify("zddlf");
        // With no subscriptions, the entity is returned marked but unfiltered.
        List<SubscribeEntity> userList = SubscribeDataManager.getInstance().getSubscribedList();
        int userSize = userList.size();
        if (userSize <= 0) {
            return entity;
        }
        // A null or empty recommendation list also returns the marked entity as it is.
        List<ZdRecomEntity> recomDlfList = entity.getZdDlfList();
        if (recomDlfList == null || recomDlfList.size() <= 0) {
            return entity;
        }
        int recomDlfSize = recomDlfList.size();
        // Items are removed from a copy while the loop walks the original by index, so the indices
        // do not shift. For example, recommended A, B, C with B subscribed leaves A, C.
        List<ZdRecomEntity> mustLs = new ArrayList<>();
        mustLs.addAll(recomDlfList);
        for (int i = 0; i < recomDlfSize; i++) {
            for (int j = 0; j < userSize; j++) {
                // Items are matched by cname. remove takes out the first item equal to the matched
                // object, and a repeated match finds nothing more to remove.
                if (recomDlfList.get(i).getCname().equals(userList.get(j).getCname())) {
                    mustLs.remove(recomDlfList.get(i));
                }
            }
        }
        // If every recommended item is already subscribed, the list is empty and NO_DATA is
        // thrown. fetchDyList turns that into an empty entity, and mergeDlf catches it.
        if (mustLs.size() > 0) {
            entity.setZdDlfList(mustLs);
            return entity;
        } else {
            throw new HttpTimeException(HttpTimeException.NO_DATA);
        }
    }

    /**
     * 接口和过滤都成功 才缓存
     */
    private NewsListEntity cacheDlfEntity(String languageCode, NewsListEntity entity) throws Exception {
        // Stores the filtered entity as JSON under the dlf key. The entity is returned unchanged
        // so it can stay in the map chain. This step is only reached after the request and the
        // filter both succeed.
        NetCacheEntity cache = new NetCacheEntity(
                String.format(dlfListUrlFormat, languageCode),
                0L,
                new Gson().toJson(entity));
        NetCacheManager.getInstance().save(cache);
        return entity;
    }

    /**
     * Any error type is swallowed here, including network and ResultFilter failures, so the zipped
     * feed never fails because of the recommendation request.
     */
    private static ObservableSource fallbackEntity(Throwable throwable) throws Exception {
        // 出错时返回空实体 合并时不会插入列表
        return Observable.just(new NewsListEntity());
    }

    /**
     * Passes null as the second argument, so the contains-based skip in refilterEntities never
     * applies. The same list object is cleared, refilled and returned.
     */
    private List normalizeList(List newsList) throws Exception {
        return refilterEntities(newsList, null);
    }

    /**
     * Only page 1 from fetchDyList is cached; fetchDyListPage does not write to the cache.
     */
    private List cacheNewsList(String languageCode, List newsList) throws Exception {
        // 特别注意的是 传入的网络数据 已经过滤原流程的无效数据封装
        NetCacheEntity cache = new NetCacheEntity(
                String.format(newsListUrlFormat, languageCode),
                0L,
                new Gson().toJson(newsList));
        NetCacheManager.getInstance().save(cache);
        return newsList;
    }

    /**
     * Adds the recommended entity to newsList in place. With 8 rows it goes to index 5 and the old
     * rows 5 to 7 move down one place. With 5 rows or fewer it is appended, so 3 rows put it at
     * index 3.
     */
    private static List insertDlfEntity(NewsListEntity dlfEntity, List newsList) throws Exception {
        if (!TextUtils.isEmpty(dlfEntity.getClassify())) {
            // 如果占位电力服有值 表示 过滤匹配后仍旧存在点赞电力服
            if (newsList.size() > 5) {
                newsList.add(5, dlfEntity);
            } else {
                newsList.add(dlfEntity);
            }
        }
        return newsList;
    }

    /**
     * 获取新请求的 点赞电力服
     */
    @SuppressLint("CheckResult")
    public void fetchDlfEntity(String languageCode, CallBack<NewsListEntity> callback) {
        // Fetches the recommended entity on its own, with the caller's language code. There is no
        // error fallback, so NO_DATA after filtering, like any request failure, reaches
        // callback.onError. There is no lifecycle binding, and callback must not be null.
        apiService.fetchDlfInSubscribe(languageCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new ResultFilter<NewsListEntity>())
                .map(entity -> {
                    // Same filtering as the zipped feed, so an empty result here is an error and
                    // is not cached.
                    return filterSubscribedDlfRx(entity);
                })
                .map(entity -> {
                    return cacheDlfEntityRx(languageCode, entity);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> {
                    notifyFetchError(callback, e);
                });
    }

    /**
     * Follows the same steps as filterSubscribedDlf: mark as "zddlf", return early when there are
     * no subscriptions or no items, remove matching cnames from a copy, and throw NO_DATA when the
     * copy is empty.
     */
    private static NewsListEntity filterSubscribedDlfRx(NewsListEntity entity) throws Exception {
        entity.setClassify("zddlf");
        List<SubscribeEntity> userList = SubscribeDataManager.getInstance().getSubscribedList();
        int userSize = userList.size();
        if (userSize <= 0) {
            return entity;
        }
        List<ZdRecomEntity> recomDlfList = entity.getZdDlfList();
        if (recomDlfList == null || recomDlfList.size() <= 0) {
            return entity;
        }
        int recomDlfSize = recomDlfList.size();
        List<ZdRecomEntity> mustLs = new ArrayList<>();
        mustLs.addAll(recomDlfList);
        for (int i = 0; i < recomDlfSize; i++) {
            for (int j = 0; j < userSize; j++) {
                // Items are matched by cname and removed from the copy, never from the list being
                // iterated.
                if (recomDlfList.get(i).getCname().equals(userList.get(j).getCname())) {
                    mustLs.remove(recomDlfList.get(i));
                }
            }
        }
        if (mustLs.size() > 0) {
            entity.setZdDlfList(mustLs);
            return entity;
        } else {
            // 当发生过滤结果空的时候 抛出error
            throw new HttpTimeException(HttpTimeException.NO_DATA);
        }
    }

    /**
     * Writes under the same key as cacheDlfEntity, so whichever fetch path runs last replaces the
     * entity that the cache readers see.
     */
    private NewsListEntity cacheDlfEntityRx(String languageCode, NewsListEntity entity) throws Exception {
        // 接口和过滤都成功 才缓存
        // 缓存的确保是过滤后的结果
        NetCacheEntity cache = new NetCacheEntity(
                String.format(dlfListUrlFormat, languageCode),
                0L,
                new Gson().toJson(entity));
        NetCacheManager.getInstance().save(cache);
        return entity;
    }

    /**
     * Reports fetchDlfEntity errors, converting any non-ApiException with
     * FactoryException.fromThrowable.
     */
    private static void notifyFetchError(CallBack<NewsListEntity> callback, Throwable e) throws Exception {
        if (e instanceof ApiException) {
            callback.onError((ApiException) e);
        } else {
            callback.onError(FactoryException.fromThrowable(e));
        }
    }

    /**
     * Loads any page with page size "20", for example pageNum 2 for the second set of rows. Pages
     * are expanded like page 1, but no recommended entity is inserted and nothing is cached. The
     * lifecycle binding sits before the maps, so the request and the processing stop on DESTROY.
     */
    @SuppressLint("CheckResult")
    public void fetchDyListPage(int pageNum, String[] idList, String[] ctypeList, String[] acceptList, String[] dmlList, CallBack<List<NewsListEntity>> callback) {
        // The language code is recomputed on every call, so a font change between pages takes
        // effect on the next request.
        final String languageCode = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
        // 请求具体内容接口
        apiService.fetchSubscribeNewsList(pageNum, "20", idList, ctypeList, acceptList, dmlList, languageCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(((RxAppCompatActivity) this.context)
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .map(new ResultFilter<List<NewsListEntity>>())
                .map((Function<List, List>) list -> {
                    // 数据整合去处理
                    return normalizeListRx(list);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> {
                    notifyStreamError(callback, e);
                });
    }

    /**
     * Same expansion as normalizeList; the list is changed in place and returned.
     */
    private List normalizeListRx(List list) throws Exception {
        return refilterEntities(list, null);
    }

    /**
     * Takes a raw CallBack so it can serve the list-typed callback of fetchDyListPage.
     */
    private static void notifyStreamError(CallBack callback, Throwable e) throws Exception {
        if (e instanceof ApiException) {
            callback.onError((ApiException) e);
        } else {
            callback.onError(FactoryException.fromThrowable(e));
        }
    }

    /**
     * Rebuilds page 1 from the cache on the io thread and delivers it on the main thread. The 0
     * only starts the chain. A missing news cache becomes an onError with NO_DATA; a missing
     * recommendation cache leaves the list without it.
     */
    @SuppressLint("CheckResult")
    public void loadCachedDyList(CallBack<List<NewsListEntity>> callback) {
        final String languageCode = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return readNewsList((Integer) o);
                    }

                    // The Integer argument is ignored. TypeToken keeps the generic element type so
                    // that Gson builds NewsListEntity items and not maps.
                    public List<NewsListEntity> readNewsList(Integer params) throws Exception {
                        NetCacheEntity cache = NetCacheManager.getInstance().getCache(String.format(newsListUrlFormat, languageCode));
                        // A null cache row and an empty JSON string are both treated as having no
                        // data.
                        if (cache == null || StringUtil.isEmptyOrNull(cache.getJson())) {
                            throw new HttpTimeException(HttpTimeException.NO_DATA);
                        }
                        List<NewsListEntity> newsList = new Gson().fromJson(cache.getJson(), new TypeToken<List<NewsListEntity>>() {
                        }.getType());
                        return newsList;
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return mergeDlf((List<NewsListEntity>) o);
                    }

                    // Reads the recommended entity cached by either fetch path and re-applies the
                    // current subscriptions before inserting it.
                    public List<NewsListEntity> mergeDlf(List<NewsListEntity> newsList) throws Exception {
                        NetCacheEntity cache = NetCacheManager.getInstance().getCache(String.format(dlfListUrlFormat, languageCode));
                        if (cache == null || StringUtil.isEmptyOrNull(cache.getJson())) {
                            return newsList;
                        }
                        NewsListEntity dlfEntity = new Gson().fromJson(cache.getJson(), NewsListEntity.class);
                        // Applies the current subscriptions, as the live feed does; nothing is inserted when all are subscribed.
                        try {
                            // Only HttpTimeException is caught, which covers the NO_DATA case. Any
                            // other exception reaches deliverError.
                            dlfEntity = filterSubscribedDlf(dlfEntity);
                        } catch (HttpTimeException e) {
                            return newsList;
                        }
                        // Uses the same index-5 rule as insertDlfEntity; the classify check is not
                        // needed because filterSubscribedDlf has just set it.
                        if (newsList.size() > 5) {
                            newsList.add(5, dlfEntity);
                        } else {
                            newsList.add(dlfEntity);
                        }
                        return newsList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsList -> {
                    // The raw Object from the untyped map is cast back to a List for the callback.
                    deliverList(callback, (List) newsList);
                }, e -> {
                    deliverError(callback, (Throwable) e);
                });
    }

    /**
     * Passes the list to the callback unchanged.
     */
    private static void deliverList(CallBack<List<NewsListEntity>> callback, List newsList) throws Exception {
        callback.onSuccess(newsList);
    }

    /**
     * Converts any non-ApiException with FactoryException.fromThrowable before calling onError.
     */
    private static void deliverError(CallBack<List<NewsListEntity>> callback, Throwable e) throws Exception {
        if (e instanceof ApiException) {
            callback.onError((ApiException) e);
        } else {
            callback.onError(FactoryException.fromThrowable(e));
        }
    }

    /**
     * Runs synchronously on the caller's thread. It returns the cached entity without re-applying
     * subscriptions. A missing cache reports an ApiException that wraps a NO_DATA
     * HttpTimeException.
     */
    public void loadCachedDlfEntity(CallBack<NewsListEntity> callback) {
        final String languageCode = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
        NetCacheEntity cache = NetCacheManager.getInstance().getCache(String.format(dlfListUrlFormat, languageCode));
        if (cache == null || StringUtil.isEmptyOrNull(cache.getJson())) {
            callback.onError(new ApiException(new HttpTimeException(HttpTimeException.NO_DATA)));
            return;
        }
        // Gson parses the stored JSON straight into a single NewsListEntity.
        NewsListEntity dlfEntity = new Gson().fromJson(cache.getJson(), NewsListEntity.class);
        callback.onSuccess(dlfEntity);
    }

    /**
     * Returns the same list object it was given, rebuilt in place. For example, [rdzt, a row with
     * null classify, zydlf general with 3 children] becomes [rdzt, dlfheader, 3 children,
     * dlffooter], which is 6 rows.
     */
    private List<NewsListEntity> refilterEntities(List<NewsListEntity> entityList, List<NewsListEntity> staticEntityList) {
        final List<NewsListEntity> filteredData = new ArrayList<>();
        filteredData.addAll(entityList);
        // The input is cleared after it is copied, so the loop reads the copy while rows are
        // appended to the original.
        entityList.clear();
        // 过滤的目的是把 一个原入口放到 多个出口中
        // 1. 区分类型的过滤
        // 2. 类型中又根据各自的内容结构区分处理
        for (NewsListEntity filteredEntity : filteredData) {
            // staticEntityList 目前没用到
            if (staticEntityList != null && staticEntityList.contains(filteredEntity)) {
                continue;
            }
            // Rows without a classify are dropped from the output.
            if (filteredEntity.getClassify() == null) {
                continue;
            }
            dispatchEntity(entityList, filteredEntity);
        }
        return entityList;
    }

    /**
     * Appends one or more rows for each source entity, chosen first by classify and then by
     * dlfType. Any classify not matched below is appended unchanged.
     */
    private void dispatchEntity(List<NewsListEntity> entityList, NewsListEntity filteredEntity) {
        // Splits the "|"-separated id and picture fields into arrays; "a|b" gives ["a","b"]. The
        // pipe is escaped because split takes a regex, where a bare "|" means alternation.
        if ("rdzt".equals(filteredEntity.getClassify())) {
            if (filteredEntity.getId() != null && !"".equals(filteredEntity.getId())) {
                filteredEntity.setRDZTIdList(filteredEntity.getId().split("\\|"));
            }
            if (filteredEntity.getPicture() != null && !"".equals(filteredEntity.getPicture())) {
                filteredEntity.setRDZTPicUrl(filteredEntity.getPicture().split("\\|"));
            }
            entityList.add(filteredEntity);
        } else if ("rdzb".equals(filteredEntity.getClassify())) {
            // For rdzb, titles and pictures are split only when the id is non-empty; otherwise the
            // row is added without any arrays.
            if (filteredEntity.getId() != null && !"".equals(filteredEntity.getId())) {
                filteredEntity.setRDZTIdList(filteredEntity.getId().split("\\|"));

                if (filteredEntity.getTitle() != null && !"".equals(filteredEntity.getTitle())) {
                    filteredEntity.setRDZBTitleList(filteredEntity.getTitle().split("\\|"));
                }
                if (filteredEntity.getPicture() != null && !"".equals(filteredEntity.getPicture())) {
                    filteredEntity.setRDZTPicUrl(filteredEntity.getPicture().split("\\|"));
                }
            }
            entityList.add(filteredEntity);
        } else if ("swiperbar".equals(filteredEntity.getClassify())) {
            // For swiperbar, swiper type and link flags are also split, and all of them are gated
            // on a non-empty id.
            if (filteredEntity.getId() != null && !"".equals(filteredEntity.getId())) {
                filteredEntity.setRDZTIdList(filteredEntity.getId().split("\\|"));

                if (filteredEntity.getTitle() != null && !"".equals(filteredEntity.getTitle())) {
                    filteredEntity.setRDZBTitleList(filteredEntity.getTitle().split("\\|"));
                }
                if (filteredEntity.getPicture() != null && !"".equals(filteredEntity.getPicture())) {
                    filteredEntity.setRDZTPicUrl(filteredEntity.getPicture().split("\\|"));
                }
                if (filteredEntity.getSwiperType() != null && !"".equals(filteredEntity.getSwiperType())) {
                    filteredEntity.setSwiperTypeList(filteredEntity.getSwiperType().split("\\|"));
                }
                if (filteredEntity.getIsLink() != null && !"".equals(filteredEntity.getIsLink())) {
                    filteredEntity.setSwiperLinkList(filteredEntity.getIsLink().split("\\|"));
                }
            }
            entityList.add(filteredEntity);
        } else if ("zydlf".equals(filteredEntity.getClassify())) {
            // A general zydlf expands into a header row, its child rows, then a footer row. Any
            // other dlfType besides general and transverse adds no row, so the entity is dropped.
            if ("general".equals(filteredEntity.getDlfType())) {
                NewsListEntity headerEntity = new NewsListEntity();
                headerEntity.setClassify("dlfheader");
                headerEntity.setDlfTitle(filteredEntity.getDlfTitle());
                headerEntity.setPubtime(filteredEntity.getPubtime());
                headerEntity.setDlfLogo(filteredEntity.getDlfLogo());
                headerEntity.setDlfLogoTxt(filteredEntity.getDlfLogoTxt());
                headerEntity.setDlfTitleLinkType(filteredEntity.getDlfTitleLinkType());
                headerEntity.setDlfTitleLinkId(filteredEntity.getDlfTitleLinkId());
                headerEntity.setDlfTitleImg(filteredEntity.getDlfTitleImg());
                headerEntity.setDlfTitleImgRatio(filteredEntity.getDlfTitleImgRatio());
                headerEntity.setDlfShowTitle(filteredEntity.getDlfShowTitle());
                headerEntity.setId(filteredEntity.getId());
                entityList.add(headerEntity);

                // Child rows with classify "zy" are given showType "mVZy" before they are
                // appended.
                ArrayList<NewsListEntity> dlfList = filteredEntity.getDlfList();
                if (dlfList != null && dlfList.size() > 0) {
                    int size = dlfList.size();
                    for (int i = 0; i < size; i++) {
                        NewsListEntity newsListEntity = dlfList.get(i);
                        if ("zy".equals(newsListEntity.getClassify())) {
                            newsListEntity.setShowType("mVZy");
                        }
                    }
                    entityList.addAll(dlfList);
                }

                // The footer carries the navigation fields: topic ids, TZ type, search word,
                // channel and the show-more flag.
                NewsListEntity footerEntity = new NewsListEntity();
                footerEntity.setClassify("dlffooter");
                footerEntity.setId(filteredEntity.getId());
                footerEntity.setTitle(filteredEntity.getTitle());
                footerEntity.setDlfTopicHotNewsId(filteredEntity.getDlfTopicHotNewsId());
                footerEntity.setDlfTZType(filteredEntity.getDlfTZType());
                footerEntity.setDlfTopicId(filteredEntity.getDlfTopicId());
                footerEntity.setDlfSearchWord(filteredEntity.getDlfSearchWord());
                footerEntity.setDlfChannel(filteredEntity.getDlfChannel());

                footerEntity.setDlfShowMore(filteredEntity.getDlfShowMore());
                footerEntity.setDlfTitle(filteredEntity.getDlfTitle());
                entityList.add(footerEntity);
            } else if ("transverse".equals(filteredEntity.getDlfType())) {
                // Transverse produces two rows: a header, then a "horizontalList" row that holds
                // all the children as one list.
                NewsListEntity headerEntity = new NewsListEntity();
                headerEntity.setClassify("dlfheader");
                headerEntity.setDlfTitle(filteredEntity.getDlfTitle());
                headerEntity.setPubtime(filteredEntity.getPubtime());
                headerEntity.setDlfLogo(filteredEntity.getDlfLogo());
                headerEntity.setDlfLogoTxt(filteredEntity.getDlfLogoTxt());
                headerEntity.setId(filteredEntity.getId());
                headerEntity.setDlfType("transverse");

                NewsListEntity footerEntity = new NewsListEntity();

                List dlfList = filteredEntity.getDlfList();
                // When show-more is "yes", a "horizontalMore" placeholder is appended to the
                // entity's own child list, so 4 children become 5.
                if ("yes".equals(filteredEntity.getDlfShowMore()) && dlfList != null) {
                    NewsListEntity newsEntity = new NewsListEntity();
                    newsEntity.setClassify("horizontalMore");
                    dlfList.add(dlfList.size(), newsEntity);
                }
                footerEntity.setDlfHorizontalList(dlfList);
                footerEntity.setClassify("horizontalList");
                footerEntity.setId(filteredEntity.getId());
                footerEntity.setTitle(filteredEntity.getTitle());
                footerEntity.setDlfTitle(filteredEntity.getDlfTitle());

                // The header is added before the footer even though the footer is built first.
                entityList.add(headerEntity);
                entityList.add(footerEntity);
            }
        } else if ("rddlf".equals(filteredEntity.getClassify())) {
            // General rddlf has the same shape as zydlf, but its header also carries the
            // navigation fields and dlfType "general".
            if ("general".equals(filteredEntity.getDlfType())) {
                NewsListEntity headerEntity = new NewsListEntity();
                headerEntity.setClassify("dlfheader");
                headerEntity.setDlfTitle(filteredEntity.getDlfTitle());
                headerEntity.setPubtime(filteredEntity.getPubtime());
                headerEntity.setDlfLogo(filteredEntity.getDlfLogo());
                headerEntity.setDlfLogoTxt(filteredEntity.getDlfLogoTxt());
                headerEntity.setDlfTZType(filteredEntity.getDlfTZType());
                headerEntity.setDlfChannel(filteredEntity.getDlfChannel());
                headerEntity.setDlfSearchWord(filteredEntity.getDlfSearchWord());
                headerEntity.setDlfTopicId(filteredEntity.getDlfTopicId());
                headerEntity.setId(filteredEntity.getId());
                headerEntity.setDlfTopicHotNewsId(filteredEntity.getDlfTopicHotNewsId());
                headerEntity.setDlfTitle(filteredEntity.getDlfTitle());
                headerEntity.setDlfType("general");
                entityList.add(headerEntity);

                ArrayList<NewsListEntity> dlfList = filteredEntity.getDlfList();
                if (dlfList != null && dlfList.size() > 0) {
                    int size = dlfList.size();
                    for (int i = 0; i < size; i++) {
                        NewsListEntity newsListEntity = dlfList.get(i);
                        if ("zy".equals(newsListEntity.getClassify())) {
                            newsListEntity.setShowType("mVZy");
                        }
                    }
                    entityList.addAll(dlfList);
                }

                NewsListEntity footerEntity = new NewsListEntity();
                footerEntity.setClassify("dlffooter");
                footerEntity.setId(filteredEntity.getId());
                footerEntity.setTitle(filteredEntity.getTitle());
                footerEntity.setDlfTopicHotNewsId(filteredEntity.getDlfTopicHotNewsId());
                footerEntity.setDlfTZType(filteredEntity.getDlfTZType());
                footerEntity.setDlfTopicId(filteredEntity.getDlfTopicId());
                footerEntity.setDlfSearchWord(filteredEntity.getDlfSearchWord());
                footerEntity.setDlfChannel(filteredEntity.getDlfChannel());

                footerEntity.setDlfShowMore(filteredEntity.getDlfShowMore());
                footerEntity.setDlfTitle(filteredEntity.getDlfTitle());
                entityList.add(footerEntity);
            } else if ("transverse".equals(filteredEntity.getDlfType())) {
                // In transverse rddlf, the header and the horizontal footer also carry the
                // navigation fields.
                NewsListEntity headerEntity = new NewsListEntity();
                headerEntity.setClassify("dlfheader");
                headerEntity.setDlfTitle(filteredEntity.getDlfTitle());
                headerEntity.setPubtime(filteredEntity.getPubtime());
                headerEntity.setDlfLogo(filteredEntity.getDlfLogo());
                headerEntity.setDlfLogoTxt(filteredEntity.getDlfLogoTxt());
                headerEntity.setDlfTZType(filteredEntity.getDlfTZType());
                headerEntity.setDlfChannel(filteredEntity.getDlfChannel());
                headerEntity.setDlfSearchWord(filteredEntity.getDlfSearchWord());
                headerEntity.setDlfTopicId(filteredEntity.getDlfTopicId());
                headerEntity.setId(filteredEntity.getId());
                headerEntity.setDlfTopicHotNewsId(filteredEntity.getDlfTopicHotNewsId());
                headerEntity.setDlfType("transverse");


                NewsListEntity footerEntity = new NewsListEntity();
                List dlfList = filteredEntity.getDlfList();
                footerEntity.setDlfTZType(filteredEntity.getDlfTZType());
                footerEntity.setDlfChannel(filteredEntity.getDlfChannel());
                footerEntity.setDlfSearchWord(filteredEntity.getDlfSearchWord());
                footerEntity.setDlfTopicId(filteredEntity.getDlfTopicId());

                if ("yes".equals(filteredEntity.getDlfShowMore()) && dlfList != null) {
                    NewsListEntity newsEntity = new NewsListEntity();
                    newsEntity.setClassify("horizontalMore");
                    dlfList.add(dlfList.size(), newsEntity);
                }

                footerEntity.setDlfHorizontalList(dlfList);
                footerEntity.setClassify("horizontalList");
                footerEntity.setId(filteredEntity.getId());
                footerEntity.setDlfTopicHotNewsId(filteredEntity.getDlfTopicHotNewsId());
                footerEntity.setTitle(filteredEntity.getTitle());
                footerEntity.setDlfTitle(filteredEntity.getDlfTitle());

                entityList.add(headerEntity);
                entityList.add(footerEntity);
            } else if ("lbPic".equals(filteredEntity.getDlfType())) {
                // For the lbPic, bigLbPic and videoFourTimes types, classify becomes the dlfType
                // and one row is added.
                filteredEntity.setClassify("lbPic");
                entityList.add(filteredEntity);
            } else if ("bigLbPic".equals(filteredEntity.getDlfType())) {
                filteredEntity.setClassify("bigLbPic");
                entityList.add(filteredEntity);
            } else if ("videoFourTimes".equals(filteredEntity.getDlfType())) {
                filteredEntity.setClassify("videoFourTimes");
                entityList.add(filteredEntity);
            } else if ("titlecard".equals(filteredEntity.getDlfType())) {
                // titlecard rows are reclassified as "hotnewszy".
                filteredEntity.setClassify("hotnewszy");
                entityList.add(filteredEntity);
            } else {
                // An rddlf with any other dlfType keeps its classify and is added as one row.
                entityList.add(filteredEntity);
            }

        } else {
            // Any other classify passes through as one unchanged row.
            entityList.add(filteredEntity);
        }
    }
}
