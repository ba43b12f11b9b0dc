/*
 * Retrofit declarations for endpoints whose bodies come back as raw strings; each method returns
 * an Observable that makes the HTTP call once it is subscribed. Relative paths resolve against the
 * helper's base URL, while methods given an absolute URL use that host instead. Fixed query parts
 * such as pageSize or dtp are written into the path strings and combined with the @Query
 * parameters at call time.
 */
package com.api.stringservice;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 字符串返回
 */
interface StringRetrofitService {

    @GET("getAppMsg")
    Observable<String> getAppMessage();

    /**
     * pageSize 15 is fixed in the path, and the four parameters are appended as further query
     * fields.
     */
    @GET("getOsMedia?pageSize=15")
    Observable<String> getOsMedia(@Query("pageIndex") int pageinex,
                                  @Query("cname") String cname,
                                  @Query("dtp") int dtp,
                                  @Query("language") String language);

    /**
     * The absolute URL overrides the base URL, and the body is form-encoded with a single data
     * field.
     */
    @FormUrlEncoded
    @POST("http://dwt.newsapp.example/newsapp/action/useraction")
    Observable<String> postUserAction(@Field("data") String body);

    @GET("newsPicture")
    Observable<String> getNewsPicture(@Query("language") String language,
                                      @Query("dtp") int dtp,
                                      @Query("id") String id,
                                      @Query("user") String user);

    /**
     * The parameter named cname fills the language query field.
     */
    @GET("newsContent")
    Observable<String> getNewsContent(@Query("language") String cname,
                                      @Query("pageIndex") int pageIndex,
                                      @Query("id") String id,
                                      @Query("user") String user,
                                      @Query("dtp") int dtp);

    @GET("setReadCount")
    Observable<String> setReadCount(@Query("id") String id,
                                    @Query("classify") String classify);

    /**
     * Shares the setQiang endpoint with setQiangWithFlag; the two differ only in sending discount
     * or setQiang as the fourth query field.
     */
    @GET("setQiang")
    Observable<String> setQiangWithDiscount(@Query("user") String user,
                                            @Query("id") String id,
                                            @Query("count") int count,
                                            @Query("discount") int discount,
                                            @Query("classify") String classify);

    /**
     * The fourth argument is sent as the setQiang query field, with the Y/N text supplied by the
     * caller.
     */
    @GET("setQiang")
    Observable<String> setQiangWithFlag(@Query("user") String user,
                                        @Query("id") String id,
                                        @Query("count") int count,
                                        @Query("setQiang") String setQiang,
                                        @Query("classify") String classify);

    @GET("getCollect")
    Observable<String> getCollect(@Query("user") String user,
                                  @Query("id") String id,
                                  @Query("classify") String classify);

    @GET("setCollect")
    Observable<String> setCollect(@Query("user") String user,
                                  @Query("id") String id,
                                  @Query("language") String language,
                                  @Query("isCollect") String isCollect,
                                  @Query("classify") String classify);

    // 行为数据上报
    @GET("http://api.recommend.newsapp.example/behavior/v1/NEWSAPP/{action}")
    Observable<String> trackBehavior(@Path("action") String action, @QueryMap Map<String, String> params);

    /**
     * A form POST whose dtp=1 query stays in the path while id, user and language go in the body;
     * the header sets the charset explicitly.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("specialTopic?dtp=1")
    Observable<String> getSpecialTopic(@Field("id") String id,
                                       @Field("user") String user,
                                       @Field("language") String language);

    /**
     * pageSize 20 is fixed in the path; the other five values come from the arguments as query
     * fields.
     */
    @GET("getTopicList?pageSize=20")
    Observable<String> getTopicList(@Query("id") String attachStr,
                                    @Query("language") String language,
                                    @Query("newstype") String newstype,
                                    @Query("exid") String exId,
                                    @Query("pageIndex") String position);

    //热点专题详情
    @FormUrlEncoded
    @POST("hotNewsTopic?dtp=1")
    Observable<String> getHotNewsTopic(@Field("id") String id,
                                       @Field("user") String user,
                                       @Field("language") String language);
}
