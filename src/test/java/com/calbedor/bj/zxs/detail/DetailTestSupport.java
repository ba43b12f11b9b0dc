package com.calbedor.bj.zxs.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.api.usercenter.LoginApi;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.utils.RouterUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the detail and live tests share beside AppTestSupport: opening a screen with the extras its
 * callers put, waiting for a text or a toast, and following the screen a tap opens.
 */
public final class DetailTestSupport {

    public static final long WAIT = 15_000;

    /**
     * What would end the app on a phone: an exception no code caught, on any thread (Android's
     * default handler kills the process; here it is only printed, so the tests collect it).
     */
    public static final List<Throwable> CRASHES = new CopyOnWriteArrayList<>();

    private DetailTestSupport() {
    }

    /** Starts the stand-in server and opens {@code type} with the given extras (name, value, ...). */
    public static <A extends Activity> A open(Class<A> type, String... extras) throws Exception {
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(intent, type);
    }

    /** Creates, starts and resumes the activity of an intent the app made. */
    public static <A extends Activity> A open(Intent intent, Class<A> type) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> CRASHES.add(e));
        // Robolectric makes an Application for each test but keeps static fields between the tests
        // of a class; RouterUtils keeps the first one, so it gets the current one, as on a phone
        Field app = RouterUtils.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the looper until {@code text} shows under {@code view}; false after the wait. */
    public static boolean shows(View view, String text) throws InterruptedException {
        return AppTestSupport.waitFor(() -> find(view, text) != null, WAIT);
    }

    public static boolean shows(Activity activity, String text) throws InterruptedException {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Runs the looper until a toast with {@code text} has been shown; false after the wait. */
    public static boolean toasted(String text) throws InterruptedException {
        return AppTestSupport.waitFor(() -> ShadowToast.showedToast(text), WAIT);
    }

    /** The activity the app asked to start next, which must be of {@code type}. */
    public static Intent started(Class<? extends Activity> type) throws InterruptedException {
        Intent next = AppTestSupport.nextStarted(WAIT);
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return next;
    }

    /** Taps the shown text {@code text} under {@code root}: the nearest view that has a click listener. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppTestSupport.texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown TextView under {@code view} whose text is {@code text}, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in with the stand-in user centre's account, as the login screen does; the user's id. */
    public static String signIn() throws Exception {
        AppTestSupport.startServer();
        LoginEntity.DataBean[] user = new LoginEntity.DataBean[1];
        new LoginApi().loginByAccount("13800138000", "zxs123456", false, new CallBack<LoginEntity.DataBean>() {
            @Override
            public void onSuccess(LoginEntity.DataBean data) {
                user[0] = data;
            }

            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e.getMessage());
            }
        });
        if (!AppTestSupport.waitFor(() -> user[0] != null, WAIT)) {
            throw new AssertionError("not signed in");
        }
        return user[0].getId();
    }
}
