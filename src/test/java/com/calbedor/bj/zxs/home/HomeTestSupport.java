package com.calbedor.bj.zxs.home;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.api.entity.NewsListEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the news-home tests share beside AppTestSupport: the started home, taps, pulls and the server's own answers. */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Starts the server and the app, and waits until the news home shows its first channel's list. */
    static MainActivity launchHome() throws Exception {
        AppTestSupport.startServer();
        // Robolectric makes an Application per test but keeps the classes loaded: the one RouterUtils
        // keeps from its first use is given this test's, as a new process would have it
        Field app = RouterUtils.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        MainActivity main = (MainActivity) AppTestSupport.launchApp().get();
        list(news(main).getView());
        return main;
    }

    static NewsFragment news(MainActivity main) {
        return (NewsFragment) main.getFragmentList().get(0);
    }

    /** The shown list with items under {@code root}, waiting for it up to 30 s. */
    static RecyclerView list(View root) throws InterruptedException {
        RecyclerView list = AppTestSupport.runUntil(() -> AppTestSupport.shownList(root), 30_000);
        assertNotNull("no list shows", list);
        return list;
    }

    /** The list of the channel the news home shows, waiting for it up to 30 s. */
    static RecyclerView channelList(NewsFragment news) throws InterruptedException {
        RecyclerView list = AppTestSupport.runUntil(() -> {
            View page = news.getCurrentFragment().getView();
            return page == null ? null : AppTestSupport.shownList(page);
        }, 30_000);
        assertNotNull("the channel shows no list", list);
        return list;
    }

    @SuppressWarnings("unchecked")
    static List<NewsListEntity> items(RecyclerView list) {
        return ((BaseQuickAdapter<NewsListEntity, ?>) list.getAdapter()).getData();
    }

    static List<String> titles(List<NewsListEntity> items) {
        List<String> titles = new ArrayList<>();
        for (NewsListEntity item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /** The first view under {@code root} showing exactly {@code text}. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view as a finger would: the nearest view that handles clicks takes it. */
    static void tap(View view) throws InterruptedException {
        assertNotNull("nothing to tap", view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppTestSupport.runUntil(() -> null, 300);
    }

    /**
     * Stops the hot words turning in the search box. A failed reload of the hot words empties the
     * flipper while it turns: harmless on Android, but Robolectric's ViewAnimator shadow divides by
     * the child count. Tests that take the server away call this first.
     */
    static void holdHotWords(NewsFragment news) {
        ((ViewFlipper) news.getView().findViewById(R.id.vf_search)).stopFlipping();
    }

    /** Waits until a refresh layout has rested (nothing pulled out) for a second: a refresh under way ignores pulls. */
    static void rest(View layout) throws InterruptedException {
        long[] restingSince = {0};
        AppTestSupport.waitFor(() -> {
            boolean resting = true;
            for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
                resting &= ((ViewGroup) layout).getChildAt(i).getTranslationY() == 0;
            }
            long now = SystemClock.uptimeMillis();
            restingSince[0] = resting ? (restingSince[0] == 0 ? now : restingSince[0]) : 0;
            return resting && now - restingSince[0] >= 1_000;
        }, 20_000);
    }

    /** Drags a finger down (direction 1) or up (-1) across a resting refresh layout and lets go. */
    static void pull(View layout, int direction) throws InterruptedException {
        rest(layout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + direction * i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + direction * 600, 0));
    }

    /** The server's answer to {@code path}: a URL, or a path of the news API (http://dw.news.example/api/...). */
    static JsonObject answer(String path) throws Exception {
        String url = path.startsWith("http") ? path : "http://dw.news.example/api/" + path;
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** The "data" of the server's answer to {@code path}. */
    static JsonElement server(String path) throws Exception {
        return answer(path).get("data");
    }

    /** The home channel {@code cname} as the server lists it. */
    static JsonObject serverChannel(String cname) throws Exception {
        for (JsonElement channel : server("channelList?dtp=7").getAsJsonArray()) {
            if (cname.equals(channel.getAsJsonObject().get("cname").getAsString())) {
                return channel.getAsJsonObject();
            }
        }
        throw new AssertionError("no channel " + cname);
    }

    static List<String> serverTitles(String path) throws Exception {
        List<String> titles = new ArrayList<>();
        for (JsonElement item : server(path).getAsJsonArray()) {
            titles.add(item.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }
}
