package com.calbedor.bj.zxs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * What the tests and the start runner share: the stand-in server, letting the main looper run in
 * real time until something shows, following the activities the app starts, and reading the texts
 * and lists on a screen.
 */
public final class AppTestSupport {

    private static final long STEP_MS = 50;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once per JVM (Robolectric may load this class more than once). */
    public static synchronized void startServer() throws Exception {
        if (System.getProperty("stubserver.running") == null) {
            StubServer.start();
            System.setProperty("stubserver.running", "yes");
        }
    }

    /**
     * Lets time pass on the main looper (in steps of real time) until {@code done} gives a value,
     * or the timeout ends (then null).
     */
    public static <T> T runUntil(Supplier<T> done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = done.get();
            if (result != null || System.currentTimeMillis() > end) {
                return result;
            }
            Thread.sleep(STEP_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        }
    }

    /** Runs the looper until {@code condition} holds; false if it did not within the timeout. */
    public static boolean waitFor(Supplier<Boolean> condition, long timeoutMs) throws InterruptedException {
        return runUntil(() -> condition.get() ? Boolean.TRUE : null, timeoutMs) != null;
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    public static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next activity the app asked to start (waiting for it up to the timeout), or null. */
    public static Intent nextStarted(long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        return runUntil(() -> shadowOf(app).getNextStartedActivity(), timeoutMs);
    }

    /** Starts the app from the manifest's launcher and follows it to the screen it opens next. */
    public static ActivityController<? extends Activity> launchApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = launch(launch);
        Intent next = nextStarted(60_000);
        if (next == null) {
            throw new AssertionError(splash.get().getClass().getSimpleName() + " started no activity");
        }
        splash.pause();
        ActivityController<? extends Activity> main = launch(next);
        if (splash.get().isFinishing()) {
            splash.stop().destroy();
        }
        return main;
    }

    /** The first shown RecyclerView under {@code view} whose BaseQuickAdapter holds items, or null. */
    public static RecyclerView shownList(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            if (list.getAdapter() instanceof BaseQuickAdapter
                    && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty() && list.getChildCount() > 0) {
                return list;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = shownList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under {@code view}, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
