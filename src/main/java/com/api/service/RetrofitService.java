package com.api.service;

import com.api.entity.ActivityEntranceEntity;
import com.api.entity.AreasPushEntity;
import com.api.entity.BaseEntity;
import com.api.entity.ChannelEntity;
import com.api.entity.CnsProductPastNewsEntity;
import com.api.entity.ContentAdEntity;
import com.api.entity.ContentReadCountEntity;
import com.api.entity.DlfInSearchEntity;
import com.api.entity.HmSearchRelatedEntity;
import com.api.entity.HomePicEntity;
import com.api.entity.HotWordsEntity;
import com.api.entity.ImgListEntity;
import com.api.entity.LiveListEntity;
import com.api.entity.NewsContentEntity;
import com.api.entity.NewsEventEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.NewsLiveEntity;
import com.api.entity.PhoneAttrEntity;
import com.api.entity.SearchListEntity;
import com.api.entity.SkinShopEntity;
import com.api.entity.SkinStateEntity;
import com.api.entity.SubscribeEntity;
import com.api.entity.TopChannelLiveEntity;
import com.api.entity.TopOfZbEntity;
import com.api.entity.VidListEntity;
import com.api.entity.VideoChannelEntity;
import com.api.entity.XinWenTopsLunBoBean;
import com.api.entity.YXVideoListEntity;
import com.api.entity.ZBJListEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 接口
 */
interface RetrofitService {

    // 获取专题列表
    @FormUrlEncoded
    @POST("getTopicsList")
    Observable<BaseEntity<List<NewsListEntity>>> fetchTopicsList(@Field("pageIndex") int pageIndex,
                                                                 @Field("pageSize") int pageSize,
                                                                 @Field("channel") String channel,
                                                                 @Field("searchType") int searchType,
                                                                 @Field("user") String user,
                                                                 @Field("language") String language,
                                                                 @Field("dtp") int dtp);

    // 新闻搜索列表
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("getSearchList?pageSize=15&dtp=13")
    Observable<BaseEntity<SearchListEntity<NewsListEntity>>> searchNewsList(@Field("pageIndex") int pageIndex,
                                                                            @Field("searchType") int searchType,
                                                                            @Field("language") String language,
                                                                            @Field("searchWord") String user);

    // 直播搜索列表
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("getSearchList?pageSize=15&searchType=12&dtp=13")
    Observable<BaseEntity<SearchListEntity<LiveListEntity>>> searchLiveList(@Field("pageIndex") int pageIndex,
                                                                            @Field("language") String language,
                                                                            @Field("searchWord") String user);

    // 直播列表
    @FormUrlEncoded
    @POST("getLiveList")
    Observable<BaseEntity<List<LiveListEntity>>> fetchLiveList(@Field("pageIndex") int pageIndex,
                                                               @Field("pageSize") int pageSize,
                                                               @Field("status") String status,
                                                               @Field("channel") String channel,
                                                               @Field("zbtopic") String zbtopic,
                                                               @Field("language") String language,
                                                               @Field("dtp") String dtp);

    // 直播专题回顾
    @FormUrlEncoded
    @POST("getLiveTopicReviewList")
    Observable<BaseEntity<List<LiveListEntity>>> fetchLiveTopicReviewList(@Field("pageIndex") int pageIndex,
                                                                          @Field("pageSize") int pageSize,
                                                                          @Field("language") String language);


    //获取地区名称列表
    @GET("getAreaNames")
    Observable<BaseEntity<List<SubscribeEntity>>> fetchAreaNames();


    //获取qx名称列表
    @GET("getQiaoxNames")
    Observable<BaseEntity<List<SubscribeEntity>>> fetchQiaoxNames();

    //获取频道新闻列表
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("getNewsList?pageSize=15&searchType=1&dtp=13")
    Observable<BaseEntity<List<NewsListEntity>>> postChannelNews(@Field("pageIndex") int pageIndex,
                                                                 @Field("channel") String channelName,
                                                                 @Field("cname") String cname,
                                                                 @Field("language") String language);

    //获取频道新闻列表（每页20条，带用户）
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("getNewsList?pageSize=20&searchType=1&dtp=13")
    Observable<BaseEntity<List<NewsListEntity>>> postChannelNewsForUser(@Field("channel") String channel,
                                                                        @Field("language") String language,
                                                                        @Field("cname") String cname,
                                                                        @Field("user") String user);

    //获取地区新闻列表 area
    @GET("getAreaNewList?pageSize=15&dtp=13")
    Observable<BaseEntity<List<NewsListEntity>>> fetchAreaNewsList(@Query("pageIndex") int pageIndex,
                                                                   @Query("cname") String cname,
                                                                   @Query("language") String language);

    //获取qx新闻列表
    @GET("getQiaoxNewList?pageSize=15&dtp=8")
    Observable<BaseEntity<List<NewsListEntity>>> fetchQiaoxNewsList(@Query("pageIndex") int pageIndex,
                                                                    @Query("cname") String cname,
                                                                    @Query("language") String language);

