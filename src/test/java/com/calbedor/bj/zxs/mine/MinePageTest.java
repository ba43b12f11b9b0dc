/*
 * Starts the app from its launcher and checks the mine tab, first signed out, then signed in
 * through SMS-code login, then each entry on the tab. Navigation follows a single pattern: click a
 * view, take the next started intent from AppTestSupport, launch it as a new controller, and come
 * back with MineTestSupport.back. The SMS code is read from the server output captured by
 * MineTestSupport.startServer, and the signed-in state is checked through the nickname stored in
 * SharePreferences.
 */
package com.calbedor.bj.zxs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.user.UserLoginActivity;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.cns.mc.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mine tab from the app's start (G30, G31): signing in with the stand-in user centre's account,
 * and each entry opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    @BeforeClass
    public static void server() throws Exception {
        MineTestSupport.startServer();
    }

    @Test
    public void signsInWithTheSmsCodeAndRefusesAWrongOne() throws Exception {
        ActivityController<? extends Activity> main = MineTestSupport.mineTab();
        // When signed out, the tab shows the login/register text, and the last assertion checks
        // that this text is gone.
        assertTrue(MineTestSupport.screen(main.get()).contains("登录/注册"));
        ViewPager banner = (ViewPager) main.get().findViewById(R.id.viewpager_activity);
        assertTrue(AppTestSupport.waitFor(() -> banner.isShown() && banner.getChildCount() > 0, 5_000));
        // The banner's adapter holds two pages.
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent page = AppTestSupport.nextStarted(1_000);
        // The ViewPager's first child view can belong to either banner page, so the test accepts
        // either target, each with its expected id extra.
        assertTrue(String.valueOf(page), page.getComponent().getClassName().endsWith(".NewsZTActivity") && "zt100".equals(page.getStringExtra("id"))
                || page.getComponent().getClassName().endsWith(".NewsZwDetailsActivity") && "20004".equals(page.getStringExtra("id")));

        ActivityController<? extends Activity> login = MineTestSupport.open(main, main.get().findViewById(R.id.shouji_head));
        Activity screen = login.get();
        assertTrue(screen instanceof UserLoginActivity);
        screen.findViewById(R.id.iv_login_wechat).performClick();
        // runUntil with a supplier that always gives null simply runs the app for 300 ms, so the
        // toast has time to appear.
        AppTestSupport.runUntil(() -> null, 300);
        assertEquals("无法连接第三方平台", MineTestSupport.toast());

        ((EditText) screen.findViewById(R.id.et_phone)).setText(MineTestSupport.PHONE);
        screen.findViewById(R.id.tv_send_code).performClick();
        String code = MineTestSupport.smsCode(MineTestSupport.PHONE);
        assertNotNull("no code sent", code);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.tv_login).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "验证码错误".equals(MineTestSupport.toast()), 10_000));
        // A refused code must leave the login screen open.
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.tv_login).performClick();
        assertTrue("the right code did not sign in", AppTestSupport.waitFor(screen::isFinishing, 10_000));
        // Closes the login screen and resumes the main screen, so the tab can redraw with the
        // signed-in user.
        MineTestSupport.back(login, main);
        String nickname = (String) SharePreferences.getNickName(main.get(), "");
        assertFalse(nickname.isEmpty());
        // The tab must come to show the nickname that sign-in stored.
        assertTrue(AppTestSupport.waitFor(() -> MineTestSupport.screen(main.get()).contains(nickname), 10_000));
        assertFalse(MineTestSupport.screen(main.get()).contains("登录/注册"));
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MineTestSupport.signIn();
        ActivityController<? extends Activity> main = MineTestSupport.mineTab();
        // the avatar's picture, centre-cropped, fills its circle
        ImageView head = (ImageView) main.get().findViewById(R.id.author_head);
        // Maps the drawable's bounds through the image matrix and requires the result to cover the
        // whole view. For example, a 600 by 400 picture in a 100 by 100 view scales by 0.25 to 150
        // by 100, which covers the view.
        assertTrue(AppTestSupport.waitFor(() -> {
            RectF picture = new RectF(head.getDrawable().getBounds());
            head.getImageMatrix().mapRect(picture);
            return head.getDrawable() instanceof BitmapDrawable && picture.width() >= head.getWidth() && picture.height() >= head.getHeight();
        }, 5_000));
        // Each row gives the view to click, the simple class name of the activity it must start,
        // and a text expected on that screen, or null to check only the intent.
        Object[][] entries = {
                {R.id.author_head, "UserSettingActivity", "个人设置"},
                {R.id.item_integral, "PointsCenterActivity", "积分"},
                {R.id.item_change_theme, "SkinShopActivity", "换肤"},
                {R.id.item_push_setting, "UserPushActivity", "推送设置"},
                {R.id.item_more_setting, "MoreSettingActivity", "更多设置"},
                {R.id.item_video_download, "MyDownloadActivity", "我的下载"},
                {R.id.item_feedback, "UserYiJianActivity", "意见反馈"},
                {R.id.item_about, "UserAboutActivity", "版本 1.0"},
                {R.id.tv_recommend, "RecommendAppActivity", "海外华人生活服务"},
                {R.id.mine_integral_sign, "EventActivity", null},
                {R.id.tv_shop, "EventActivity", null},
                {R.id.tv_collection, "CollectActivity", null},
                {R.id.tv_history, "ReactHistoryReadActivity", null},
        };
        for (Object[] entry : entries) {
            main.get().findViewById((Integer) entry[0]).performClick();
            // Takes the intent the click started, waiting up to 3 s; null means nothing was
            // started.
            Intent next = AppTestSupport.nextStarted(3_000);
            assertNotNull(entry[1] + " not opened", next);
            // Matching on "." plus the name keeps a class whose name only ends with the same
            // letters from passing.
            assertTrue(next.getComponent().getClassName().endsWith("." + entry[1]));
            if (entry[2] == null) {
                continue; // the screens of other parts: only that they are asked for
            }
            // The main screen is paused before the next screen is launched, as it would be on a
            // device.
            main.pause();
            ActivityController<? extends Activity> opened = AppTestSupport.launch(next);
            AppTestSupport.runUntil(() -> null, 1_000);
            String texts = MineTestSupport.screen(opened.get());
            assertTrue(entry[1] + " shows " + texts, texts.contains((String) entry[2]));
            // Returning with back resumes the main screen, so the next row's click lands on a live
            // tab.
            MineTestSupport.back(opened, main);
        }
        main.get().findViewById(R.id.item_share_to_friends).performClick();
        // The share entry opens a dialog instead of an activity, so the latest dialog is checked
        // instead.
        assertTrue("the share dialog is not shown", ShadowDialog.getLatestDialog().isShowing());
    }
}
