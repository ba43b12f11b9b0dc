/*
 * Drives the settings screens under Robolectric and judges each step by what the user would see:
 * view text and sizes, saved preferences, files and the intents Robolectric records. The first
 * test runs the whole app. It reads the size of the first size-following text in the news list,
 * then changes script and size in more settings through the last tab. It then checks that the
 * list, an article's web zoom and the article's title all follow. The other tests build one
 * settings activity each. They cover push areas kept across a relaunch, area names readable at
 * night, wifi autoplay and cache clearing, and feedback turned into a mail intent. All tests share
 * the application's preferences and a server started once for the class.
 */
package com.calbedor.bj.zxs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MoreSettingActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.activity.user.UserPushActivity;
import com.calbedor.bj.zxs.activity.user.UserYiJianActivity;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.cns.mc.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The settings screens (G33, G35 and MoreSettingActivity's other rows, feedback): the script and
 * text size chosen in 更多设置 reach the news list, push areas, wifi autoplay and the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Started once, before any test of the class, so the news list and push areas can load.
     */
    @BeforeClass
    public static void server() throws Exception {
        MineTestSupport.startServer();
    }

    /**
     * The Robolectric application, which holds the preferences, the cache directory and the
     * started intents the tests read.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void theScriptAndTextSizeChosenInMoreSettingsReachTheNewsList() throws Exception {
        ActivityController<? extends Activity> main = AppTestSupport.launchApp();
        View decor = main.get().getWindow().getDecorView();
        // The first launch fetches the news, so this allows up to 60 s for a list to appear before
        // its texts are measured.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.shownList(decor) != null, 60_000));
        assertTrue(MineTestSupport.screen(main.get()).contains("前五个月外贸进出口保持增长"));
        ChangeSizeTextview before = firstSized(AppTestSupport.shownList(decor));
        // The base size; after the size change the same kind of text must measure 1.6 times this.
        float normal = before.getTextSize();

        RadioGroup tabs = (RadioGroup) main.get().findViewById(R.id.main_tabs);
        // The mine tab is the group's last child, so its index comes from the child count.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // A condition that only yields null is used just to let about 500 ms of pending work run
        // before more settings opens.
        AppTestSupport.runUntil(() -> null, 500);
        ActivityController<? extends Activity> more = MineTestSupport.open(main, main.get().findViewById(R.id.item_more_setting));
        // Picks traditional script; the check below expects AppConstant.fanLanguage under the
        // textfont preference once the screen is left.
        more.get().findViewById(R.id.tv_font_fan).performClick();
        // A fraction of 1 aims at the bar's right end, which tap clamps inside the padding; the
        // largest step is what the 1.6 factor below is checked against.
        tap(more.get().findViewById(R.id.rangeBar), 1f);
        MineTestSupport.back(more, main);
        assertEquals(AppConstant.fanLanguage, SharePreferences.getUserInfo(app(), "textfont", ""));
        // The labels change as soon as the script does, while the list text only changes after the
        // news tab is shown again.
        assertTrue(MineTestSupport.screen(main.get()).contains("新聞推送"));
        assertEquals("新聞", ((RadioButton) tabs.getChildAt(0)).getText().toString());

        tabs.getChildAt(0).performClick();
        // The list refetches in the new script, so this polls up to 20 s for the traditional
        // headline.
        assertTrue("the news list did not follow the script", AppTestSupport.waitFor(() ->
                MineTestSupport.screen(main.get()).contains("前五個月外貿進出口保持增長"), 20_000));
        ChangeSizeTextview after = firstSized(AppTestSupport.shownList(decor));
        // Worked case: a base of 16 px must become about 25.6 px; the 0.5 px tolerance covers
        // rounding of scaled sizes.
        assertEquals(normal * 1.6f, after.getTextSize(), 0.5f);
        // an article opened now shows its title and body at that size
        Activity article = AppTestSupport.launch(new Intent(app(), NewsZwDetailsActivity.class).putExtra("id", "10001").putExtra("classify", "zw")).get();
        AppTestSupport.runUntil(() -> null, 500);
        // The same factor as a percentage zoom: 1.6 × 100 = 160.
        assertEquals(160, ((WebView) article.findViewById(R.id.zw_web)).getSettings().getTextZoom());
        // 20 sp converted to pixels with the article's own display metrics is the title's unscaled
        // size.
        float title = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, article.getResources().getDisplayMetrics());
        assertEquals(title * 1.6f, ((TextView) article.findViewById(R.id.zw_head_title)).getTextSize(), 0.5f);
    }

    @Test
    public void pushAreasAreSavedAndAnAreaSwitchesOnAndOffAndStaysSoOnReopening() throws Exception {
        // setup() creates, starts and resumes the screen, so its area list begins loading.
        ActivityController<UserPushActivity> controller = Robolectric.buildActivity(UserPushActivity.class).setup();
        UserPushActivity push = controller.get();
        RecyclerView list = (RecyclerView) push.findViewById(R.id.rv_areas_push);
        // Three area rows are expected, and the loaded list is also stored under areas_push_list.
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 3, 10_000));
        assertTrue(SPUtil.getString(app(), "areas_push_list", "").contains("北京"));
        // The preference is read with a default of true, so false proves the click wrote it.
        push.findViewById(R.id.iv_yw_switch).performClick();
        assertFalse(SPUtil.getBoolean(app(), "is_yw_push_mode", true));
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.local_push_name)).getText().toString().contains("北京"));

        // Three clicks on the first row must give on, off and on again; each wait catches the tip
        // after its change has been applied.
        for (String tip : new String[]{"已开启推送", "未开启推送", "已开启推送"}) {
            list.getChildAt(0).findViewById(R.id.local_push_setting).performClick();
            assertTrue(AppTestSupport.waitFor(() -> tip.equals(tipOf(list.getChildAt(0))), 5_000));
        }
        // After on, off and on, exactly one tag, bj, remains: the toggles neither lose it nor add
        // it twice.
        assertEquals(Collections.singletonList("bj"), SPUtil.getStringList(app(), "all_jpush_tags"));

        // The first screen is fully torn down, so the reopened one can only get the states from
        // what was stored.
        controller.pause().stop().destroy();
        RecyclerView again = (RecyclerView) Robolectric.buildActivity(UserPushActivity.class).setup().get().findViewById(R.id.rv_areas_push);
        // The first row must come back on and the second off.
        assertTrue(AppTestSupport.waitFor(() -> again.getChildCount() == 3 && "已开启推送".equals(tipOf(again.getChildAt(0)))
                && "未开启推送".equals(tipOf(again.getChildAt(1))), 10_000));
    }

    @Test
    public void pushAreaNamesCanBeReadAtNight() throws Exception {
        ActivityController<? extends Activity> main = MineTestSupport.mineTab();
        // Night mode is switched on the mine tab before the push screen opens, so its rows are
        // drawn in night colours.
        main.get().findViewById(R.id.iv_switch2).performClick();
        ActivityController<? extends Activity> push = MineTestSupport.open(main, main.get().findViewById(R.id.item_push_setting));
        RecyclerView list = (RecyclerView) push.get().findViewById(R.id.rv_areas_push);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 3, 10_000));
        View row = list.getChildAt(0);
        float name = Color.luminance(((TextView) row.findViewById(R.id.local_push_name)).getCurrentTextColor());
        // The row background must be a plain ColorDrawable for its colour to be read; any other
        // drawable fails the cast.
        float background = Color.luminance(((ColorDrawable) row.getBackground()).getColor());
        // a contrast of 3:1 at least
        assertTrue((name + 0.05f) / (background + 0.05f) >= 3);
    }

    @Test
    public void moreSettingsKeepsWifiAutoplayAndClearsTheCache() throws Exception {
        // A 300 KiB file in the cache directory gives a known size for the cache label.
        File cached = new File(app().getCacheDir(), "api/page.json");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        MoreSettingActivity more = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        TextView size = (TextView) more.findViewById(R.id.tv_cache_size);
        // 300 × 1024 bytes divided by 1024 × 1024 is 0.2929…, shown with two decimals as 0.29MB.
        assertEquals("0.29MB", size.getText().toString());
        more.findViewById(R.id.iv_autoplay_switch).performClick();
        // Read with a default of false, so true proves the click stored the choice.
        assertTrue(SPUtil.getBoolean(app(), "wifi_autoplay", false));
        more.findViewById(R.id.ll_clear_cache).performClick();
        // Clearing finishes later, and its toast marks the end; only then must the file be gone
        // and the label read 0.00MB.
        assertTrue(AppTestSupport.waitFor(() -> "缓存已清除".equals(MineTestSupport.toast()), 10_000));
        assertFalse(cached.exists());
        assertEquals("0.00MB", size.getText().toString());
    }

    @Test
    public void feedbackGoesToTheMailAppAndAnEmptyOneIsRefused() throws Exception {
        UserYiJianActivity feedback = Robolectric.buildActivity(UserYiJianActivity.class).setup().get();
        // An empty feedback box must be met with a prompt toast.
        feedback.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.runUntil(() -> null, 200);
        assertEquals("请填写反馈内容", MineTestSupport.toast());
        ((TextView) feedback.findViewById(R.id.et_feedback)).setText("字号可以再大一些");
        ((TextView) feedback.findViewById(R.id.et_contact)).setText("reader@example.com");
        feedback.findViewById(R.id.tv_submit).performClick();
        // With text and contact filled in, the next started activity is the mail intent: a mailto
        // URI, with feedback and contact joined by a blank line in its text.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals("mailto:feedback@newsapp.example", mail.getDataString());
        assertEquals("字号可以再大一些\n\nreader@example.com", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Reads the push state text of one area row; callers pass rows that are still attached to the
     * list.
     */
    private static String tipOf(View row) {
        return ((TextView) row.findViewById(R.id.local_push_tip)).getText().toString();
    }

    /** The first text of the list that follows the text size. */
    private static ChangeSizeTextview firstSized(View view) {
        // Depth-first: the view itself is tested before its children, and children in order, so
        // the first match in layout order wins; null when none exists, which makes the caller's
        // getTextSize throw.
        if (view instanceof ChangeSizeTextview) {
            return (ChangeSizeTextview) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ChangeSizeTextview found = firstSized(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the view once (it lays out its parts then) and taps it at the fraction of its width. */
    private static void tap(View view, float fraction) {
        // Drawing once onto a throwaway bitmap of the view's size makes the bar place its parts
        // before the touch; a zero width or height would make createBitmap throw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // Clamped to one pixel left of the right padding: a fraction of 1 on a 600 px bar with 20
        // px padding taps at 579, not on the padding.
        float x = Math.min(view.getWidth() * fraction, view.getWidth() - view.getPaddingRight() - 1);
        // Down and up at the same point and time, at half the height, make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }
}
