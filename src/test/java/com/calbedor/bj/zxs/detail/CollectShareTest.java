/*
 * Robolectric tests that drive the article detail screen through collecting an article signed out
 * and signed in, the share sheet's rows (poster, copy link, text size, screenshot) and the web
 * page's selected-text actions. Every test opens its article through the article helper, which
 * waits for the header info text before any tap, so taps hit a loaded page. Results are read back
 * in several ways: CollectDataManager (the phone's store), a direct CollectPresenter status call,
 * toasts, the drawable resource behind the collect icon, the clipboard and the intents the screen
 * started. The tests set the shared static state they depend on themselves: the text font, the
 * stored user id and whether StubServer is running.
 */
package com.calbedor.bj.zxs.detail;

import static com.calbedor.bj.zxs.detail.DetailTestSupport.WAIT;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.open;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.started;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.tap;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.Collect4Show;
import com.api.exception.ApiException;
import com.bilibili.magicasakura.sizechange.ChangeTextSizeManager;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.ScreenshotEditActivity;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.db.CollectDataManager;
import com.calbedor.bj.zxs.presenter.CollectPresenter;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.cns.mc.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

/**
 * F25 collecting from the article (signed out: kept on the phone and uploaded in one batch at
 * sign-in; signed in: kept by the server), F26 the share sheet and its setting row, F27 the web
 * page's selected-text actions and the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectShareTest {

    /**
     * Opens the detail screen with classify "zw" and blocks until the head info TextView has text,
     * which is the sign that the article's data has arrived; if no text appears within WAIT (15
     * 000 ms), the assertion fails the test.
     */
    private static NewsZwDetailsActivity article(String id) throws Exception {
        NewsZwDetailsActivity article = open(NewsZwDetailsActivity.class, "id", id, "classify", "zw");
        TextView info = article.findViewById(R.id.zw_head_info);
        assertTrue(AppTestSupport.waitFor(() -> info.getText().length() > 0, WAIT));
        return article;
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the ImageView's current drawable was
     * created from, so the collect icon's state can be compared with R.drawable.collection_yes or
     * collection_no.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Asks CollectPresenter for the article's collect status with a null view. The callback's
     * value is written into a one-element array, because an anonymous class can only capture
     * effectively final locals. An error callback fails the test.
     */
    private static Boolean collectedOnServer(String id) throws InterruptedException {
        Boolean[] collected = new Boolean[1];
        CollectPresenter.getCollectStatus(id, "zw", null, new CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                collected[0] = value;
            }

            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e.getMessage());
            }
        });
        // runUntil keeps reading the slot while the looper runs, so the value that onSuccess
        // writes there becomes this method's result.
        return AppTestSupport.runUntil(() -> collected[0], WAIT);
    }

    @Test
    public void signedOutTheCollectionStaysOnThePhoneAndSigningInUploadsIt() throws Exception {
        // read in traditional script: the collection list of that script must still list it
        AppApplication.textFont = AppConstant.fanLanguage;
        // Article 10004 is opened with no user id stored, so every tap below works on the phone's
        // own collection rather than on the server.
        NewsZwDetailsActivity article = article("10004");
        ImageView collect = article.findViewById(R.id.zw_collect);
        // The first tap collects: the local store must hold the id, and the icon must switch to
        // collection_yes.
        collect.performClick();
        assertTrue(CollectDataManager.getInstance().isCollected("10004"));
        assertEquals(R.drawable.collection_yes, icon(collect));
        // The second tap on the same view removes it again, and both the store and the icon go
        // back.
        collect.performClick();
        assertTrue(toasted("取消收藏成功"));
        assertFalse(CollectDataManager.getInstance().isCollected("10004"));
        assertEquals(R.drawable.collection_no, icon(collect));
        // asked without a view, the phone's state is told
        assertEquals(Boolean.FALSE, collectedOnServer("10004"));
        // The article is collected a third time, so there is exactly one local entry to list and
        // later to upload.
        collect.performClick();

        // Holds the first page of collections that the loadShowPage callback hands back.
        List<?>[] page = new List<?>[1];
        CollectDataManager.getInstance().loadShowPage(1, new CallBack<List<Collect4Show>>() {
            @Override
            public void onSuccess(List<Collect4Show> shows) {
                page[0] = shows;
            }

            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e.getMessage());
            }
        });
        assertTrue(AppTestSupport.waitFor(() -> page[0] != null, WAIT));
        // Exactly one entry is expected. This proves that collecting, removing and collecting
        // again left no duplicate, even with the traditional-script font set above.
        assertEquals(1, page[0].size());
        assertEquals("10004", ((Collect4Show) page[0].get(0)).getId());

        // Signing in here is what starts the upload of the phone's collection; the loop below
        // waits for it to arrive.
        DetailTestSupport.signIn();
        // the upload is on its way after the sign-in: ask the server until it has arrived
        Boolean uploaded = false;
        // The server is polled at most 20 times, with a 200 ms looper run before each query. That
        // comes to about 20 × 200 = 4000 ms of idle running, plus each status call's own wait.
        for (int i = 0; i < 20 && !uploaded; i++) {
            // A supplier that always returns null never satisfies runUntil, so this just runs the
            // looper for the full 200 ms.
            AppTestSupport.runUntil(() -> null, 200);
            uploaded = collectedOnServer("10004");
        }
        assertTrue(uploaded);
    }

    @Test
    public void signedInTheServerKeepsItAndAFailedCallLeavesTheStateAsItWas() throws Exception {
        // With a stored user id the reader counts as signed in, so collecting goes through the
        // server.
        SharePreferences.setUserId(RuntimeEnvironment.getApplication(), "reader-1");
        ImageView collect = article("10005").findViewById(R.id.zw_collect);
        collect.performClick();
        assertTrue(toasted("收藏成功"));
        assertEquals(R.drawable.collection_yes, icon(collect));
        assertEquals(Boolean.TRUE, collectedOnServer("10005"));
        assertTrue("kept for the collection page too", CollectDataManager.getInstance().isCollected("10005"));

        // opened again, the state comes from the server
        ImageView again = article("10005").findViewById(R.id.zw_collect);
        // This is a new instance of the screen, and its icon is set once the server's status
        // answer arrives, so the test waits for it instead of reading the icon at once.
        assertTrue(AppTestSupport.waitFor(() -> icon(again) == R.drawable.collection_yes, WAIT));

        // With the server stopped, the removal call fails. The finally block restarts the server
        // even if an assertion throws, so the lines after it and the later tests have it again.
        StubServer.stop();
        try {
            again.performClick();
            assertTrue(toasted("无网络，无法删除收藏"));
            // After the failed call the button must be enabled again and the icon left at
            // collection_yes.
            assertTrue(again.isEnabled());
            assertEquals(R.drawable.collection_yes, icon(again));
        } finally {
            StubServer.start();
        }
        // the state was put back: the next tap removes it
        again.performClick();
        assertTrue(toasted("取消收藏成功"));
        assertEquals(Boolean.FALSE, collectedOnServer("10005"));
    }

    @Test
    public void theShareSheetsSettingRowCopiesTheLinkSetsTheTextSizeAndTakesAScreenshot() throws Exception {
        NewsZwDetailsActivity article = article("10006");
        View decor = article.getWindow().getDecorView();

        // No messaging app is installed under Robolectric, so choosing that row must produce the
        // install-hint toast.
        tap(decor, "分享");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        assertTrue(toasted("您未安装微信应用或者您的微信版本过低，请安装最新正式版微信"));

        // the poster: the article's title, source and a QR code of its link, shown to be shared
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(decor, "分享");
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), "海报");
        // The poster opens as a new dialog, so the test waits until the latest dialog is no longer
        // the share sheet.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != sheet, WAIT));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_poster).isShown());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.showEventPic).isShown());
        // The poster image is shown and scaled with FIT_CENTER, while the event picture view stays
        // hidden.
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_poster)).getScaleType());

        tap(decor, "分享");
        // Copying the link puts the article's mobile page address, built from id 10006, on the
        // clipboard as the first clip item.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.news-site.example/m/10006.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toasted("链接已复制到剪切板"));

        tap(decor, "分享");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "字号");
        // The text-size dialog with its range bar is created after the tap, so the test waits for
        // it.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rangeBar) != null, WAIT));
        View bar = ShadowDialog.getLatestDialog().findViewById(R.id.rangeBar);
        // The 200 ms looper run lets layout give the dialog's views their sizes before the heights
        // below are checked.
        AppTestSupport.runUntil(() -> null, 200);
        View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.cancle);
        // The cancel button must have a height and end within its parent's height, so it is not
        // clipped off the dialog's bottom.
        assertTrue("取消 is off the dialog", cancel.getHeight() > 0 && cancel.getBottom() <= ((View) cancel.getParent()).getHeight());
        // The bar is drawn once into an off-screen bitmap of its own size, so it has gone through
        // its drawing pass before it gets touches.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // the article's title and body follow the size picked: the smallest, then the largest
        TextView title = article.findViewById(R.id.zw_head_title);
        WebSettings body = ((WebView) article.findViewById(R.id.zw_web)).getSettings();
        // A press at x = 1, at mid-height, is the bar's left end and picks the smallest size; the
        // web body's text zoom must become 80.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, bar.getHeight() / 2f, 0));
        AppTestSupport.runUntil(() -> null, 200);
        float small = title.getTextSize();
        assertEquals(80, body.getTextZoom());
        // A press at x = width − 1 is the right end and picks the largest size. The body zoom goes
        // to 160, and the title's size must be twice the small one (160 / 80 = 2), within 0.5 px.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        assertEquals(1.6f, ChangeTextSizeManager.b().c(), 0.001f);
        AppTestSupport.runUntil(() -> null, 200);
        assertEquals(small * 2, title.getTextSize(), 0.5f);
        assertEquals(160, body.getTextZoom());

        tap(decor, "分享");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "截图");
        // The screenshot row starts ScreenshotEditActivity and passes the saved picture's path in
        // "snap_shot_path_key"; that file must exist.
        Intent edit = started(ScreenshotEditActivity.class);
        assertTrue(new File(edit.getStringExtra("snap_shot_path_key")).isFile());
        // the screenshot screen shares the picture
        ScreenshotEditActivity shot = open(edit, ScreenshotEditActivity.class);
        tap(shot.getWindow().getDecorView(), "分享");
        View posterSheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A screenshot is a picture with no article link, so its share dialog has no copy-link
        // row.
        assertTrue(DetailTestSupport.find(posterSheet, "复制链接") == null);
        // Sharing to that service fails under Robolectric, which gives the failure toast.
        tap(posterSheet, "twitter");
        assertTrue(toasted("分享失败"));
    }

    @Test
    public void textSelectedInThePageIsCopiedSearchedOrCollected() throws Exception {
        NewsZwDetailsActivity article = article("10007");
        // Gets the object the screen registered on the WebView as "jsCallback". Its type is not
        // visible to the test, so onTextSelected is looked up by reflection, and setAccessible
        // lets it be called even if its class is not public.
        Object page = shadowOf((WebView) article.findViewById(R.id.zw_web)).getJavascriptInterface("jsCallback");
        java.lang.reflect.Method selected = page.getClass().getMethod("onTextSelected", String.class, String.class);
        selected.setAccessible(true);

        // The second argument names the action; here it is copy, so the selection must end up as
        // the clipboard's first item.
        selected.invoke(page, "社区食堂", "拷贝");
        // The 200 ms looper run lets the copy take effect before the clipboard is read.
        AppTestSupport.runUntil(() -> null, 200);
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("社区食堂", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        selected.invoke(page, "社区食堂", "搜索");
        // The search action starts NewsSearchActivity with the selected text in the "searchword"
        // extra.
        assertEquals("社区食堂", started(NewsSearchActivity.class).getStringExtra("searchword"));

        selected.invoke(page, "社区食堂", "收藏");
        // The collect action collects the article itself (id 10007), not the selected text. The
        // result arrives asynchronously, so the test waits for it.
        assertTrue(AppTestSupport.waitFor(() -> CollectDataManager.getInstance().isCollected("10007"), WAIT));
    }
}
