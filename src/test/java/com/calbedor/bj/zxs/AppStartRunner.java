package com.calbedor.bj.zxs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * The start (README): does the host's part of starting the app, with Robolectric as the Android host.
 * It starts the stand-in server, launches the manifest's launcher activity (the Application is made
 * from the manifest), follows the activity that one starts, as Android would, and lets the main
 * looper run in real time until the first screen shows its news list. It prints the texts on the
 * screen and writes a PNG of it under target/screens/; then it taps each bottom tab, as a user
 * would, and does the same for each. Everything else is the app's own code.
 * <p>
 * Runs only when asked for: {@code mvn -B test -Dtest=AppStartRunner -Dapp.start=true}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRunner {

    private static final long STEP_MS = 50;
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        if (!Boolean.getBoolean("app.start")) {
            return;
        }
        StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("the manifest names no launcher activity", launch);
            ActivityController<? extends Activity> first = Robolectric.buildActivity(activityClass(launch), launch).setup();
            runUntil(() -> null, 300);
            show(first.get(), "splash");

            // the launcher goes on to the main screen by itself; the host starts what it asks for
            Intent next = runUntil(() -> shadowOf(app).getNextStartedActivity(), 60_000);
            assertNotNull(first.get().getClass().getSimpleName() + " started no activity", next);
            first.pause();
            ActivityController<? extends Activity> main = Robolectric.buildActivity(activityClass(next), next).setup();
            if (first.get().isFinishing()) {
                first.stop().destroy();
            }
            Activity home = main.get();
            Boolean loaded = runUntil(() -> listShown(home.getWindow().getDecorView()) ? Boolean.TRUE : null, 60_000);
            show(home, "main");
            assertTrue("the first screen's news list did not load", loaded != null);

            RadioGroup tabs = (RadioGroup) home.findViewById(R.id.main_tabs);
            for (int i = 1; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                runUntil(() -> listShown(home.getWindow().getDecorView()) ? Boolean.TRUE : null, 8_000);
                runUntil(() -> null, 1_000);
                show(home, "main-tab" + i);
            }
        } finally {
            StubServer.stop();
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /**
     * Lets time pass on the main looper (in steps of real time) until {@code done} gives a value,
     * or the timeout ends (then null).
     */
    private static <T> T runUntil(Supplier<T> done, long timeoutMs) throws InterruptedException {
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

    /** Whether a list on screen shows items (the news lists are BaseQuickAdapters; skeletons are not). */
    private static boolean listShown(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            if (adapter instanceof BaseQuickAdapter && !((BaseQuickAdapter<?, ?>) adapter).getData().isEmpty()
                    && ((RecyclerView) view).getChildCount() > 0) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (listShown(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Prints the texts on screen and writes the screen to target/screens/{name}.png. */
    private static void show(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + file.getPath());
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