    //获取视频信息 vidList
    @GET("getVidList?pageSize=20&dtp=1")
    Observable<BaseEntity<List<VidListEntity>>> fetchVidList(@Query("pageIndex") int pageIndex,
                                                             @Query("channel") String channel,
                                                             @Query("language") String language);

    //获取子级视频列表
    @GET("getSublevelNewsList")
    Observable<BaseEntity<List<VidListEntity>>> fetchSublevelVidList(@Query("pageIndex") int pageIndex,
                                                                     @Query("pvSign") String pvSign,
                                                                     @Query("code") String code,
                                                                     @Query("cname") String cname,
                                                                     @Query("language") String language);

    //获取创意新闻列表
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("getCreativeNewsList?pageSize=15&dtp=13")
    Observable<BaseEntity<List<NewsListEntity>>> postCreativeNewsList(@Field("pageIndex") int pageIndex,
                                                                      @Field("cname") String cname,
                                                                      @Field("language") String language);

    //获取专区新闻列表
    @GET("getNewsList?pageSize=15&searchType=2&dtp=13")
    Observable<BaseEntity<List<NewsListEntity>>> fetchZqNewsList(@Query("pageIndex") int pageIndex,
                                                                 @Query("channel") String channel,
                                                                 @Query("cname") String cname,
                                                                 @Query("language") String language,
                                                                 @Query("zqName") String zqName,
                                                                 @Query("searchCode") String searchCode);

    //获取cns产品名称列表
    @GET("getCnsProductNames?dtp=1")
    Observable<BaseEntity<List<SubscribeEntity>>> fetchCnsProductNames();

    //获取os频道列表
    @GET("osMdchannelList")
    Observable<BaseEntity<List<SubscribeEntity>>> fetchOsChannelList();

    //获取cns产品往期内容
    @FormUrlEncoded
    @POST("getCnsProductPastNewList")
    Observable<BaseEntity<List<CnsProductPastNewsEntity>>> fetchCnsProductPastNews(@Field("pageIndex") int pageIndex,
                                                                                   @Field("pageSize") int pageSize,
                                                                                   @Field("cname") String cname,
                                                                                   @Field("language") String language);

    //获取订阅内容信息 hm df qx cns
    @GET("getSubscribeNewsList?dtp=12")
    Observable<BaseEntity<List<NewsListEntity>>> fetchSubscribeNewsList(@Query("pageIndex") int pageIndex,
                                                                        @Query("pageSize") String pageSize,
                                                                        @Query("hmNames") String[] hmNames,
                                                                        @Query("dfNames") String[] dfNames,
                                                                        @Query("qxNames") String[] qxNames,
                                                                        @Query("cnsNames") String[] cnsNames,
                                                                        @Query("language") String language);

    //获取直播信息zb
    @GET("getSublevelNewsList?pvSign=zb")
    Observable<BaseEntity<List<LiveListEntity>>> fetchSublevelLiveList(@Query("pageIndex") int pageIndex,
                                                                       @Query("code") String code,
                                                                       @Query("cname") String cname,
                                                                       @Query("language") String language);

    //获取直播置顶信息
    @FormUrlEncoded
    @POST("getLiveTop?dtp=2")
    Observable<BaseEntity<TopOfZbEntity>> fetchLiveTop(@Field("language") String language);


    //获取图集列表
    @GET("getPicList?pageSize=15")
    Observable<BaseEntity<List<ImgListEntity>>> fetchPicList(@Query("language") String language, @Query("pageIndex") int pageIndex);

    //获取即时新闻
    @GET("getInstantNews?language=chs&pageSize=15")
    Observable<BaseEntity<List<NewsListEntity>>> fetchInstantNews(@Query("id") String id,
                                                                  @Query("pageIndex") int pageIndex,
                                                                  @Query("dtp") int channelcode);

    //获取相关内容信息 common
    @GET("getAbsNewsList?ids=111")
    Observable<BaseEntity<List<NewsListEntity>>> fetchAbsNewsList(@Query("id") String id,
                                                                  @Query("pageIndex") int pageIndex,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("dtp") String dtp,
                                                                  @Query("language") String language,
                                                                  @Query("user") String user,
                                                                  @Query("classify") String classify);

    //获取百度相关内容信息
    @FormUrlEncoded
    @POST("getAbsNewsListFromBaidu")
    Observable<BaseEntity<List<NewsListEntity>>> fetchAbsNewsListFromBaidu(@Field("id") String id,
                                                                           @Field("ids") String ids,
                                                                           @Field("pageIndex") String pageIndex,
                                                                           @Field("pageSize") String pageSize,
                                                                           @Field("dtp") String dtp,
                                                                           @Field("classify") String classify,
                                                                           @Field("language") String language);


    //获取热点专题列表
    @GET("getHotNewsTopicsList")
    Observable<BaseEntity<List<NewsListEntity>>> fetchHotNewsTopics(@Query("date") String date, @Query("language") String language);

    //新闻内容页信息 news
    @GET("newsContent?pageIndex=1&ids=")
    Observable<BaseEntity<NewsContentEntity>> fetchNewsContent(@Query("language") String language,
                                                               @Query("id") String id,
                                                               @Query("user") String user,
                                                               @Query("dtp") int channelcode);

