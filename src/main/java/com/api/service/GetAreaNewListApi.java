/*
 * Loads area news lists, either from the network or from the local network cache. The network path
 * rebuilds each result into a flat list in which grouped entries become separate header, body and
 * footer rows. fetchAreaNewList picks the qiaox or area endpoint from classify and may record a
 * cache key. On success it reshapes the returned list in place through mergeNewsList, then hands
 * that same list to the caller. loadAreaNewList builds its key from the same two format strings,
 * reads it through NetCacheManager on an IO thread, and parses and reports on the main thread
 * without any reshaping. The key set by one path matches the key read by the other only while both
 * format it the same way.
 */
package com.api.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.exception.HttpTimeException;
import com.google.gson.reflect.TypeToken;
import com.calbedor.bj.zxs.db.NetCacheManager;
import com.calbedor.bj.zxs.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:地区新闻Api
 */

public class GetAreaNewListApi extends BaseApi {

    public GetAreaNewListApi(Context context) {
        super(context);
    }

    //请求新闻列表，开启缓存时记录缓存地址
    public void fetchAreaNewList(int page, String name, String language, String classify, List<NewsListEntity> resumedList, CallBack<List<NewsListEntity>> callBack) {
        // The cache key is built with the same format and arguments as in loadAreaNewList. For
        // example, language "chs", name "abc" and a non-qiaox classify give
        // "getAreaNewList?language=chs&cname=abc&dtp=13", and the qiaox format fills its dtp slot
        // with 8. page is not part of the key, so every page of one name and language shares it.
        if (isCache()) {
            String cacheUrl;
            if ("qiaox".equals(classify)) {
                cacheUrl = String.format(qiaoxNewListUrlFormat, language, name, 8);
            } else {
                cacheUrl = String.format(areaNewListUrlFormat, language, name);
            }
            setCacheUrl(cacheUrl);
        }

        // Only the exact string "qiaox" selects the qiaox call, the same test used for the cache
        // key above. A null or any other classify falls through to the area call.
        Observable observable;
        if ("qiaox".equals(classify)) {
            observable = apiService.fetchQiaoxNewsList(page, name, language);
        } else {
            observable = apiService.fetchAreaNewsList(page, name, language);
        }

        request(observable, new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> data) {
                // mergeNewsList must run before onSuccess because it refills data in place. The
                // caller receives the same list object, already filtered and expanded.
                mergeNewsList(data, resumedList);
                callBack.onSuccess(data);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    /**
     * These templates are shared by both the network and cache paths: %1$s is the language, %2$s
     * the name, and the qiaox template takes an integer third argument for dtp. Instance field
     * initializers run during construction, so they are set before either method can use them,
     * even though they are declared after fetchAreaNewList.
     */
    private String areaNewListUrlFormat = "getAreaNewList?language=%1$s&cname=%2$s&dtp=13";
    private String qiaoxNewListUrlFormat = "getQiaoxNewList?language=%1$s&cname=%2$s&dtp=%3$d";

    //获取缓存的对应地区的新闻列表
    public void loadAreaNewList(String name, String language, String classify, CallBack<List<NewsListEntity>> callBack) {
        // There is no page argument here, matching the page-free key set in fetchAreaNewList. The
        // result goes through parseNewsList only, not mergeNewsList.
        String localUrl;
        if ("qiaox".equals(classify)) {
            localUrl = String.format(qiaoxNewListUrlFormat, language, name, 8);
        } else {
            localUrl = String.format(areaNewListUrlFormat, language, name);
        }
        fetchCachedNews(callBack, localUrl);
    }

    /**
     * Only seeds the Rx chain below; readNewsCache receives it and does not use it.
     */
    private static final int CACHE_ID = 1;

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is dropped rather
     * than stored.
     */
    @SuppressLint("CheckResult")
    private void fetchCachedNews(CallBack<List<NewsListEntity>> callBack, String localUrl) {
        // The first observeOn moves the map, and so the cache read, off the caller's thread; the
        // second moves parsing and both callbacks to the main thread. Under RxJava 2 a null
        // returned from readNewsCache is rejected by map and reaches reportError as a
        // NullPointerException. An exception thrown inside parseNewsList is also routed to
        // reportError.
        Observable
                .just(CACHE_ID)
                .observeOn(Schedulers.io())
                .map(id -> readNewsCache(localUrl, id))
                .observeOn(AndroidSchedulers.mainThread())//设置分发结果在主线程
                .subscribe(json -> parseNewsList(callBack, json),
                        throwable -> reportError(callBack, throwable));//转成List对象，然后分发。

    }

    /**
     * The Integer parameter exists only to fit the map signature. Any exception thrown by getCache
     * or getJson becomes an Rx error and ends up in reportError.
     */
    private static String readNewsCache(String localUrl, Integer cacheId) throws Exception {
        return NetCacheManager.getInstance()
                .getCache(localUrl)
                .getJson();
    }

    /**
     * An empty string is reported as an ApiException wrapping HttpTimeException.NO_DATA, with code
     * 6 and an empty message, the same code reportError uses. Otherwise Gson parses the JSON
     * through a TypeToken, so the NewsListEntity element type is not lost to erasure.
     */
    private void parseNewsList(CallBack callBack, String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            ApiException exception = new ApiException(new HttpTimeException(HttpTimeException.NO_DATA), 6, "");
            callBack.onError(exception);
        } else {
            List<NewsListEntity> newsList = (List<NewsListEntity>) GsonUtils.fromJson(json, new TypeToken<List<NewsListEntity>>() {
            }.getType());
            callBack.onSuccess(newsList);
        }
    }

    /**
     * Any failure from reading or parsing the cache reaches the caller as an ApiException with
     * code 6, the same exception type the network path's onError delivers.
     */
    private static void reportError(CallBack callBack, Throwable throwable) throws Exception {
        ApiException exception = new ApiException(throwable, 6, "");
        callBack.onError(exception);
    }


    /**
     * Copies list, clears it, then refills it from the copy in the original order. Entries found
     * in resumedList by equals are skipped, and entries with a null classify are dropped. Some
     * classify values are expanded into several rows or renamed; everything else is added
     * unchanged. Example: a zydlf entry with dlfType general and a dlfList of three items becomes
     * five rows: a dlfheader, the three items and a dlffooter.
     */
    private void mergeNewsList(List<NewsListEntity> list, List<NewsListEntity> resumedList) {
        // The copy is needed because list is both source and output; for an ArrayList, iterating
        // it while refilling it would throw ConcurrentModificationException.
        List<NewsListEntity> orignalList = new ArrayList<>();
        orignalList.addAll(list);

        list.clear();


        for (NewsListEntity bean : orignalList) {
            // A null resumedList filters nothing out; a non-null one drops every entry it already
            // contains.
            if (resumedList != null) {
                if (resumedList.contains(bean)) continue;
            }

            if (bean.getClassify() == null) {
                continue;
            }

            if ("rdzt".equals(bean.getClassify())) {
                if (bean.getId() != null && !"".equals(bean.getId())) {
                    // The pipe is escaped because split takes a regex, and a bare | would split
                    // between every character. "a|b|c" gives three parts, and trailing empty parts
                    // are discarded, so "a|b|" gives two. Here id and picture are split
                    // independently of each other.
                    bean.setRDZTIdList(bean.getId().split("\\|"));
                }
                if (bean.getPicture() != null && !"".equals(bean.getPicture())) {
                    bean.setRDZTPicUrl(bean.getPicture().split("\\|"));
                }
                list.add(bean);
            } else if ("rdzb".equals(bean.getClassify())) {
                // Unlike rdzt, title and picture are split only when id is non-empty. Ids and
                // pictures go into the same RDZT fields that rdzt uses, and titles into the RDZB
                // title list.
                if (bean.getId() != null && !"".equals(bean.getId())) {
                    bean.setRDZTIdList(bean.getId().split("\\|"));
                    if (bean.getTitle() != null && !"".equals(bean.getTitle())) {
                        bean.setRDZBTitleList(bean.getTitle().split("\\|"));
                    }
                    if (bean.getPicture() != null && !"".equals(bean.getPicture())) {
                        bean.setRDZTPicUrl(bean.getPicture().split("\\|"));
                    }
                }
                list.add(bean);
            } else if ("swiperbar".equals(bean.getClassify())) {
                // Works like rdzb plus the swiperType and isLink lists, all gated on a non-empty
                // id. The entry is still added when id is empty, just without any split lists.
                if (bean.getId() != null && !"".equals(bean.getId())) {
                    bean.setRDZTIdList(bean.getId().split("\\|"));
                    if (bean.getTitle() != null && !"".equals(bean.getTitle())) {
                        bean.setRDZBTitleList(bean.getTitle().split("\\|"));
                    }
                    if (bean.getPicture() != null && !"".equals(bean.getPicture())) {
                        bean.setRDZTPicUrl(bean.getPicture().split("\\|"));
                    }
                    if (bean.getSwiperType() != null && !"".equals(bean.getSwiperType())) {
                        bean.setSwiperTypeList(bean.getSwiperType().split("\\|"));
                    }
                    if (bean.getIsLink() != null && !"".equals(bean.getIsLink())) {
                        bean.setSwiperLinkList(bean.getIsLink().split("\\|"));
                    }
                }
                list.add(bean);
            } else if ("zydlf".equals(bean.getClassify())) {
                // A zydlf entry is replaced by new rows rather than added itself. Only dlfType
                // general or transverse produces output; any other dlfType adds nothing for this
                // entry.
                if ("general".equals(bean.getDlfType())) {
                    //general类型
                    //1、dlf的头部部分
                    NewsListEntity headerBean = new NewsListEntity();

                    // The header copies the title, time, logo and title-link fields from the
                    // source. It keeps the source id, so the header, body and footer rows all
                    // share one id.
                    headerBean.setClassify("dlfheader");
                    headerBean.setDlfTitle(bean.getDlfTitle());
                    headerBean.setPubtime(bean.getPubtime());
                    headerBean.setDlfLogo(bean.getDlfLogo());
                    headerBean.setDlfLogoTxt(bean.getDlfLogoTxt());
                    //只用于general 类型的
                    headerBean.setDlfTitleLinkType(bean.getDlfTitleLinkType());
                    headerBean.setDlfTitleLinkId(bean.getDlfTitleLinkId());
                    headerBean.setDlfTitleImg(bean.getDlfTitleImg());
                    headerBean.setDlfTitleImgRatio(bean.getDlfTitleImgRatio());
                    headerBean.setDlfShowTitle(bean.getDlfShowTitle());
                    headerBean.setId(bean.getId());
                    list.add(headerBean);
                    //2、dlf的列表中间体部分和代表的类型
                    ArrayList<NewsListEntity> dlfList = bean.getDlfList();
                    if (dlfList != null && dlfList.size() > 0) {
                        int length = dlfList.size();
                        for (int i = 0; i < length; i++) {
                            // Only body items whose classify is zy get showType mVZy. Afterwards
                            // all items, whatever their classify, are added between the header and
                            // the footer.
                            NewsListEntity newsListEntity = dlfList.get(i);
                            if ("zy".equals(newsListEntity.getClassify())) {
                                newsListEntity.setShowType("mVZy");
                            }
                        }
                        list.addAll(dlfList);
                    }
                    //3、dlf的footer部分
                    NewsListEntity footerBean = new NewsListEntity();
                    // The footer carries the topic, hot-news, TZType, search-word, channel and
                    // show-more fields, none of which this branch copies into the header. This
                    // branch adds a footer even when dlfList is null or empty, giving just two
                    // rows.
                    footerBean.setClassify("dlffooter");
                    footerBean.setId(bean.getId());
                    footerBean.setTitle(bean.getTitle());
                    footerBean.setDlfTopicHotNewsId(bean.getDlfTopicHotNewsId());
                    footerBean.setDlfTZType(bean.getDlfTZType());
                    footerBean.setDlfTopicId(bean.getDlfTopicId());
                    footerBean.setDlfSearchWord(bean.getDlfSearchWord());
                    footerBean.setDlfChannel(bean.getDlfChannel());
                    footerBean.setDlfShowMore(bean.getDlfShowMore());
                    footerBean.setDlfTitle(bean.getDlfTitle());
                    list.add(footerBean);

                } else if ("transverse".equals(bean.getDlfType())) {
                    //transverse类型
                    //1、dlf的头部部分
                    NewsListEntity headerBean = new NewsListEntity();
                    // The transverse layout adds exactly two rows and no footer. These are the
                    // header marked with dlfType transverse and a single horizontalList row that
                    // holds the whole dlfList, rather than one row per item.
                    headerBean.setClassify("dlfheader");
                    headerBean.setDlfTitle(bean.getDlfTitle());
                    headerBean.setPubtime(bean.getPubtime());
                    headerBean.setDlfLogo(bean.getDlfLogo());
                    headerBean.setDlfLogoTxt(bean.getDlfLogoTxt());
                    headerBean.setId(bean.getId());
                    headerBean.setDlfType("transverse");
                    NewsListEntity horizontalListBean = new NewsListEntity();
                    List<NewsListEntity> dlfHorizontalList = bean.getDlfList();

                    //横向滑动逻辑判断是否要添加更多的item
                    if ("yes".equals(bean.getDlfShowMore())) {
                        // When dlfShowMore is exactly "yes", a horizontalMore entry is appended at
                        // the end, since adding at index size is an append. A null dlfList is
                        // first replaced by a new list. Example: two items with "yes" give a
                        // three-entry horizontal list.
                        NewsListEntity horizontalMoreBean = new NewsListEntity();
                        horizontalMoreBean.setClassify("horizontalMore");
                        if (dlfHorizontalList == null) dlfHorizontalList = new ArrayList<>();
                        dlfHorizontalList.add(dlfHorizontalList.size(), horizontalMoreBean);
                    }
                    horizontalListBean.setDlfHorizontalList(dlfHorizontalList);
                    //2、dlf的中间体-horizontal横向滑动列表部分
                    horizontalListBean.setClassify("horizontalList");
                    horizontalListBean.setId(bean.getId());
                    horizontalListBean.setTitle(bean.getTitle());
                    horizontalListBean.setDlfTitle(bean.getDlfTitle());
                    list.add(headerBean);
                    list.add(horizontalListBean);
                }
            } else if ("rddlf".equals(bean.getClassify())) {
                // The rddlf branches follow the zydlf layout, with additions. Its general header
                // also carries the TZType, channel, search-word, topic and hot-news fields and an
                // explicit dlfType, and its transverse row carries several of them too. Unlike
                // zydlf, an unmatched dlfType keeps the original entry.
                if ("general".equals(bean.getDlfType())) {
                    //general类型
                    //1、dlf的头部部分
                    NewsListEntity headerBean = new NewsListEntity();
                    headerBean.setClassify("dlfheader");
                    headerBean.setDlfTitle(bean.getDlfTitle());
                    headerBean.setPubtime(bean.getPubtime());
                    headerBean.setDlfLogo(bean.getDlfLogo());
                    headerBean.setDlfLogoTxt(bean.getDlfLogoTxt());
                    headerBean.setDlfTitleLinkType(bean.getDlfTitleLinkType());
                    headerBean.setDlfTitleLinkId(bean.getDlfTitleLinkId());
                    headerBean.setDlfTitleImg(bean.getDlfTitleImg());
                    headerBean.setDlfTitleImgRatio(bean.getDlfTitleImgRatio());
                    headerBean.setDlfShowTitle(bean.getDlfShowTitle());
                    headerBean.setDlfTZType(bean.getDlfTZType());
                    headerBean.setDlfChannel(bean.getDlfChannel());
                    headerBean.setDlfSearchWord(bean.getDlfSearchWord());
                    headerBean.setDlfTopicId(bean.getDlfTopicId());
                    headerBean.setId(bean.getId());
                    headerBean.setDlfTopicHotNewsId(bean.getDlfTopicHotNewsId());
                    headerBean.setDlfType("general");
                    list.add(headerBean);
                    //2、dlf的列表中间体部分和代表的类型
                    ArrayList<NewsListEntity> dlfList = bean.getDlfList();
                    if (dlfList != null && dlfList.size() > 0) {
                        int length = dlfList.size();
                        for (int i = 0; i < length; i++) {
                            NewsListEntity newsListEntity = dlfList.get(i);
                            if ("zy".equals(newsListEntity.getClassify())) {
                                newsListEntity.setShowType("mVZy");
                            }
                        }
                        list.addAll(dlfList);
                    }
                    //3、dlf的footer部分
                    NewsListEntity footerBean = new NewsListEntity();
                    footerBean.setClassify("dlffooter");
                    footerBean.setId(bean.getId());
                    footerBean.setTitle(bean.getTitle());
                    footerBean.setDlfTopicHotNewsId(bean.getDlfTopicHotNewsId());
                    footerBean.setDlfTZType(bean.getDlfTZType());
                    footerBean.setDlfTopicId(bean.getDlfTopicId());
                    footerBean.setDlfSearchWord(bean.getDlfSearchWord());
                    footerBean.setDlfChannel(bean.getDlfChannel());
                    footerBean.setDlfShowMore(bean.getDlfShowMore());
                    footerBean.setDlfTitle(bean.getDlfTitle());
                    list.add(footerBean);

                } else if ("transverse".equals(bean.getDlfType())) {
                    //transverse类型
                    //1、dlf的头部部分
                    NewsListEntity headerBean = new NewsListEntity();
                    headerBean.setClassify("dlfheader");
                    headerBean.setDlfTitle(bean.getDlfTitle());
                    headerBean.setPubtime(bean.getPubtime());
                    headerBean.setDlfLogo(bean.getDlfLogo());
                    headerBean.setDlfLogoTxt(bean.getDlfLogoTxt());
                    headerBean.setDlfTZType(bean.getDlfTZType());
                    headerBean.setDlfChannel(bean.getDlfChannel());
                    headerBean.setDlfSearchWord(bean.getDlfSearchWord());
                    headerBean.setDlfTopicId(bean.getDlfTopicId());
                    headerBean.setId(bean.getId());
                    headerBean.setDlfTopicHotNewsId(bean.getDlfTopicHotNewsId());
                    headerBean.setDlfType("transverse");
                    NewsListEntity horizontalListBean = new NewsListEntity();
                    List<NewsListEntity> dlfHorizontalList = bean.getDlfList();
                    horizontalListBean.setDlfTZType(bean.getDlfTZType());
                    horizontalListBean.setDlfChannel(bean.getDlfChannel());
                    horizontalListBean.setDlfSearchWord(bean.getDlfSearchWord());
                    horizontalListBean.setDlfTopicId(bean.getDlfTopicId());
                    //横向滑动逻辑判断是否要添加更多的item
                    if ("yes".equals(bean.getDlfShowMore())) {
                        NewsListEntity horizontalMoreBean = new NewsListEntity();
                        horizontalMoreBean.setClassify("horizontalMore");
                        if (dlfHorizontalList == null) dlfHorizontalList = new ArrayList<>();
                        dlfHorizontalList.add(dlfHorizontalList.size(), horizontalMoreBean);
                    }
                    horizontalListBean.setDlfHorizontalList(dlfHorizontalList);
                    //2、dlf的中间体-horizontal横向滑动列表部分
                    horizontalListBean.setClassify("horizontalList");
                    horizontalListBean.setId(bean.getId());
                    horizontalListBean.setDlfTopicHotNewsId(bean.getDlfTopicHotNewsId());
                    horizontalListBean.setTitle(bean.getTitle());
                    horizontalListBean.setDlfTitle(bean.getDlfTitle());
                    list.add(headerBean);
                    list.add(horizontalListBean);
                } else if ("lbPic".equals(bean.getDlfType())) {
                    // These dlfType values keep the single entry and only change its classify.
                    // lbPic, bigLbPic and videoFourTimes become their own dlfType, and titlecard
                    // becomes hotnewszy.
                    bean.setClassify("lbPic");
                    list.add(bean);
                } else if ("bigLbPic".equals(bean.getDlfType())) {
                    bean.setClassify("bigLbPic");
                    list.add(bean);
                } else if ("videoFourTimes".equals(bean.getDlfType())) {
                    bean.setClassify("videoFourTimes");
                    list.add(bean);
                } else if ("titlecard".equals(bean.getDlfType())) {
                    bean.setClassify("hotnewszy");
                    list.add(bean);
                } else {
                    list.add(bean);
                }
            } else {
                // Any classify not matched above passes through unchanged, still in its original
                // position.
                list.add(bean);
            }

        }
    }


}
