/*
 * Robolectric tests of the picture screens reached from an article. A gallery article passes a
 * picture tap from its page script on to NewsImagePagerActivity, and an article's event module
 * picture opens NewsImageShowActivity. The helpers imitate the script's callback through
 * reflection on the WebView's JavaScript interface, and send a one-finger vertical drag to
 * whichever DragFrameLayout is visible. A 20 px drag must spring back, and a 600 px drag must
 * finish the screen. The screens the app starts are read with started() and then opened by the
 * test through open().
 */
package com.calbedor.bj.zxs.detail;

import static com.calbedor.bj.zxs.detail.DetailTestSupport.WAIT;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.open;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.shows;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.started;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.news.NewsImagePagerActivity;
import com.calbedor.bj.zxs.activity.news.NewsImageShowActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.view.DragFrameLayout;
import com.cns.mc.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

/**
 * F28 the picture screens: a gallery's pager (captions, counter, the recommended galleries as the
 * last page, starting again), the picture viewer (saving the picture), and drag to close.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /** The page's script reports a tap on its picture {@code index}, as ShowFinishWebview hands it on. */
    private static void tapPicture(NewsZwDetailsActivity article, String url, int index) throws Exception {
        // The interface object's type is not visible here, so its onImageClick is looked up by
        // reflection, made accessible and invoked as the page's script would call it.
        Object page = shadowOf((WebView) article.findViewById(R.id.zw_web)).getJavascriptInterface("jsCallback");
        Method tap = page.getClass().getMethod("onImageClick", String.class, int.class);
        tap.setAccessible(true);
        tap.invoke(page, url, index);
    }

    /** A one-finger vertical drag of {@code dy} pixels on the picture shown. */
    private static void drag(Activity activity, float dy) {
        // A pager holds a frame on each of several pages; only the one with a visible rectangle
        // receives the drag.
        DragFrameLayout frame = shownFrame(activity.getWindow().getDecorView());
        // The events run down at (100, 100), then two moves of dy / 2 each, then up at 100 + dy,
        // all within 30 ms. For dy = 600, y goes 100 → 400 → 700.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100 + dy / 2, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    /**
     * Searches depth first and returns the first DragFrameLayout whose getGlobalVisibleRect is
     * non-empty, or null if none is found. Off-screen pager pages report no visible rectangle, so
     * they are skipped.
     */
    private static DragFrameLayout shownFrame(View view) {
        if (view instanceof DragFrameLayout && view.getGlobalVisibleRect(new Rect())) {
            return (DragFrameLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DragFrameLayout found = shownFrame(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGalleryPagesThroughItsPicturesToTheRecommendationsAndStartsAgain() throws Exception {
        NewsZwDetailsActivity gallery = open(NewsZwDetailsActivity.class, "id", "20001", "classify", "pic");
        assertTrue(shows(gallery, "组图：荷花盛开迎游客"));
        // Reads the HTML last loaded into the WebView and matches each img src. Two successful
        // find() calls prove there are at least two pictures, and group(1) then holds the second
        // picture's URL, which is the one tapped at index 1.
        String html = shadowOf((WebView) gallery.findViewById(R.id.zw_web)).getLastLoadDataWithBaseURL().data;
        java.util.regex.Matcher img = java.util.regex.Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
        assertTrue(html, img.find() && img.find());
        // wait for the recommendations: they become the pager's last page
        assertTrue(AppTestSupport.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                ((android.support.v7.widget.RecyclerView) gallery.findViewById(R.id.zw_list)).getAdapter()).getData().size() > 2, WAIT));
        // Index 1 is the second picture, so the pager must open on the counter "2/N".
        tapPicture(gallery, img.group(1), 1);

        NewsImagePagerActivity pager = open(started(NewsImagePagerActivity.class), NewsImagePagerActivity.class);
        ViewPager pages = pager.findViewById(R.id.image_pager);
        // The adapter's last page holds the recommendations, so the number of pictures is its
        // count minus one.
        int pictures = pages.getAdapter().getCount() - 1;
        assertTrue(shows(pager, "2/" + pictures));
        assertTrue(pager.findViewById(R.id.image_pager_caption).isShown());

        // Because pages are numbered from 0, item `pictures` is the recommendations page. There
        // the info bar hides and the replay button shows.
        pages.setCurrentItem(pictures);
        AppTestSupport.runUntil(() -> null, 300);
        assertFalse(pager.findViewById(R.id.image_pager_info).isShown());
        assertTrue(pager.findViewById(R.id.image_pager_replay).isShown());
        pager.findViewById(R.id.image_pager_replay).performClick();
        // Replay goes back to item 0, whose counter reads "1/N".
        assertEquals(0, pages.getCurrentItem());
        assertTrue(shows(pager, "1/" + pictures));

        // a short drag springs back with the title bar and the caption shown again
        drag(pager, 20);
        assertTrue(pager.findViewById(R.id.image_pager_toolbar).isShown());
        assertTrue(pager.findViewById(R.id.image_pager_info).isShown());
        // A 600 px drag is long enough to close the pager.
        drag(pager, 600);
        assertTrue(pager.isFinishing());
    }

    @Test
    public void thePictureViewerSavesTheShownPictureAndAShortDragSpringsBack() throws Exception {
        AppTestSupport.startServer();
        NewsZwDetailsActivity article = open(NewsZwDetailsActivity.class, "id", "10003", "classify", "zw");
        // the event module's picture opens the viewer with the module's pictures
        assertTrue(AppTestSupport.waitFor(() -> article.findViewById(R.id.imgLeft) != null
                && article.findViewById(R.id.imgLeft).isShown(), WAIT));
        article.findViewById(R.id.imgLeft).performClick();
        Intent show = started(NewsImageShowActivity.class);
        NewsImageShowActivity viewer = open(show, NewsImageShowActivity.class);
        assertTrue(shows(viewer, "1/1"));

        // Saving needs the external-storage write permission, which is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.image_show_save).performClick();
        assertTrue(toasted(viewer.getString(R.string.news_image_saved)));
        // The picture is expected in zxs/pic under external storage, as exactly one file that is
        // not empty.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "zxs/pic").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // After the short drag the viewer stays open, with its save button and counter shown
        // again.
        drag(viewer, 20);
        assertFalse(viewer.isFinishing());
        assertTrue(viewer.findViewById(R.id.image_show_save).isShown());
        assertTrue(viewer.findViewById(R.id.image_show_counter).isShown());
        drag(viewer, 600);
        assertTrue(viewer.isFinishing());
    }
}