    //阅读数
    @GET("getReadCount")
    Observable<BaseEntity<ContentReadCountEntity>> fetchReadCount(@Query("id") String id,
                                                                  @Query("language") String language,
                                                                  @Query("classify") String classify);

    //编辑精选列表
    @GET("getEditorPickList")
    Observable<BaseEntity<List<NewsListEntity>>> fetchEditorPickList(@Query("language") String language,
                                                                     @Query("pageIndex") int pageIndex,
                                                                     @Query("pageSize") int pageSize);

    // 图集
    @GET("newsPicture")
    Observable<BaseEntity<NewsContentEntity>> fetchNewsPicture(@Query("language") String language,
                                                               @Query("dtp") int channelcode,
                                                               @Query("id") String id,
                                                               @Query("user") String user);

    // 直播内容
    @GET("newsLive")
    Observable<BaseEntity<NewsLiveEntity>> fetchNewsLive(@Query("id") String id,
                                                         @Query("user") String user,
                                                         @Query("language") String language,
                                                         @Query("dtp") int channelcode);

    // 文章 视频 频道顶部轮播图
    @GET("newsTruns")
    Observable<BaseEntity<List<XinWenTopsLunBoBean>>> fetchNewsTurns(@Query("channel") String channel,
                                                                     @Query("cname") String cname,
                                                                     @Query("language") String language);

    // 直播间消息列表
    @FormUrlEncoded
    @POST("newsLiveRoom")
    Observable<BaseEntity<List<ZBJListEntity>>> fetchNewsLiveRoom(@Field("language") String language,
                                                                  @Field("id") String id,
                                                                  @Field("pageSize") int pageSize,
                                                                  @Field("pageIndex") int pageIndex);

    // 皮肤状态
    @GET("getSkinInfo")
    Observable<BaseEntity<SkinStateEntity>> fetchSkinState(@Query("dtp") String channelcode,
                                                           @Query("language") String language);

    // 换肤
    @GET("getSkinList")
    Observable<BaseEntity<List<SkinShopEntity>>> fetchSkinList(@Query("dtp") String channelcode,
                                                               @Query("language") String language);

    // 手机归属地
    @GET("getPhoneAttribution")
    Observable<BaseEntity<PhoneAttrEntity>> fetchPhoneAttribution(@Query("language") String language);

    // 订阅页内容
    @GET("getDlfInSubscribe")
    Observable<BaseEntity<NewsListEntity>> fetchDlfInSubscribe(@Query("language") String language);

    // 搜索热词
    @GET("getHotWords?dtp=1")
    Observable<BaseEntity<List<HotWordsEntity>>> fetchHotWords(@Query("language") String language);

    // hm搜索相关
    @GET("getHmList")
    Observable<BaseEntity<List<HmSearchRelatedEntity>>> fetchHmSearchRelated(@Query("word") String word,
                                                                             @Query("language") String language);

    // 视频频道列表
    @GET("videoChannelList")
    Observable<BaseEntity<List<VideoChannelEntity>>> fetchVideoChannelList();

    // 子级视频列表 tp
    @GET("getSublevelNewsList?pvSign=tp")
    Observable<BaseEntity<List<YXVideoListEntity>>> fetchSublevelYxVideoList(@Query("pageIndex") int pageIndex,
                                                                             @Query("code") String pvSign,
                                                                             @Query("cname") String cname,
                                                                             @Query("language") String language);

    // 首页频道
    @GET("channelList")
    Observable<BaseEntity<List<ChannelEntity>>> fetchChannelList(@Query("dtp") String channelcode);

    // 创意频道列表
    @GET("creativeChannelList")
    Observable<BaseEntity<List<TopChannelLiveEntity>>> fetchCreativeChannelList(@Query("language") String language);

    // 内容页广告
    @GET("getContentAd")
    Observable<BaseEntity<ContentAdEntity>> fetchContentAd(@Query("language") String language);

    // 活动入口
    @GET("getActivityEntrance")
    Observable<BaseEntity<ActivityEntranceEntity>> fetchActivityEntrance(@Query("language") String language);

    // 摘要列表
    @FormUrlEncoded
    @POST("getDigest")
    Observable<BaseEntity<List<NewsListEntity>>> fetchDigest(@Field("pageIndex") int pageIndex,
                                                             @Field("language") String language,
                                                             @Field("dtp") String channelcode);

    // 地区推送列表
    @GET("getAreasPush")
    Observable<BaseEntity<List<AreasPushEntity>>> fetchAreasPush();

    // 首页图片
    @GET("getHomePic")
    Observable<BaseEntity<HomePicEntity>> fetchHomePic();

    // 内容页活动
    @GET("getContentEvent")
    Observable<BaseEntity<NewsEventEntity>> fetchContentEvent(@Query(value = "language") String language, @Query(value = "id") String id);

    // 搜索页内容
    @GET("getDlfInSearch")
    Observable<BaseEntity<DlfInSearchEntity>> fetchDlfInSearch(@Query("language") String language);
}
