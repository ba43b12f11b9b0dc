/*
 * Checks the points screens and PointsManager's earning rules against the credits that the user
 * centre reports. The test reads credits from the server's getCredits answer before and after an
 * action, and polls until they reach the expected total. When the server says a task is done for
 * the day, PointsManager stores a PointsEnableEntity row for that task type. The tests query that
 * row through the greenDAO session and use it to check that the task is not reported again.
 * Listening time is driven by advancing the main looper's clock instead of real time.
 */
package com.calbedor.bj.zxs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.api.entity.IntegralDetailsItemEntity;
import com.api.entity.PointsEnableEntity;
import com.api.entity.SubscribeEntity;
import com.api.usercenter.GetPonitsCenterInfoApi;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.PointsCenterActivity;
import com.calbedor.bj.zxs.activity.PointsDetailsActivity;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.dao.PointsEnableEntityDao;
import com.calbedor.bj.zxs.db.DaoManager;
import com.calbedor.bj.zxs.presenter.PointsManager;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Points (I37): the points centre and details from the stand-in user centre, and PointsManager's
 * rules for the actions its callers report (once a site, until a task is done, listening time).
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @BeforeClass
    public static void server() throws Exception {
        MineTestSupport.startServer();
    }

    /** The account's credits as the user centre keeps them. */
    private static int credits() throws Exception {
        // The server returns the credits as a quoted decimal string, which this pattern extracts
        // and parses.
        Matcher m = Pattern.compile("\"credits\":\"(\\d+)\"").matcher(MineTestSupport.userCentre("getCredits", "token=" + AppConstant.userToken));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /**
     * Turns checked exceptions into AssertionError, so this check can be used inside a waitFor
     * lambda.
     */
    private static boolean creditsReach(int expected) {
        try {
            return credits() == expected;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static PointsEnableEntity stopped(String task) {
        // unique gives null when no row exists for the task type, and stopped relies on that to
        // mean the task is still open.
        return DaoManager.getInstance().getSession().getPointsEnableEntityDao().queryBuilder()
                .where(PointsEnableEntityDao.Properties.Type.eq(task)).unique();
    }

    private static SubscribeEntity site(String name, String cname) {
        SubscribeEntity site = new SubscribeEntity();
        site.setName(name);
        site.setCname(cname);
        return site;
    }

    @Test
    public void theCentreShowsTheCreditsAndTasksAndTheDetailsTheHistory() throws Exception {
        MineTestSupport.signIn();
        String credits = String.valueOf(credits());
        ActivityController<PointsCenterActivity> centre = Robolectric.buildActivity(PointsCenterActivity.class).setup();
        TextView current = (TextView) centre.get().findViewById(R.id.tvCenterIntegralCurrent);
        // The credits are shown asynchronously, so the view's text is polled until it matches the
        // server's value.
        assertTrue(AppTestSupport.waitFor(() -> credits.contentEquals(current.getText()), 10_000));
        assertTrue(MineTestSupport.screen(centre.get()).contains("分享新闻"));

        ActivityController<? extends Activity> details = MineTestSupport.open(centre, centre.get().findViewById(R.id.tvIntegralToDetails));
        assertTrue(details.get() instanceof PointsDetailsActivity);
        RecyclerView history = (RecyclerView) details.get().findViewById(R.id.rv_integral_details);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.shownList(history) != null, 10_000));
        String shown = MineTestSupport.screen(details.get());
        assertTrue(shown, shown.contains("当前积分：" + credits) && shown.contains("积分明细"));
        // Each history row shows a sign, a number and the points unit, such as "+5积分" or "-20积分".
        assertTrue(((TextView) history.getChildAt(0).findViewById(R.id.tvIntegration)).getText().toString().matches("[+-]\\d+积分"));
        boolean exchanged = false;
        for (Object item : ((BaseQuickAdapter<?, ?>) history.getAdapter()).getData()) {
            IntegralDetailsItemEntity entry = (IntegralDetailsItemEntity) item;
            // The history must include a gift exchange that spent 20 points, which the account's
            // history holds.
            exchanged |= "兑换礼品".equals(entry.getDescription()) && "reduce".equals(entry.getOperate()) && "20".equals(entry.getCredits());
        }
        assertTrue("the spent points are not listed", exchanged);
    }

    @Test
    public void subscribingASiteEarnsPointsOnceForThatSite() throws Exception {
        MineTestSupport.signIn();
        int before = credits();
        SubscribeDataManager sites = SubscribeDataManager.getInstance();
        sites.subscribe(site("北京", "bj"));
        // The first subscription adds 5 points.
        assertTrue(AppTestSupport.waitFor(() -> creditsReach(before + 5), 10_000));

        // Subscribing to the same site again after unsubscribing, or to a second site, must not
        // earn more. The server's task-done answer is what creates the stop row.
        sites.unsubscribe(site("北京", "bj"));
        sites.subscribe(site("北京", "bj"));
        sites.subscribe(site("上海", "sh"));
        // the user centre answers that today's subscribe task is done: it is not asked again today
        assertTrue(AppTestSupport.waitFor(() -> stopped("subscribe") != null, 10_000));
        assertFalse(stopped("subscribe").isEnable());
        // The total is still exactly 5 above the starting value.
        assertEquals(before + 5, credits());
    }

    @Test
    public void aSharedNewsEarnsPointsUntilTheTaskIsDoneThenIsNotReportedAgainToday() throws Exception {
        // the Android clock that tells "today" starts at a fixed date under Robolectric: set it to this machine's
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        MineTestSupport.signIn();
        int before = credits();
        // Each of the first three shares adds 5 points, and the test waits for each total in turn:
        // before plus 5, 10 and 15.
        for (int i = 1; i <= 3; i++) {
            PointsManager.addPoints(PointsManager.PointsActionType.SHARE, null);
            int expected = before + 5 * i;
            assertTrue(AppTestSupport.waitFor(() -> creditsReach(expected), 10_000));
        }
        // After three earning shares, no stop row exists yet.
        assertNull(stopped("share"));
        // The fourth share gets the task-done answer, which stores the stop row.
        PointsManager.addPoints(PointsManager.PointsActionType.SHARE, null);
        assertTrue(AppTestSupport.waitFor(() -> stopped("share") != null, 10_000));
        long stoppedAt = stopped("share").getTime();
        // The 20 ms pause means any rewrite of the stop row would change its time.
        Thread.sleep(20);
        PointsManager.addPoints(PointsManager.PointsActionType.SHARE, null);
        AppTestSupport.runUntil(() -> null, 1_000);
        // The fifth share must not be sent at all, so the stored time stays the same.
        assertEquals("a stopped task was reported again", stoppedAt, stopped("share").getTime());
    }

    @Test
    public void listeningEarnsPointsForEachFullSpellOfTheTaskTimeAcrossPauses() throws Exception {
        MineTestSupport.signIn();
        new GetPonitsCenterInfoApi().loadTaskConditions();
        // Loading the task conditions sets the listening task time to 60 s, and the spell
        // arithmetic below depends on that value.
        assertTrue(AppTestSupport.waitFor(() -> AppConstant.listenSeconds == 60, 5_000));
        int before = credits();
        PointsManager.startTiming();
        // 40 s are timed, then 300 s pass while stopped and are not counted, then 19 more s bring
        // the total to 59, one second short of the task time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        PointsManager.stopTiming();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        PointsManager.startTiming();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        // Lets any request that might have been sent finish before the test checks that the
        // credits have not changed.
        AppTestSupport.runUntil(() -> null, 500);
        assertEquals(before, credits());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The 60th second completes the spell and adds 2 points.
        assertTrue(AppTestSupport.waitFor(() -> creditsReach(before + 2), 10_000));
        // Stops the timer so the count does not carry past the end of the test.
        PointsManager.stopTiming();
    }
}
