/*
 * Submits credit tasks for share, recommend, subscribe and listen actions through submit. submit
 * returns without doing anything if there is no user token. It also skips a task when the local
 * record for that type is marked disabled with a time that falls today. Site subscriptions are
 * remembered in SPUtil so each site earns points once. Listening time is kept across startTiming
 * and stopTiming calls in static fields, and a main-thread Runnable submits LISTEN each time
 * AppConstant.listenSeconds of listening adds up.
 */
package com.calbedor.bj.zxs.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.api.entity.PointsEnableEntity;
import com.api.usercenter.CreditsTaskApi;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.dao.PointsEnableEntityDao;
import com.calbedor.bj.zxs.db.DaoManager;
import com.calbedor.bj.zxs.utils.SPUtil;

import java.util.List;

/**
 * 积分：登录用户完成分享、推荐、订阅、收听等任务时提交积分任务
 */
public class PointsManager {

    /**
     * 已经因订阅得过积分的站点（cname 列表）
     */
    private static final String SUBSCRIBED_SITES = "points_subscribed_sites";

    /**
     * 积分任务类型，name 为用户中心的任务代码
     */
    public enum PointsActionType {
        /**
         * Each constant's name is the task type stored in the local records and sent to
         * CreditsTaskApi.
         */
        SHARE("share"),
        RECOMMEND("recommend"),
        SUBSCRIBE("subscribe"),
        LISTEN("listen");

        private final String name;

        PointsActionType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Main-looper handler, so listenTask and its submit calls run on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 距上次得分已收听的毫秒数（不含正在计时的一段）
     */
    private static long listenedMillis = 0;
    /**
     * 本段收听开始的时刻，0 表示未在计时
     */
    private static long timingSince = 0;
    /**
     * 收听满 AppConstant.listenSeconds 秒得一次分，然后重新计时
     */
    private static final Runnable listenTask = new Runnable() {
        @Override
        public void run() {
            // Clears the stored time and starts a new segment now, so stopTiming counts only the
            // time after this point. It then re-posts itself for another full interval.
            listenedMillis = 0;
            timingSince = SystemClock.elapsedRealtime();
            submit(PointsActionType.LISTEN);
            handler.postDelayed(this, AppConstant.listenSeconds * 1000L);
        }
    };

    private PointsManager() {
    }

    /**
     * Submits right away; the login and daily checks happen inside submit.
     */
    public static void addPoints(PointsActionType type, Activity activity) {
        submit(type);
    }

    /**
     * 订阅站点得分，每个站点只计一次
     */
    public static void addSiteSubscribePoints(String cname, PointsActionType type, Context context) {
        // Needs a logged-in user, and each cname counts only once.
        if (TextUtils.isEmpty(AppConstant.userToken)
                || SPUtil.getStringList(context, SUBSCRIBED_SITES).contains(cname)) {
            return;
        }
        // The site is recorded before submit runs, so it will not earn points later even if submit
        // skips it today.
        SPUtil.addToStringList(context, SUBSCRIBED_SITES, cname);
        submit(type);
    }

    /**
     * 开始收听计时
     */
    public static void startTiming() {
        // A second start while already timing is ignored, which avoids posting listenTask twice.
        if (timingSince != 0) {
            return;
        }
        timingSince = SystemClock.elapsedRealtime();
        // Waits only for the time still missing. For example, with listenSeconds 60 and 45 s
        // already listened, it posts after 15 s. Math.max keeps the delay from going negative.
        handler.postDelayed(listenTask, Math.max(0, AppConstant.listenSeconds * 1000L - listenedMillis));
    }

    /**
     * 暂停收听计时，已收听的时间留到下次开始
     */
    public static void stopTiming() {
        if (timingSince == 0) {
            return;
        }
        // Adds this segment to the stored time and cancels the pending task, so resuming continues
        // from where it stopped.
        listenedMillis += SystemClock.elapsedRealtime() - timingSince;
        timingSince = 0;
        handler.removeCallbacks(listenTask);
    }

    /**
     * 已登录，并且该任务今天没有被服务器标记为已完成时，提交积分任务
     */
    private static void submit(PointsActionType type) {
        if (TextUtils.isEmpty(AppConstant.userToken)) {
            return;
        }
        // Only the first local record for this type is checked.
        List<PointsEnableEntity> list = DaoManager.getInstance().getSession().getPointsEnableEntityDao()
                .queryBuilder().where(PointsEnableEntityDao.Properties.Type.eq(type.getName())).list();
        // Skips only when that record is disabled and its time is today. No record, an enabled
        // record, or a record from another day all submit.
        if (!list.isEmpty() && !list.get(0).isEnable() && DateUtils.isToday(list.get(0).getTime())) {
            return;
        }
        new CreditsTaskApi().submitCreditsTask(type);
    }
}
