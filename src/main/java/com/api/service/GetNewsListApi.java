/*
 * Fetches news-list pages for a column from the server, or reads them back from the local cache,
 * and reshapes the items into display rows before handing them to a CallBack. Each network loader
 * picks an apiService endpoint and, for most, records a cache key with setCacheUrl. It wraps the
 * caller's callback so that results pass through processEntitiesWithFlag or filterNewsList. Those
 * helpers drop duplicates and items with no classify, then let classifyEntity turn one server item
 * into zero or more list rows. The cache loaders build the same style of key from the format
 * fields and parse the stored JSON back into entities through loadCachedNewsList.
 */
package com.api.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.ResultFilter;
import com.api.entity.NetCacheEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.NewsLiveEntity;
import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.api.exception.HttpTimeException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.db.NetCacheManager;
import com.calbedor.bj.zxs.utils.GBK_utf8;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件：GetNewsListApi.java
 * 用途:获取栏目列表新闻
 */
public class GetNewsListApi extends BaseApi {

    /**
     * Only TYPE_TOPICS is tested, in filterNewsList; any other type value, TYPE_LIST included,
     * makes pinned items be dropped.
     */
    public static final int TYPE_LIST = 0;
    public static final int TYPE_TOPICS = 1;
    /**
     * These formats only build cache keys: they feed setCacheUrl and NetCacheManager.getCache,
     * while the network requests themselves go through apiService methods.
     */
    private String newsListUrlFormat = "getNewsList?language=%1$s&channel=%2$s&cname=%3$s&dtp=13";
    /**
     * The shown code always fills the %4$d slot with 8, through buildNewsListUrl and
     * loadNewsListByUrl.
     */
    private String topicsListUrlFormat = "getTopicsList?language=%1$s&channel=%2$s&cname=%3$s&dtp=%4$d";
    private String digestUrlFormat = "getDigest?language=%1$s&dtp=13";
    private String newsListZqUrlFormat = "getNewsList?language=%1$s&channel=%2$s&cname=%3$s&zqName=%4$s&dtp=13";

    public GetNewsListApi(Context context) {
        super(context);
    }

