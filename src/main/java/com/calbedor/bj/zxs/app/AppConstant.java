package com.calbedor.bj.zxs.app;

/**
 * 全局常量与运行时共享的状态
 */
public class AppConstant {

    // ===============================================================
    // 字体（简体 / 繁体），与 AppApplication.textFont 比较
    // ===============================================================
    /** 简体 */
    public static final String jianLanguage = "jian";
    /** 繁体 */
    public static final String fanLanguage = "fan";

    // ===============================================================
    // 直播状态，服务端 status / liveStatus 字段的取值
    // ===============================================================
    /** 正在直播 */
    public static final String LIVE_STATUS_LIVING = "zb";
    /** 直播回顾 */
    public static final String LIVE_STATUS_REVIEW = "hg";
    /** 直播预告 */
    public static final String LIVE_STATUS_PREVIEW = "yg";

    // ===============================================================
    // 用户
    // ===============================================================
    /** 用户id，与 SharePreferences.setUserId 同步 */
    public static String userId = "";
    /** 用户token，与 SharePreferences.saveToken 同步 */
    public static String userToken = "";

    // ===============================================================
    // 运行时状态
    // ===============================================================
    /** 用户关闭了列表上的浮标，本次运行不再显示 */
    public static boolean floatingClosed = false;
    /** 应用有界面在前台 */
    public static boolean isForeground = false;

    // ===============================================================
    // 积分任务的计时条件（秒），由积分中心的任务列表更新
    // ===============================================================
    /** 观看直播 */
    public static int liveWatchSeconds = 30;
    /** 收听新闻 */
    public static int listenSeconds = 30;
    /** 观看视频 */
    public static int videoWatchSeconds = 30;

    // ===============================================================
    // 地址
    // ===============================================================
    /** 影像视频：主频道列表 */
    public static final String pvChannelUrl = "http://dw.news.example/api/getVidList?pageSize=20";
    /** 影像视频：子级列表 */
    public static final String subLevelNewsListUrl = "http://dw.news.example/api/getSublevelNewsList?pageSize=20";
    /** 批量上传收藏（参数 user、json） */
    public static final String setCollectMultUrl = "http://dw.newsapp.example/newsapp/setCollectMult";
}
