/*
 * Builds a parameter map for each user action and passes it, with the action name and true, to
 * SHWAnalytics.a. Every report goes through buildParamsWithExtra, which creates a new ArrayMap per
 * call, so reports share no map. Only the comment and playVideo actions use the extra value.
 */
package com.calbedor.bj.zxs.utils;

import android.support.v4.util.ArrayMap;

import com.shuwen.analytics.SHWAnalytics;
import com.calbedor.bj.zxs.app.AppConstant;

/**
 * 数闻SDK工具类
 */
public class OperationSdkUtil {

    private static final String ACTION_COME_IN = "comeIn"; // 进入页面时调用
    private static final String ACTION_LEAVE = "leave"; // 离开页面时调用
    private static final String ACTION_PRAISE = "praise"; // 点赞时调用
    private static final String ACTION_FORWARD = "forward"; // 转发时调用
    private static final String ACTION_COMMENT = "comment"; // 评论时调用
    private static final String ACTION_PLAY_VIDEO = "playVideo"; // 视频播放时调用

    private static ArrayMap<String, String> buildParams(String action, String targetID) {
        return buildParamsWithExtra(action, targetID, "");
    }

    private static ArrayMap<String, String> buildParamsWithExtra(String action, String targetID, String extendInfo) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // User ID and IP are read at call time, so each report carries the values current when it
        // is made. The sex, profession and age fields are always sent empty.
        params.put("userid", AppConstant.userId);
        params.put("sex", "");
        params.put("profession", "");
        params.put("age", "");
        params.put("ip", DeviceInfoUtil.getIpAddress());
        params.put("targetID", targetID);
        params.put("url", "");
        params.put("organization", "YOUR_ORGANIZATION_ID");
        params.put("applicationID", "YOUR_APPLICATION_ID");
        // Only two actions add keys. comment adds an empty targetURL and the comment text, and
        // playVideo adds videoUrl. Every other action drops extendInfo.
        if (ACTION_COMMENT.equals(action)) {
            params.put("targetURL", "");
            params.put("comment", extendInfo);
        } else if (ACTION_PLAY_VIDEO.equals(action)) {
            params.put("videoUrl", extendInfo);
        }

        return params;
    }

    public static void reportComeIn(String targetID) {
        SHWAnalytics.a(ACTION_COME_IN, buildParams(ACTION_COME_IN, targetID), true);
    }


    public static void reportLeave(String targetID) {
        SHWAnalytics.a(ACTION_LEAVE, buildParams(ACTION_LEAVE, targetID), true);
    }

    public static void reportPraise(String targetID) {
        SHWAnalytics.a(ACTION_PRAISE, buildParams(ACTION_PRAISE, targetID), true);
    }

    public static void reportForward(String targetID) {
        SHWAnalytics.a(ACTION_FORWARD, buildParams(ACTION_FORWARD, targetID), true);
    }

    public static void reportComment(String targetID, String commentContent) {
        SHWAnalytics.a(ACTION_COMMENT, buildParamsWithExtra(ACTION_COMMENT, targetID, commentContent), true);
    }

    /**
     * 播放视频上报
     */
    public static void reportPlayVideo(String targetID, String videoId) {
        // The videoId argument is sent under the videoUrl key.
        SHWAnalytics.a(ACTION_PLAY_VIDEO, buildParamsWithExtra(ACTION_PLAY_VIDEO, targetID, videoId), true);
    }
}