    /**
     * 加载栏目新闻
     *
     * @param page     当前页
     * @param channel  分类
     * @param language 语种
     * @param cname    栏目id
     */
    public void loadNewsList(int page, String channel, String language, final String cname,
                             final List<NewsListEntity> newsList, final CallBack<List<NewsListEntity>> callback) {
        // The cache key is recorded only when BaseApi reports caching on, and it must be set
        // before request is called so the request can use it.
        if (isCache()) {
            setCacheUrl(buildNewsListUrl(channel, language, cname));
        }

        // Raw Observable because the three endpoints may have different element types; request is
        // handed whichever one matches cname.
        Observable newsListObservable;
        // cname "zy" and "editor" go to their own endpoints with 15 as the fixed size argument;
        // every other cname uses the plain channel endpoint.
        if ("zy".equals(cname)) {//专题
            newsListObservable = apiService.fetchTopicsList(page, 15, channel, 1, AppConstant.userId, language, 3);
        } else if ("editor".equals(cname)) {//时政看点
            newsListObservable = apiService.fetchEditorPickList(language, page, 15);
        } else {
            newsListObservable = apiService.postChannelNews(page, channel, cname, language);
        }

        // The wrapper filters the returned list in place before the caller sees it, so the
        // caller's callback receives the same list object, already reshaped.
        request(newsListObservable, new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> newsListEntities) {
                // 处理跟数据列表重复的一些New
                processEntities(newsListEntities, newsList);
                // newsList is only read here, to skip entries already shown; it is never modified.
                callback.onSuccess(newsListEntities);
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e);
            }


        });
    }

    @SuppressLint("CheckResult")
    public void loadNewsAndLive(String channel, String language, String cname, CallBack<List<Object>> back) {
        // Unlike loadNewsList, the key is set whatever isCache() returns, because the news branch
        // below always saves to the cache under getCacheUrl().
        setCacheUrl(buildNewsListUrl(channel, language, cname));

        // Zips page 1 of the channel news with the creative channel list; both run on the io
        // scheduler, and the pair is delivered on the main thread only while the activity is
        // alive. The context must be an RxAppCompatActivity, otherwise the cast in the compose
        // step throws when this method runs.
        Observable.zip(apiService.postChannelNews(1, channel, cname, language)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .map(new ResultFilter())
                        .map(new Function<List<NewsListEntity>, List<NewsListEntity>>() {
                            @Override
                            public List<NewsListEntity> apply(List<NewsListEntity> newsListEntities) throws Exception {
                                // No head list is passed, so nothing is removed as a duplicate;
                                // only items without classify are dropped and the rest are
                                // reshaped.
                                processEntities(newsListEntities, null);
                                return newsListEntities;
                            }
                        })
                        .map(new Function<List<NewsListEntity>, List<NewsListEntity>>() {
                            @Override
                            public List<NewsListEntity> apply(List<NewsListEntity> newsListEntities) throws Exception {
                                // Saves the already reshaped rows as JSON, with 0L as the second
                                // argument, so a later cache read returns display rows rather than
                                // raw server items.
                                NetCacheManager.getInstance()
                                        .save(new NetCacheEntity(getCacheUrl(), 0L, new Gson().toJson(newsListEntities)));
                                return newsListEntities;
                            }
                        })
                , apiService.fetchCreativeChannelList(language)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .map(new ResultFilter())
                        .map(new Function<List<NewsLiveEntity>, List<NewsLiveEntity>>() {
                            @Override
                            public List<NewsLiveEntity> apply(List<NewsLiveEntity> newsLiveEntities) throws Exception {
                                // The creative list is cached under a fixed key that does not
                                // depend on channel, language or cname.
                                NetCacheManager.getInstance()
                                        .save(new NetCacheEntity("chuangyi_channel", 0L, new Gson().toJson(newsLiveEntities)));
                                return newsLiveEntities;
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<NewsLiveEntity>>>() {
                            @Override
                            public ObservableSource<? extends List<NewsLiveEntity>> apply(Throwable throwable) throws Exception {
                                // A failed creative request becomes an empty list so zip still
                                // emits; a failure in the news stream is not replaced and goes to
                                // the error consumer instead.
                                return Observable.just(new ArrayList<NewsLiveEntity>());
                            }

                        })
                , new BiFunction<List<NewsListEntity>, List<NewsLiveEntity>, List>() {
                    @Override
                    public List apply(List<NewsListEntity> newsListEntities, List<NewsLiveEntity> newsLiveEntities) throws Exception {
                        // Raw list of exactly two entries: index 0 holds the news rows and index 1
                        // holds the creative entries, so callers must cast by position.
                        List list = new ArrayList();
                        list.add(newsListEntities);
                        list.add(newsLiveEntities);

                        return list;
                    }
                })
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    // Runs on the main thread because of observeOn, and is not reached once the
                    // activity reaches DESTROY, since bindUntilEvent ends the stream then.
                    @Override
                    public void accept(List list) throws Exception {
                        back.onSuccess(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ApiException is passed through unchanged. Any other throwable is
                        // converted by FactoryException.fromThrowable, so back always receives
                        // an ApiException.
                        if (throwable instanceof ApiException) {
                            back.onError((ApiException) throwable);
                        } else {
                            back.onError(FactoryException.fromThrowable(throwable));
                        }
                    }
                });
    }

    /**
     * 加载栏目新闻，并按 type 过滤置顶新闻
     *
     * @param type     类型
     * @param channel  分类
     * @param language 语种
     * @param cname    栏目id
     */
    public void loadNewsListFiltered(final int type, String channel, String language, String cname,
                                     final List<NewsListEntity> newsList, final CallBack<List<NewsListEntity>> callback) {
        // Sends AppConstant.userId with the request, and no cache key is set here, so this path
        // does no caching of its own.
        Observable dlfListObservable = apiService.postChannelNewsForUser(channel, language, cname, AppConstant.userId);

        request(dlfListObservable, new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> newsListEntities) {
                //过滤重复及置顶的新闻
                filterNewsList(type, newsListEntities, newsList);
                // After filterNewsList, pinned items survive only when type is TYPE_TOPICS, and
                // entries already in newsList have been removed.
                callback.onSuccess(newsListEntities);
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 加载专题新闻
     *
     * @param page     当前页
     * @param channel  分类
     * @param language 语种
     * @param cname    栏目id
     */
    public void loadTopicNews(int page, String channel, String language, String cname,
                              String topicId, String topicEndIndex, final List<NewsListEntity> newsList,
                              final CallBack<List<NewsListEntity>> callback) {
        //先解码
        channel = GBK_utf8.urlDecode(channel);
        // channel and topicEndIndex are decoded before use, so the cache key below holds the
        // decoded channel. After decoding, channel is used only for that key, because the request
        // sends cname in both of the first two slots.
        topicEndIndex = GBK_utf8.urlDecode(topicEndIndex);

        // The key uses the ordinary list format, with no topic id or end index in it.
        if (isCache()) {
            setCacheUrl(buildNewsListUrl(channel, language, cname));
        }

        // page, language, topicId and the decoded topicEndIndex go to fetchZqNewsList in that
        // order.
        request(apiService.fetchZqNewsList(page, cname, cname, language, topicId, topicEndIndex), new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> newsListEntities) {
                // 处理跟数据列表重复的一些New
                processEntities(newsListEntities, newsList);
                callback.onSuccess(newsListEntities);
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 加载要闻数据
     *
     * @param language 语种
     */
    public void loadDigest(int page, String language, final List<NewsListEntity> newsList, final CallBack<List<NewsListEntity>> callback) {
        if (isCache()) {
            // The key depends only on language, so every page of the digest shares one cache
            // entry.
            setCacheUrl(String.format(digestUrlFormat, language));
        }

        // The "13" sent here matches the dtp=13 in digestUrlFormat.
        request(apiService.fetchDigest(page, language, "13"), new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> newsListEntities) {
                processEntities(newsListEntities, newsList);
                callback.onSuccess(newsListEntities);
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 加载创意新闻数据
     */
    public void loadYtNews(int page, String showSlide, String displayMod, final List<NewsListEntity> ytList,final CallBack<List<NewsListEntity>> callBack) {
        // No cache key is set for this request.
        request(apiService.postCreativeNewsList(page, displayMod, showSlide), new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> ytListEntities) {
                // The flag is true only when displayMod equals "chuangyi-yt", and then every kept
                // row whose own entity is added gets showType "yt".
                processEntitiesWithFlag(ytListEntities,ytList,"chuangyi-yt".equals(displayMod));
                callBack.onSuccess(ytListEntities);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    /**
     * Returns "" for the escaped channel value, the topics format with dtp 8 when cname is "zy",
     * and the list format otherwise. For example, channel "a", language "b", cname "zy" gives
     * getTopicsList?language=b&channel=a&cname=zy&dtp=8, while cname "c" gives
     * getNewsList?language=b&channel=a&cname=c&dtp=13.
     */
    public String buildNewsListUrl(String channel, String language, String cname) {
        String url;
        // The channel test comes first, so that channel gives "" even when cname is "zy".
        if ("\u63a8\u8350".equals(channel)) {
            url = "";//推荐栏目不使用缓存地址
        } else if ("zy".equals(cname)) {
            url = String.format(
                    topicsListUrlFormat,
                    language,
                    channel,
                    cname,
                    8);
        } else {
            url = String.format(
                    newsListUrlFormat,
                    language,
                    channel,
                    cname);
        }
        return url;
    }

    /**
     * Repeats the branch logic of buildNewsListUrl, so this reads the same key that
     * loadNewsAndLive hands to setCacheUrl before saving; the two must change together.
     */
    public void loadNewsListByUrl(String channel, String language, String cname, CallBack<List<NewsListEntity>> callback) {
        String url;
        if ("\u63a8\u8350".equals(channel)) {
            url = "";//推荐栏目不使用缓存地址
        } else if ("zy".equals(cname)) {
            url = String.format(
                    topicsListUrlFormat,
                    language,
                    channel,
                    cname,
                    8);
        } else {
            url = String.format(
                    newsListUrlFormat,
                    language,
                    channel,
                    cname);
        }
        // For the escaped channel value, the lookup runs with an empty key.
        loadCachedNewsList(callback, url);
    }


    /**
     * Always uses the plain list format, even when cname is "zy" or the channel is the one that
     * buildNewsListUrl maps to "".
     */
    public void loadNewsListPlain(String channel, String language, String cname, CallBack<List<NewsListEntity>> callback) {
        loadCachedNewsList(callback, String.format(newsListUrlFormat, language, channel, cname));
    }

    /**
     * The zqName key has no counterpart in buildNewsListUrl, so it matches only entries that were
     * saved under the same format.
     */
    public void loadZqNewsList(String channel, String language, String cname, String zqName, CallBack<List<NewsListEntity>> callback) {
        loadCachedNewsList(callback, String.format(newsListZqUrlFormat, language, channel, cname, zqName));
    }

    /**
     * 获取要闻数据
     */
    public void loadDigestList(String language, CallBack<List<NewsListEntity>> callback) {
        // Reads the key that loadDigest records, whatever page was loaded.
        loadCachedNewsList(callback, String.format(digestUrlFormat, language));
    }

    /**
     * Runs on the calling thread and calls exactly one of onSuccess or onError. The urlFormat
     * argument is already a formatted key, not a format string.
     */
    private void loadCachedNewsList(CallBack<List<NewsListEntity>> method, String urlFormat) {
        try {
            // Any exception thrown by the lookup or by getJson is caught below and reported with
            // code 6.
            String json = NetCacheManager.getInstance()
                    .getCache(urlFormat)
                    .getJson();

            // TextUtils.isEmpty treats both null and "" as missing data, which is reported as a
            // NO_DATA error rather than as an empty list.
            if (TextUtils.isEmpty(json)) {
                method.onError(new ApiException(
                        new HttpTimeException(HttpTimeException.NO_DATA),
                        6,
                        ""));
            } else {
                Type type = new TypeToken<List<NewsListEntity>>() {
                }.getType();
                // The stored JSON must be a list of NewsListEntity; malformed JSON makes Gson
                // throw, and that is reported through the catch below.
                List<NewsListEntity> list = new Gson().fromJson(json, type);
                method.onSuccess(list);
            }
        } catch (Exception e) {
            // Every failure on this path carries the same code 6 and an empty message.
            method.onError(new ApiException(e, 6, ""));
        }
    }

    /**
     * Filters dataList in place: it is copied to temp, cleared, and refilled, so callers holding
     * the same list reference see the result. Rows come out in input order, though one input may
     * expand into several rows or none.
     */
    private void filterNewsList(int type, List<NewsListEntity> dataList, List<NewsListEntity> newsList) {
        List<NewsListEntity> temp = new ArrayList<>();
        temp.addAll(dataList);
        dataList.clear();
        for (NewsListEntity dataEntity : temp) {
            // Duplicate detection uses contains, so it depends on NewsListEntity.equals; a null
            // newsList disables the check.
            if (newsList != null && newsList.contains(dataEntity)) {
                continue;
            }
            if (dataEntity.getClassify() == null) {
                continue;
            }
            // type 不为 TYPE_TOPICS 时跳过置顶新闻
            if ("yes".equals(dataEntity.getTop()) && type != TYPE_TOPICS) {
                // For example, with type TYPE_LIST an item whose top is "yes" is skipped, and with
                // TYPE_TOPICS it is kept and classified like any other.
                continue;
            }
            // 分类处理Item Type
            classifyEntity(dataList, dataEntity, false);
        }
    }

    /**
     * 处理跟数据列表重复的一些New
     *
     * @param newsListEntities 当前数据list
     * @param newsList         列表头部数据list
     */
    private void processEntities(List<NewsListEntity> newsListEntities,
                                 List<NewsListEntity> newsList) {
        processEntitiesWithFlag(newsListEntities,newsList,false);
    }

    /**
     * 处理跟数据列表重复的一些New
     *
     * @param newsListEntities 当前数据list
     * @param newsList         列表头部数据list
     */
    private void processEntitiesWithFlag(List<NewsListEntity> newsListEntities,
                                         List<NewsListEntity> newsList,boolean flag) {
        // Same in-place copy, clear and refill as filterNewsList, but pinned items are kept; flag
        // is passed through to classifyEntity.
        List<NewsListEntity> temp = new ArrayList<>();
        temp.addAll(newsListEntities);
        newsListEntities.clear();
        for (NewsListEntity newsEntity : temp) {
            // Only the incoming server items are checked against newsList; header, footer and
            // child rows created later by classifyEntity are not.
            if (newsList != null && newsList.contains(newsEntity)) {
                continue;
            }
            if (newsEntity.getClassify() == null) {
                continue;
            }
            // 分类处理Item Type
            classifyEntity(newsListEntities, newsEntity,flag);
        }
    }

    /**
     * 分类处理Item Type
     *
     * @param newsListEntities
     * @param newsEntity
     */
    private void classifyEntity(List<NewsListEntity> newsListEntities, NewsListEntity newsEntity, boolean flag) {
        //展示类型改为yt
        if (flag){
            // The flag is applied before branching, so it only shows where the source entity
            // itself is added; the dlf branches add newly built rows instead, and those keep no
            // "yt".
            newsEntity.setShowType("yt");
        }

        // split on the escaped pipe splits on a literal '|': an id of "1|2|3" becomes three ids.
        // Null or empty fields are left unsplit.
        if ("rdzt".equals(newsEntity.getClassify())) {        // 热点专题 特殊处理
            if (newsEntity.getId() != null && !"".equals(newsEntity.getId())) {
                newsEntity.setRDZTIdList(newsEntity.getId().split("\\|"));
            }
            if (newsEntity.getPicture() != null && !"".equals(newsEntity.getPicture())) {
                newsEntity.setRDZTPicUrl(newsEntity.getPicture().split("\\|"));
            }
            newsListEntities.add(newsEntity);
        } else if ("rdzb".equals(newsEntity.getClassify())) {        //热点专版 特殊处理
            // Unlike rdzt, titles and pictures are split only when the id is non-empty; the entity
            // is added either way.
            if (newsEntity.getId() != null && !"".equals(newsEntity.getId())) {
                newsEntity.setRDZTIdList(newsEntity.getId().split("\\|"));
                if (newsEntity.getTitle() != null && !"".equals(newsEntity.getTitle())) {
                    newsEntity.setRDZBTitleList(newsEntity.getTitle().split("\\|"));
                }
                if (newsEntity.getPicture() != null && !"".equals(newsEntity.getPicture())) {
                    newsEntity.setRDZTPicUrl(newsEntity.getPicture().split("\\|"));
                }
            }
            newsListEntities.add(newsEntity);
        } else if ("swiperbar".equals(newsEntity.getClassify())) {     //主观滚动条 特殊处理
            // Splits five pipe-joined fields in parallel, again only when the id is non-empty; the
            // split arrays are not checked for equal length.
            if (newsEntity.getId() != null && !"".equals(newsEntity.getId())) {
                newsEntity.setRDZTIdList(newsEntity.getId().split("\\|"));  //id
                if (newsEntity.getTitle() != null && !"".equals(newsEntity.getTitle())) {
                    newsEntity.setRDZBTitleList(newsEntity.getTitle().split("\\|"));    //标题
                }
                if (newsEntity.getPicture() != null && !"".equals(newsEntity.getPicture())) {
                    newsEntity.setRDZTPicUrl(newsEntity.getPicture().split("\\|"));     //图片url
                }
                if (newsEntity.getSwiperType() != null && !"".equals(newsEntity.getSwiperType())) {
                    newsEntity.setSwiperTypeList(newsEntity.getSwiperType().split("\\|")); //跳转类型
                }
                if (newsEntity.getIsLink() != null && !"".equals(newsEntity.getIsLink())) {
                    newsEntity.setSwiperLinkList(newsEntity.getIsLink().split("\\|"));   //链接
                }
            }
            newsListEntities.add(newsEntity);
        } else if ("zydlf".equals(newsEntity.getClassify())) {
            // Only the general and transverse dlfTypes are handled under zydlf; any other dlfType
            // adds nothing, so that item is dropped from the result.
            if ("general".equals(newsEntity.getDlfType())) {
                //常规栏目（头部）
                NewsListEntity dlfDataEntityHeader = new NewsListEntity();
                // The header is a new entity that copies display fields from the source; the
                // source itself is not added.
                dlfDataEntityHeader.setClassify("dlfheader");
                dlfDataEntityHeader.setDlfTitle(newsEntity.getDlfTitle());
                dlfDataEntityHeader.setPubtime(newsEntity.getPubtime());
                dlfDataEntityHeader.setDlfLogo(newsEntity.getDlfLogo());
                dlfDataEntityHeader.setDlfLogoTxt(newsEntity.getDlfLogoTxt());
                dlfDataEntityHeader.setDlfTitleLinkType(newsEntity.getDlfTitleLinkType());
                dlfDataEntityHeader.setDlfTitleLinkId(newsEntity.getDlfTitleLinkId());
                dlfDataEntityHeader.setDlfTitleImg(newsEntity.getDlfTitleImg());
                dlfDataEntityHeader.setDlfTitleImgRatio(newsEntity.getDlfTitleImgRatio());
                dlfDataEntityHeader.setDlfShowTitle(newsEntity.getDlfShowTitle());

                dlfDataEntityHeader.setId(newsEntity.getId());

                // Order matters for the list: header first, then children, then footer. For
                // example, a general item with three children yields five rows.
                newsListEntities.add(dlfDataEntityHeader);

                //常规栏目（数据集合）

                ArrayList<NewsListEntity> dlfList = newsEntity.getDlfList();
                // Children are added directly, without going through classifyEntity, the duplicate
                // check or the null-classify check.
                if (dlfList != null && dlfList.size() > 0) {
                    int size = dlfList.size();
                    for (int i = 0; i < size; i++) {
                        NewsListEntity dataEntity = dlfList.get(i);
                        // Children whose classify is "zy" are marked "mVZy"; all other children
                        // are left unchanged.
                        if ("zy".equals(dataEntity.getClassify())) {
                            dataEntity.setShowType("mVZy");
                        }
                    }
                    newsListEntities.addAll(dlfList);
                }

                //常规栏目（底部）
                NewsListEntity dlfDataEntityFooter = new NewsListEntity();
                // The footer is added even when dlfList is null or empty, so a general item always
                // gives at least a header and a footer.
                dlfDataEntityFooter.setClassify("dlffooter");
                dlfDataEntityFooter.setId(newsEntity.getId());
                dlfDataEntityFooter.setTitle(newsEntity.getTitle());
                dlfDataEntityFooter.setDlfTopicHotNewsId(newsEntity.getDlfTopicHotNewsId());
                dlfDataEntityFooter.setDlfTZType(newsEntity.getDlfTZType());
                dlfDataEntityFooter.setDlfTopicId(newsEntity.getDlfTopicId());
                dlfDataEntityFooter.setDlfSearchWord(newsEntity.getDlfSearchWord());
                dlfDataEntityFooter.setDlfChannel(newsEntity.getDlfChannel());
                dlfDataEntityFooter.setDlfShowMore(newsEntity.getDlfShowMore());

                dlfDataEntityFooter.setDlfTitle(newsEntity.getDlfTitle());
                newsListEntities.add(dlfDataEntityFooter);
            } else if ("transverse".equals(newsEntity.getDlfType())) {
                //横向滚动栏目（头部数据）
                NewsListEntity dlfDataEntityHeader = new NewsListEntity();
                dlfDataEntityHeader.setClassify("dlfheader");
                dlfDataEntityHeader.setDlfTitle(newsEntity.getDlfTitle());
                dlfDataEntityHeader.setPubtime(newsEntity.getPubtime());
                dlfDataEntityHeader.setDlfLogo(newsEntity.getDlfLogo());
                dlfDataEntityHeader.setDlfLogoTxt(newsEntity.getDlfLogoTxt());

                dlfDataEntityHeader.setId(newsEntity.getId());
                // A transverse item becomes exactly two rows, a header and one container that
                // holds the whole horizontal list.
                dlfDataEntityHeader.setDlfType(newsEntity.getDlfType());//设置为横向类型
                //横向滚动栏目（数据集合）

                NewsListEntity dlfDataEntityContent = new NewsListEntity();
                List<NewsListEntity> dlfList = newsEntity.getDlfList();

                // 把查看更多放进去
                if ("yes".equals((newsEntity.getDlfShowMore())) && dlfList != null) {
                    // The "more" marker is a bare entity with only classify set. It is added only
                    // when dlfShowMore is "yes" and the list exists.
                    NewsListEntity dlfDataEntityMore = new NewsListEntity();
                    dlfDataEntityMore.setClassify("horizontalMore");
                    // This appends to the source entity's own dlfList, so the marker becomes part
                    // of the list passed to setDlfHorizontalList.
                    dlfList.add(dlfList.size(), dlfDataEntityMore);
                }
                dlfDataEntityContent.setDlfHorizontalList(dlfList);
                dlfDataEntityContent.setClassify("horizontalList");

                dlfDataEntityContent.setId(newsEntity.getId());
                dlfDataEntityContent.setTitle(newsEntity.getTitle());
                dlfDataEntityContent.setDlfTitle(newsEntity.getDlfTitle());
                // The container is added even when dlfList is null, so its horizontal list can be
                // null.
                newsListEntities.add(dlfDataEntityHeader);//先加头
                newsListEntities.add(dlfDataEntityContent);//再加数据

            }
        } else if ("rddlf".equals(newsEntity.getClassify())) {
            // The rddlf branch mirrors zydlf but copies extra linking fields, such as dlfTZType,
            // channel, search word, topic id and hot-news id, onto the header, and it also handles
            // four single-row dlfTypes.
            if ("general".equals(newsEntity.getDlfType())) {
                //常规栏目（头部）

                NewsListEntity dlfDataEntityHeader = new NewsListEntity();
                dlfDataEntityHeader.setClassify("dlfheader");
                dlfDataEntityHeader.setDlfTitle(newsEntity.getDlfTitle());
                dlfDataEntityHeader.setPubtime(newsEntity.getPubtime());
                dlfDataEntityHeader.setDlfLogo(newsEntity.getDlfLogo());
                dlfDataEntityHeader.setDlfLogoTxt(newsEntity.getDlfLogoTxt());
                dlfDataEntityHeader.setDlfTitleLinkType(newsEntity.getDlfTitleLinkType());
                dlfDataEntityHeader.setDlfTitleLinkId(newsEntity.getDlfTitleLinkId());
                dlfDataEntityHeader.setDlfTitleImg(newsEntity.getDlfTitleImg());
                dlfDataEntityHeader.setDlfTitleImgRatio(newsEntity.getDlfTitleImgRatio());
                dlfDataEntityHeader.setDlfShowTitle(newsEntity.getDlfShowTitle());
                dlfDataEntityHeader.setDlfTZType(newsEntity.getDlfTZType());
                dlfDataEntityHeader.setDlfChannel(newsEntity.getDlfChannel());
                dlfDataEntityHeader.setDlfSearchWord(newsEntity.getDlfSearchWord());
                dlfDataEntityHeader.setDlfTopicId(newsEntity.getDlfTopicId());
                dlfDataEntityHeader.setId(newsEntity.getId());
                dlfDataEntityHeader.setDlfTopicHotNewsId(newsEntity.getDlfTopicHotNewsId());

                // The header records its dlfType here, which the zydlf general header does not.
                dlfDataEntityHeader.setDlfType("general");//设置为常规类型
                newsListEntities.add(dlfDataEntityHeader);//先加头
                //常规栏目（数据集合）

                ArrayList<NewsListEntity> dlfList = newsEntity.getDlfList();
                if (dlfList != null && dlfList.size() > 0) {
                    int size = dlfList.size();
                    for (int i = 0; i < size; i++) {
                        NewsListEntity dataEntity = dlfList.get(i);
                        if ("zy".equals(dataEntity.getClassify())) {
                            dataEntity.setShowType("mVZy");
                        }
                    }
                    // As in zydlf, children bypass classifyEntity and the duplicate check.
                    newsListEntities.addAll(dlfList);//再加数据
                }
                //常规栏目（底部）
                NewsListEntity dlfDataEntityFooter = new NewsListEntity();
                dlfDataEntityFooter.setClassify("dlffooter");
                dlfDataEntityFooter.setId(newsEntity.getId());
                dlfDataEntityFooter.setTitle(newsEntity.getTitle());
                dlfDataEntityFooter.setDlfTopicHotNewsId(newsEntity.getDlfTopicHotNewsId());
                dlfDataEntityFooter.setDlfTZType(newsEntity.getDlfTZType());
                dlfDataEntityFooter.setDlfTopicId(newsEntity.getDlfTopicId());
                dlfDataEntityFooter.setDlfSearchWord(newsEntity.getDlfSearchWord());
                dlfDataEntityFooter.setDlfChannel(newsEntity.getDlfChannel());
                dlfDataEntityFooter.setDlfShowMore(newsEntity.getDlfShowMore());

                dlfDataEntityFooter.setDlfTitle(newsEntity.getDlfTitle());
                newsListEntities.add(dlfDataEntityFooter);
            } else if ("transverse".equals(newsEntity.getDlfType())) {
                //横向滚动栏目（头部数据）
                NewsListEntity dlfDataEntityHeader = new NewsListEntity();
                dlfDataEntityHeader.setClassify("dlfheader");
                dlfDataEntityHeader.setDlfTitle(newsEntity.getDlfTitle());
                dlfDataEntityHeader.setPubtime(newsEntity.getPubtime());
                dlfDataEntityHeader.setDlfLogo(newsEntity.getDlfLogo());
                dlfDataEntityHeader.setDlfLogoTxt(newsEntity.getDlfLogoTxt());
                dlfDataEntityHeader.setDlfTZType(newsEntity.getDlfTZType());
                dlfDataEntityHeader.setDlfChannel(newsEntity.getDlfChannel());
                dlfDataEntityHeader.setDlfSearchWord(newsEntity.getDlfSearchWord());
                dlfDataEntityHeader.setDlfTopicId(newsEntity.getDlfTopicId());
                dlfDataEntityHeader.setId(newsEntity.getId());
                dlfDataEntityHeader.setDlfTopicHotNewsId(newsEntity.getDlfTopicHotNewsId());

                // In this branch the container also gets dlfTZType, channel, search word, topic id
                // and hot-news id, so it can link on its own.
                dlfDataEntityHeader.setDlfType("transverse");//设置为横向类型

                //横向滚动栏目（数据集合）

                NewsListEntity dlfDataEntityContent = new NewsListEntity();
                List<NewsListEntity> dlfList = newsEntity.getDlfList();


                dlfDataEntityContent.setDlfTZType(newsEntity.getDlfTZType());
                dlfDataEntityContent.setDlfChannel(newsEntity.getDlfChannel());
                dlfDataEntityContent.setDlfSearchWord(newsEntity.getDlfSearchWord());
                dlfDataEntityContent.setDlfTopicId(newsEntity.getDlfTopicId());
                // 把查看更多放进去
                if ("yes".equals((newsEntity.getDlfShowMore())) && dlfList != null) {
                    // The marker rule matches the zydlf branch: it is added only for dlfShowMore
                    // "yes" and a non-null list, and it is appended to the source list.
                    NewsListEntity dlfDataEntityMore = new NewsListEntity();
                    dlfDataEntityMore.setClassify("horizontalMore");
                    dlfList.add(dlfList.size(), dlfDataEntityMore);
                }
                dlfDataEntityContent.setDlfHorizontalList(dlfList);
                dlfDataEntityContent.setClassify("horizontalList");

                dlfDataEntityContent.setId(newsEntity.getId());
                dlfDataEntityContent.setDlfTopicHotNewsId(newsEntity.getDlfTopicHotNewsId());
                dlfDataEntityContent.setTitle(newsEntity.getTitle());
                dlfDataEntityContent.setDlfTitle(newsEntity.getDlfTitle());
                newsListEntities.add(dlfDataEntityHeader);//先加头
                newsListEntities.add(dlfDataEntityContent);//再加数据
            } else if ("lbPic".equals(newsEntity.getDlfType())) {
                //轮播图（直接把本身这一条数据加入即可）
                newsEntity.setClassify("lbPic");
                // For lbPic, bigLbPic and videoFourTimes the source entity stays one row and its
                // classify is replaced by the dlfType value; titlecard is renamed to "hotnewszy".
                newsListEntities.add(newsEntity);
            } else if ("bigLbPic".equals(newsEntity.getDlfType())) {
                //高轮播图（直接把本身这一条数据加入即可）
                newsEntity.setClassify("bigLbPic");
                newsListEntities.add(newsEntity);
            } else if ("videoFourTimes".equals(newsEntity.getDlfType())) {
                //4图（直接把本身这一条数据加入即可）
                newsEntity.setClassify("videoFourTimes");
                newsListEntities.add(newsEntity);
            } else if ("titlecard".equals(newsEntity.getDlfType())) {
                //头条
                newsEntity.setClassify("hotnewszy");
                newsListEntities.add(newsEntity);

            } else {
                // An rddlf item with an unlisted dlfType is kept as is, unlike zydlf, where it is
                // dropped.
                newsListEntities.add(newsEntity);
            }
        } else {
            // Any other non-null classify is added unchanged, apart from the showType set by the
            // flag.
            newsListEntities.add(newsEntity);
        }
    }
}
