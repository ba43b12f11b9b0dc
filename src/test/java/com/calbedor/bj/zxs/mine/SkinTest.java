/*
 * Checks skins under Robolectric, comparing the colour that background() returns for
 * mainbackground_skin with the app's own resource colours. The first test works through the shop:
 * a default skin's archive is downloaded, unpacked and applied, then the default and classic looks
 * are restored and night mode is toggled on the mine tab. The remaining tests work through the
 * preview screen. A download is refused without a network and succeeds once the network returns,
 * and a package whose config is broken JSON fails to load. A download released only after the page
 * is destroyed is also tested, with RxJava's io scheduler replaced by a TestScheduler. A hook
 * before each test resets the skin manager, and the class starts the server once.
 */
package com.calbedor.bj.zxs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.api.entity.SkinInfoEntity;
import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.bilibili.magicasakura.manage.SkinCompatResources;
import com.bilibili.magicasakura.utils.SkinFileUtils;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.SkinPreviewActivity;
import com.calbedor.bj.zxs.activity.SkinShopActivity;
import com.calbedor.bj.zxs.utils.SkinZipUtils;
import com.cns.mc.activity.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Skins (H36): the skin shop lists the stand-in server's skins, a skin's archive is downloaded,
 * unpacked and applied (its colours looked up by name), the default is restored, night mode from the
 * mine tab, and a shop skin used from its preview.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    /**
     * Started once for the class; the shop loads its skin list and archives from it.
     */
    @BeforeClass
    public static void server() throws Exception {
        MineTestSupport.startServer();
    }

    /** Each test starts from the app's own look (the skin manager outlives a test in this JVM). */
    @Before
    public void defaultLook() {
        SkinCompatManager.b().n();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Compared against plain getColor of the same resource to tell the app's own colour from a
     * skin's.
     */
    private static int background() {
        return SkinCompatResources.a().a(R.color.mainbackground_skin);
    }

    @Test
    public void aSkinFromTheShopIsAppliedThenTheDefaultRestoredAndNightModeSwitched() throws Exception {
        ActivityController<? extends Activity> main = MineTestSupport.mineTab();
        // The colour that every default look tested here must give back.
        int own = app().getResources().getColor(R.color.mainbackground_skin);
        assertEquals(own, background());

        ActivityController<? extends Activity> shop = MineTestSupport.open(main, main.get().findViewById(R.id.item_change_theme));
        RecyclerView list = (RecyclerView) shop.get().findViewById(R.id.rv_skin_shop);
        assertTrue(AppTestSupport.waitFor(() -> MineTestSupport.screen(shop.get()).contains("森林绿"), 10_000));
        // row finds the shop row by its visible text; this default entry still comes as an
        // archive, which the file check below confirms.
        View red = row(list, R.id.tv_default, "中国红（默认）");
        red.findViewById(R.id.bt_default_use).performClick();
        // Download and unpacking are given up to 15 s.
        assertTrue(AppTestSupport.waitFor(() -> "festival_red".equals(SkinCompatManager.b().h()), 15_000));
        assertEquals(0xFFFFF5F0, background());
        // The unpacked files sit under a directory named after the archive.
        assertTrue(new File(SkinFileUtils.a(app()), "festival_red.zip/skin/colors.json").isFile());
        // After a short wait the list has rebound and marks the red row as in use.
        AppTestSupport.runUntil(() -> null, 300);
        assertEquals(View.VISIBLE, row(list, R.id.tv_default, "中国红（默认）").findViewById(R.id.tv_default_used).getVisibility());

        // tvMore restores the default look with no download, so the checks follow without waiting.
        shop.get().findViewById(R.id.tvMore).performClick();
        assertEquals("", SkinCompatManager.b().h());
        assertFalse(SkinCompatManager.b().j());
        assertEquals(own, background());
        // The classic default row also gives back the app's own colour, after a wait of up to 5 s.
        row(list, R.id.tv_default, "经典（默认）").findViewById(R.id.bt_default_use).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "classic".equals(SkinCompatManager.b().h()), 5_000));
        assertEquals(own, background());
        MineTestSupport.back(shop, main);

        // The night switch on the mine tab; the night colour comes from the app's resources, not
        // from a skin.
        main.get().findViewById(R.id.iv_switch2).performClick();
        assertTrue(SkinCompatManager.b().i());
        assertEquals(app().getResources().getColor(R.color.night_mainbackground_skin), background());
        main.get().findViewById(R.id.iv_switch2).performClick();
        // Switching back is checked only after a short wait.
        AppTestSupport.runUntil(() -> null, 300);
        assertFalse(SkinCompatManager.b().i());
        assertEquals(own, background());
    }

    @Test
    public void aShopSkinIsUsedFromItsPreviewOnceTheNetworkIsThere() throws Exception {
        ActivityController<SkinShopActivity> shop = Robolectric.buildActivity(SkinShopActivity.class).setup();
        RecyclerView list = (RecyclerView) shop.get().findViewById(R.id.rv_skin_shop);
        assertTrue(AppTestSupport.waitFor(() -> MineTestSupport.screen(shop.get()).contains("海洋蓝"), 10_000));
        // Tapping the row's name opens that skin's preview.
        ActivityController<? extends Activity> preview = MineTestSupport.open(shop, row(list, R.id.tv_skin_name, "海洋蓝"));
        assertTrue(preview.get() instanceof SkinPreviewActivity);
        assertEquals(3, ((ViewPager) preview.get().findViewById(R.id.vp_skin_preview)).getAdapter().getCount());
        TextView use = (TextView) preview.get().findViewById(R.id.tv_skin_use);
        assertEquals("使用", use.getText().toString());

        // The current network is kept so it can be restored; while it is null, using the skin must
        // toast and leave no archive behind.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        use.performClick();
        AppTestSupport.runUntil(() -> null, 200);
        assertEquals("无网络，皮肤下载失败", MineTestSupport.toast());
        assertFalse(SkinZipUtils.hasSkinFile("ocean_blue.zip"));

        // With the network back, the same button downloads and applies the skin, then reads 使用中
        // and is disabled.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        use.performClick();
        assertTrue(AppTestSupport.waitFor(() -> "使用中".equals(use.getText().toString()), 15_000));
        assertEquals("ocean_blue", SkinCompatManager.b().h());
        assertEquals(0xFFF0F6FF, background());
        assertTrue(SkinZipUtils.hasSkinFile("ocean_blue.zip"));
        assertFalse(use.isEnabled());

        // Closing the preview and resuming the shop makes the list rebind, marking only the ocean
        // row as used.
        preview.pause().stop().destroy();
        shop.resume();
        AppTestSupport.runUntil(() -> null, 300);
        TextView used = (TextView) row(list, R.id.tv_skin_name, "海洋蓝").findViewById(R.id.tv_skin_used);
        assertTrue(used.isShown() && "使用中".contentEquals(used.getText()));
        assertEquals(View.GONE, row(list, R.id.tv_skin_name, "森林绿").findViewById(R.id.tv_skin_used).getVisibility());
    }

    @Test
    public void aDownloadedSkinWhoseConfigIsNotJsonFailsToLoad() throws Exception {
        // The archive is named after the cname passed to preview below, and its config.json holds
        // truncated JSON.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(SkinZipUtils.Companion.getSkinDirectory(), "broken.zip")))) {
            zip.putNextEntry(new ZipEntry("skin/config.json"));
            zip.write("{\"version\":".getBytes("UTF-8"));
        }
        ActivityController<SkinPreviewActivity> preview = preview("broken", "http://skin.example/broken.zip");
        TextView use = (TextView) preview.get().findViewById(R.id.tv_skin_use);
        use.performClick();
        // Loading must end in a failure toast, with h() still empty and the button back at 使用.
        assertTrue(AppTestSupport.waitFor(() -> "皮肤加载失败".equals(MineTestSupport.toast()), 10_000));
        assertEquals("", SkinCompatManager.b().h());
        assertEquals("使用", use.getText().toString());
    }

    @Test
    public void leavingThePreviewWhileItsSkinDownloadsShowsNoMoreOfIt() throws Exception {
        ActivityController<SkinPreviewActivity> preview = preview("forest_green", "http://skin.news.example/skins/forest_green.zip");
        // the download (on the io scheduler) held back until the page is gone
        TestScheduler io = new TestScheduler();
        // Every io scheduler lookup returns the test scheduler, so nothing scheduled on io runs
        // until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            preview.get().findViewById(R.id.tv_skin_use).performClick();
            // Idling the main looper lets the click show the loading dialog.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // The page is destroyed before the download is released, so the late result arrives
            // with no page; the dialog must be closed and no skin applied.
            preview.pause().stop().destroy();
            io.triggerActions();
            AppTestSupport.runUntil(() -> null, 300);
            assertFalse(loading.isShowing());
        } finally {
            // Reset in finally, so a failed assertion does not leave the io handler replaced for
            // later tests.
            RxJavaPlugins.reset();
        }
        assertEquals("", SkinCompatManager.b().h());
    }

    /** The preview of a skin that has a package at {@code url}. */
    private static ActivityController<SkinPreviewActivity> preview(String cname, String url) {
        SkinInfoEntity skin = new SkinInfoEntity();
        skin.setUrl(url);
        skin.setCname(cname);
        // The entity travels in the skin extra of the intent that setup() creates the preview
        // with.
        skin.setStrategy(1);
        return Robolectric.buildActivity(SkinPreviewActivity.class, new Intent(app(), SkinPreviewActivity.class).putExtra("skin", skin)).setup();
    }

    /** The list row whose text view shows the text. */
    private static View row(RecyclerView list, int textId, String text) {
        // Only the attached children are searched, so a row scrolled off the screen is not found;
        // a miss throws an AssertionError naming the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
