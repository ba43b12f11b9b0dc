package com.calbedor.bj.zxs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioGroup;

import com.cns.mc.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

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

    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        if (!Boolean.getBoolean("app.start")) {
            return;
        }
        AppTestSupport.startServer();
        ActivityController<? extends Activity> main = AppTestSupport.launchApp();
        Activity home = main.get();
        boolean loaded = AppTestSupport.waitFor(() -> AppTestSupport.shownList(home.getWindow().getDecorView()) != null, 60_000);
        show(home, "main");
        assertTrue("the first screen's news list did not load", loaded);

        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.main_tabs);
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            AppTestSupport.waitFor(() -> AppTestSupport.shownList(home.getWindow().getDecorView()) != null, 8_000);
            AppTestSupport.runUntil(() -> null, 1_000);
            show(home, "main-tab" + i);
        }
    }

    /** Prints the texts on screen and writes the screen to target/screens/{name}.png. */
    private static void show(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = AppTestSupport.texts(decor);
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
}
