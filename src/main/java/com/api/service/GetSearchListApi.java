/*
 * Runs news and live searches and turns the server results into flat display rows before handing
 * them to the caller. loadSearchList rewrites the response's news list in place through
 * processResults. That method drops items found in the caller's exclude list, splits
 * pipe-separated fields for multi-item cards, and expands dlf groups into header, child and footer
 * rows. loadLiveSearchList builds a new list for live items in a similar way, expanding each
 * "zbdlf" item. Both report an empty server list as a NO_DATA error instead of a success, and both
 * forward request errors unchanged.
 */
package com.api.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.api.CallBack;
import com.api.entity.DlfInSearchEntity;
import com.api.entity.LiveListEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.SearchListEntity;
import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.api.exception.HttpTimeException;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class GetSearchListApi extends BaseApi {

    public GetSearchListApi(Context context) {
        super(context);
        // Caching is switched off once, at construction, so it is off for every load call made
        // through this instance.
        setCacheEnabled(false);
    }

    public void loadSearchList(int pageNo, int pageSize, String category,
                               @NonNull String searchTxt,
                               final List<NewsListEntity> excludeList,
                               final CallBack<SearchListEntity<NewsListEntity>> callBack){
        // The empty check runs before filtering, so a page whose items are all excluded still
        // reaches onSuccess with an empty list. A null excludeList disables exclusion.
        request(apiService.searchNewsList(pageNo,pageSize,category,searchTxt), new CallBack<SearchListEntity<NewsListEntity>>() {
            @Override
            public void onSuccess(SearchListEntity<NewsListEntity> list) {
                if (list.getList().size() > 0) {
                    processResults(list.getList(), excludeList, searchTxt);
                    // A blank NewsListEntity is appended to a non-empty hmList, so three items
                    // become four. A null or empty hmList is left alone.
                    if (list.getHmList() != null && list.getHmList().size() > 0) {
                        list.getHmList().add(new NewsListEntity());
                    }
                    callBack.onSuccess(list);
                } else {
                    ApiException e = FactoryException.fromThrowable(new HttpTimeException(HttpTimeException.NO_DATA));
                    callBack.onError(e);
                }

            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });


    }
    /**
     * 搜索直播页
     */
    public void loadLiveSearchList(int current_page, String state, @NonNull String searchTxt,final List<LiveListEntity> excludeList, final CallBack<List<LiveListEntity>> callBack) {
        request(apiService.searchLiveList(current_page,state,searchTxt), new CallBack<SearchListEntity<LiveListEntity>>() {
            @Override
            public void onSuccess(SearchListEntity<LiveListEntity> list) {
                // Rows go into a new list; the response list is only read, although its zbdlf
                // children are edited. Example: one zbdlf item with three children plus two other
                // items give 1 + 3 + 1 + 2 = 7 rows.
                List<LiveListEntity> albumList = new ArrayList();
                List<LiveListEntity> liveList = list.getList();
                if (liveList.size() > 0) {
                    for (LiveListEntity listEntity : liveList) {    //去除有重复的直播
                        // Exclusion uses List.contains, so it depends on LiveListEntity.equals; a
                        // null excludeList disables it.
                        if (excludeList != null && excludeList.contains(listEntity)) {
                            continue;
                        }
                        String classify = listEntity.getClassify();
                        if ("zbdlf".equals(classify)) { //处理多来福
                            // The head row takes its title from dlfTitle and copies the count,
                            // topic id, id and share fields. The children follow it in server
                            // order.
                            LiveListEntity zbdlf = new LiveListEntity();
                            zbdlf.classify = "zbdlfhead";
                            zbdlf.title = listEntity.dlfTitle;
                            zbdlf.totalNum = listEntity.totalNum;
                            zbdlf.liveTopicId = listEntity.liveTopicId;
                            zbdlf.id = listEntity.id;
                            zbdlf.shareTitle = listEntity.shareTitle;
                            zbdlf.shareUrl = listEntity.shareUrl;
                            zbdlf.shrPic = listEntity.shrPic;
                            albumList.add(zbdlf);
                            for (LiveListEntity dlfEntity : listEntity.getDlfList()) {
                                // Each child's classify is overwritten in place with "zbdlf".
                                dlfEntity.classify = classify;
                                albumList.add(dlfEntity);
                            }
                            // A footer row carrying only classify "zbdlffooter" closes each group.
                            LiveListEntity footer = new LiveListEntity();
                            footer.classify = "zbdlffooter";

                            albumList.add(footer);
                        } else {
                            // Ordinary live items are kept, with the search text attached.
                            listEntity.setSearchTxt(searchTxt);
                            albumList.add(listEntity);
                        }
                    }
                    // If every item was excluded, this is an empty list, not an error.
                    callBack.onSuccess(albumList);
                } else {
                    ApiException e = FactoryException.fromThrowable(new HttpTimeException(HttpTimeException.NO_DATA));
                    callBack.onError(e);
                }

            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });

    }

    /**
     * Only the language is sent: "chs" when the text font equals jianLanguage, otherwise "cht".
     */
    public void loadDlfSearch(String searchTxt,CallBack<DlfInSearchEntity> callBack){
        request(apiService.fetchDlfInSearch(AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht"), callBack);
    }

    /**
     * The caller's list object is cleared and refilled in place, so the result is visible through
     * list.getList() without anything being returned. Rows keep server order, with each expanded
     * group taking the place of its source item. Items whose classify is null are never added back
     * and so drop out of the result. A zydlf item whose dlfType is neither "general" nor
     * "transverse" drops out too.
     */
    private void processResults(List<NewsListEntity> mBackupNewsList, List<NewsListEntity> excludeList, String searchTxt) {
        // The copy is iterated while the original is refilled; iterating the list that is being
        // added to would throw ConcurrentModificationException.
        List<NewsListEntity> cacheList = new ArrayList<>();         //备份原list
        cacheList.addAll(mBackupNewsList);
        mBackupNewsList.clear();                                    //清空现list

        List<NewsListEntity> tempList = mBackupNewsList;
        for (NewsListEntity newsListEntity : cacheList) {
            // contains uses NewsListEntity.equals to match excluded items.
            if (excludeList != null && excludeList.contains(newsListEntity)) {  //去除重复
                continue;
            }
            String classifyCode = newsListEntity.getClassify();
            if (classifyCode != null) {
                if ("rdzt".equals(classifyCode)) {      //多图文
                    // split takes a regex, so the pipe is escaped; "a|b|c" gives three ids. A null
                    // or empty id or picture field leaves the matching array unset.
                    if (newsListEntity.getId() != null && !"".equals(newsListEntity.getId())) {
                        String[] ids = newsListEntity.getId().split("\\|");
                        newsListEntity.setRDZTIdList(ids);
                    }
                    if (newsListEntity.getPicture() != null && !"".equals(newsListEntity.getPicture())) {
                        String[] pics = newsListEntity.getPicture().split("\\|");
                        newsListEntity.setRDZTPicUrl(pics);
                    }
                    newsListEntity.setSearchTxt(searchTxt);
                    tempList.add(newsListEntity);
                } else if ("rdzb".equals(classifyCode)) {     //多直播
                    // Unlike rdzt, titles and pictures are split only when the id field is
                    // non-empty; with no id, none of the arrays is set.
                    if (newsListEntity.getId() != null && !"".equals(newsListEntity.getId())) {
                        String[] ids = newsListEntity.getId().split("\\|");
                        newsListEntity.setRDZTIdList(ids);

                        if (newsListEntity.getTitle() != null && !"".equals(newsListEntity.getTitle())) {
                            String[] titles = newsListEntity.getTitle().split("\\|");
                            newsListEntity.setRDZBTitleList(titles);
                        }

                        if (newsListEntity.getPicture() != null && !"".equals(newsListEntity.getPicture())) {
                            String[] pics = newsListEntity.getPicture().split("\\|");
                            newsListEntity.setRDZTPicUrl(pics);
                        }
                    }
                    newsListEntity.setSearchTxt(searchTxt);
                    tempList.add(newsListEntity);

                } else if ("swiperbar".equals(classifyCode)) {
                    // Five fields are split here: ids, titles, pictures, swiper types and link
                    // flags, all only when the id is non-empty. Each field is split on its own, so
                    // the arrays can differ in length: id "1|2" with title "x" gives two ids and
                    // one title.
                    if (newsListEntity.getId() != null && !"".equals(newsListEntity.getId())) {
                        String[] ids = newsListEntity.getId().split("\\|");
                        newsListEntity.setRDZTIdList(ids);

                        if (newsListEntity.getTitle() != null && !"".equals(newsListEntity.getTitle())) {
                            String[] titles = newsListEntity.getTitle().split("\\|");
                            newsListEntity.setRDZBTitleList(titles);
                        }
                        if (newsListEntity.getPicture() != null && !"".equals(newsListEntity.getPicture())) {
                            String[] pics = newsListEntity.getPicture().split("\\|");
                            newsListEntity.setRDZTPicUrl(pics);
                        }
                        if (newsListEntity.getSwiperType() != null && !"".equals(newsListEntity.getSwiperType())) {
                            String[] types = newsListEntity.getSwiperType().split("\\|");
                            newsListEntity.setSwiperTypeList(types);
                        }
                        if (newsListEntity.getIsLink() != null && !"".equals(newsListEntity.getIsLink())) {
                            String[] links = newsListEntity.getIsLink().split("\\|");
                            newsListEntity.setSwiperLinkList(links);
                        }
                    }
                    newsListEntity.setSearchTxt(searchTxt);
                    tempList.add(newsListEntity);

                } else if ("zydlf".equals(classifyCode)) {      //资源多来福
                    // "general" gives a header row, the children and a footer row. "transverse"
                    // gives a header row and one horizontal-list row that holds all the children.
                    String dlfType = newsListEntity.getDlfType();
                    if ("general".equals(dlfType)) {
                        // The header copies the display fields and the id of the source item; the
                        // source item itself is not added.
                        NewsListEntity header = new NewsListEntity();
                        header.setClassify("dlfheader");
                        header.setDlfTitle(newsListEntity.getDlfTitle());
                        header.setPubtime(newsListEntity.getPubtime());
                        header.setDlfLogo(newsListEntity.getDlfLogo());
                        header.setDlfLogoTxt(newsListEntity.getDlfLogoTxt());
                        header.setDlfTitleLinkType(newsListEntity.getDlfTitleLinkType());
                        header.setDlfTitleLinkId(newsListEntity.getDlfTitleLinkId());
                        header.setDlfTitleImg(newsListEntity.getDlfTitleImg());
                        header.setDlfTitleImgRatio(newsListEntity.getDlfTitleImgRatio());
                        header.setDlfShowTitle(newsListEntity.getDlfShowTitle());
                        header.setId(newsListEntity.getId());

                        tempList.add(header);

                        List<NewsListEntity> dlfList = newsListEntity.getDlfList();
                        // Children classified "zy" get showType "mVZy". With a null or empty child
                        // list, the footer directly follows the header.
                        if (dlfList != null && dlfList.size() > 0) {
                            for (int i = 0, size = dlfList.size(); i < size; i++) {
                                NewsListEntity item = dlfList.get(i);
                                if ("zy".equals(item.getClassify())) {
                                    item.setShowType("mVZy");
                                }
                            }
                            // The child rows are the server's own objects, added after the header
                            // in server order.
                            tempList.addAll(dlfList);
                        }

                        // The footer carries the topic, search, channel and show-more fields, and
                        // keeps the source id and title.
                        NewsListEntity moreFooter = new NewsListEntity();
                        moreFooter.setClassify("dlffooter");
                        moreFooter.setId(newsListEntity.getId());
                        moreFooter.setTitle(newsListEntity.getTitle());
                        moreFooter.setDlfTopicHotNewsId(newsListEntity.getDlfTopicHotNewsId());
                        moreFooter.setDlfTZType(newsListEntity.getDlfTZType());
                        moreFooter.setDlfTopicId(newsListEntity.getDlfTopicId());
                        moreFooter.setDlfSearchWord(newsListEntity.getDlfSearchWord());
                        moreFooter.setDlfChannel(newsListEntity.getDlfChannel());
                        moreFooter.setDlfShowMore(newsListEntity.getDlfShowMore());
                        moreFooter.setDlfTitle(newsListEntity.getDlfTitle());
                        tempList.add(moreFooter);
                    } else if ("transverse".equals(dlfType)) {
                        // This header is marked with dlfType "transverse"; unlike the general
                        // case, it carries no title-link or title-image fields.
                        NewsListEntity header = new NewsListEntity();
                        header.setClassify("dlfheader");
                        header.setDlfTitle(newsListEntity.getDlfTitle());
                        header.setPubtime(newsListEntity.getPubtime());
                        header.setDlfLogo(newsListEntity.getDlfLogo());
                        header.setDlfLogoTxt(newsListEntity.getDlfLogoTxt());
                        header.setId(newsListEntity.getId());
                        header.setDlfType("transverse");

                        // One row stands for the whole child list, which it holds as
                        // dlfHorizontalList.
                        NewsListEntity horizontalList = new NewsListEntity();

                        List<NewsListEntity> dlfList = newsListEntity.getDlfList();
                        // When dlfShowMore is "yes", a "horizontalMore" item is appended to the
                        // server's own child list, if it sent one. A null list is stored as is.
                        if ("yes".equals(newsListEntity.getDlfShowMore()) && dlfList != null) {
                            NewsListEntity horizontalMore = new NewsListEntity();
                            horizontalMore.setClassify("horizontalMore");
                            dlfList.add(dlfList.size(), horizontalMore);
                        }
                        horizontalList.setDlfHorizontalList(dlfList);
                        horizontalList.setClassify("horizontalList");
                        horizontalList.setId(newsListEntity.getId());
                        horizontalList.setTitle(newsListEntity.getTitle());

                        horizontalList.setDlfTitle(newsListEntity.getDlfTitle());
                        tempList.add(header);
                        tempList.add(horizontalList);
                    }
                } else if ("rddlf".equals(classifyCode)) {      //热点多来福
                    // general and transverse are handled as for zydlf, but the header also carries
                    // the TZ type, channel, search word, topic id and hot-news id. Other dlfType
                    // values keep the source item: four are renamed through classify, and anything
                    // else, null included, is kept with the search text.
                    String dlfType = newsListEntity.getDlfType();
                    if ("general".equals(dlfType)) {
                        NewsListEntity header = new NewsListEntity();
                        header.setClassify("dlfheader");
                        header.setDlfTitle(newsListEntity.getDlfTitle());
                        header.setPubtime(newsListEntity.getPubtime());
                        header.setDlfLogo(newsListEntity.getDlfLogo());
                        header.setDlfLogoTxt(newsListEntity.getDlfLogoTxt());
                        header.setDlfTitleLinkType(newsListEntity.getDlfTitleLinkType());
                        header.setDlfTitleLinkId(newsListEntity.getDlfTitleLinkId());
                        header.setDlfTitleImg(newsListEntity.getDlfTitleImg());
                        header.setDlfTitleImgRatio(newsListEntity.getDlfTitleImgRatio());
                        header.setDlfShowTitle(newsListEntity.getDlfShowTitle());
                        header.setDlfTZType(newsListEntity.getDlfTZType());
                        header.setDlfChannel(newsListEntity.getDlfChannel());
                        header.setDlfSearchWord(newsListEntity.getDlfSearchWord());
                        header.setDlfTopicId(newsListEntity.getDlfTopicId());
                        header.setId(newsListEntity.getId());
                        header.setDlfTopicHotNewsId(newsListEntity.getDlfTopicHotNewsId());
                        header.setDlfTitle(newsListEntity.getDlfTitle());
                        header.setDlfType("general");

                        // Header, children and footer are added in the same order, and with the
                        // same "zy" rule, as for zydlf general.
                        tempList.add(header);

                        List<NewsListEntity> dlfList = newsListEntity.getDlfList();
                        if (dlfList != null && dlfList.size() > 0) {
                            for (int i = 0, size = dlfList.size(); i < size; i++) {
                                NewsListEntity item = dlfList.get(i);
                                if ("zy".equals(item.getClassify())) {
                                    item.setShowType("mVZy");
                                }
                            }
                            tempList.addAll(dlfList);
                        }

                        NewsListEntity moreFooter = new NewsListEntity();
                        moreFooter.setClassify("dlffooter");
                        moreFooter.setId(newsListEntity.getId());
                        moreFooter.setTitle(newsListEntity.getTitle());
                        moreFooter.setDlfTopicHotNewsId(newsListEntity.getDlfTopicHotNewsId());
                        moreFooter.setDlfTZType(newsListEntity.getDlfTZType());
                        moreFooter.setDlfTopicId(newsListEntity.getDlfTopicId());
                        moreFooter.setDlfSearchWord(newsListEntity.getDlfSearchWord());
                        moreFooter.setDlfChannel(newsListEntity.getDlfChannel());
                        moreFooter.setDlfShowMore(newsListEntity.getDlfShowMore());
                        moreFooter.setDlfTitle(newsListEntity.getDlfTitle());
                        tempList.add(moreFooter);
                    } else if ("transverse".equals(dlfType)) {
                        NewsListEntity header = new NewsListEntity();
                        header.setClassify("dlfheader");
                        header.setDlfTitle(newsListEntity.getDlfTitle());
                        header.setPubtime(newsListEntity.getPubtime());
                        header.setDlfLogo(newsListEntity.getDlfLogo());
                        header.setDlfLogoTxt(newsListEntity.getDlfLogoTxt());
                        header.setDlfTZType(newsListEntity.getDlfTZType());
                        header.setDlfChannel(newsListEntity.getDlfChannel());
                        header.setDlfSearchWord(newsListEntity.getDlfSearchWord());
                        header.setDlfTopicId(newsListEntity.getDlfTopicId());
                        header.setId(newsListEntity.getId());
                        header.setDlfTopicHotNewsId(newsListEntity.getDlfTopicHotNewsId());
                        header.setDlfType("transverse");

                        NewsListEntity horizontalList = new NewsListEntity();
                        List<NewsListEntity> dlfList = newsListEntity.getDlfList();
                        // Unlike zydlf, the horizontal row here also carries the TZ type, channel,
                        // search word, topic id and hot-news id.
                        horizontalList.setDlfTZType(newsListEntity.getDlfTZType());
                        horizontalList.setDlfChannel(newsListEntity.getDlfChannel());
                        horizontalList.setDlfSearchWord(newsListEntity.getDlfSearchWord());
                        horizontalList.setDlfTopicId(newsListEntity.getDlfTopicId());
                        if ("yes".equals(newsListEntity.getDlfShowMore()) && dlfList != null) {
                            NewsListEntity horizontalMore = new NewsListEntity();
                            horizontalMore.setClassify("horizontalMore");
                            dlfList.add(dlfList.size(), horizontalMore);
                        }
                        horizontalList.setDlfHorizontalList(dlfList);
                        horizontalList.setClassify("horizontalList");
                        horizontalList.setId(newsListEntity.getId());
                        horizontalList.setDlfTopicHotNewsId(newsListEntity.getDlfTopicHotNewsId());
                        horizontalList.setTitle(newsListEntity.getTitle());

                        horizontalList.setDlfTitle(newsListEntity.getDlfTitle());
                        tempList.add(header);
                        tempList.add(horizontalList);
                    } else if ("lbPic".equals(dlfType)) {    //热点多来福 - 轮播图
                        // The item is kept whole and its classify is replaced by the dlfType
                        // value, so later code sees "lbPic" instead of "rddlf".
                        newsListEntity.setClassify("lbPic");
                        tempList.add(newsListEntity);
                    } else if ("bigLbPic".equals(dlfType)) {    //热点多来福 - 轮播图
                        newsListEntity.setClassify("bigLbPic");
                        tempList.add(newsListEntity);
                    } else if ("videoFourTimes".equals(dlfType)) {
                        newsListEntity.setClassify("videoFourTimes");
                        tempList.add(newsListEntity);
                    } else if ("titlecard".equals(dlfType)) {
                        // titlecard items are renamed "hotnewszy" instead of taking the dlfType
                        // value.
                        newsListEntity.setClassify("hotnewszy");
                        tempList.add(newsListEntity);
                    } else {
                        // An unknown dlfType, null included, keeps the item as rddlf, with the
                        // search text attached.
                        newsListEntity.setSearchTxt(searchTxt);
                        tempList.add(newsListEntity);
                    }
                } else {
                    // Any other non-null classify is kept unchanged apart from the search text.
                    newsListEntity.setSearchTxt(searchTxt);
                    tempList.add(newsListEntity);
                }
            }
        }
    }

}
