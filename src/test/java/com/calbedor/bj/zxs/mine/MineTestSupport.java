package com.calbedor.bj.zxs.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.api.CallBack;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.api.usercenter.LoginApi;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.app.AppConstant;
import com.cns.mc.activity.R;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the mine-tab tests share beside AppTestSupport: the stand-in user centre's account, the SMS
 * code read from the server's log (as a tester reads it), signing in, the mine tab from the app's
 * start, and following the screen a click opens.
 */
final class MineTestSupport {

    static final String PHONE = "13800138000";
    static final String PASSWORD = "zxs123456";
    private static final String LOG = "mine.serverlog";

    private MineTestSupport() {
    }

    /** Starts the stand-in server once, with what it prints (the SMS codes) kept for smsCode. */
    static void startServer() throws Exception {
        if (System.getProperties().get(LOG) == null) {
            final ByteArrayOutputStream log = new ByteArrayOutputStream();
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public synchronized void write(int b) {
                    out.write(b);
                    log.write(b);
                }
            }, true, "UTF-8"));
            System.getProperties().put(LOG, log);
        }
        AppTestSupport.startServer();
    }

    /** The SMS code the user centre sent to the phone, waiting for it up to 15 s; the log read is dropped. */
    static String smsCode(String phone) throws InterruptedException {
        final Pattern pattern = Pattern.compile("验证码 " + phone + ": (\\d{6})");
        final ByteArrayOutputStream log = (ByteArrayOutputStream) System.getProperties().get(LOG);
        return AppTestSupport.runUntil(() -> {
            String code = null;
            try {
                Matcher m = pattern.matcher(log.toString("UTF-8"));
                while (m.find()) {
                    code = m.group(1);
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            if (code != null) {
                log.reset();
            }
            return code;
        }, 15_000);
    }

    /** Signs in with the account's password through LoginApi, as the login screen does. */
    static LoginEntity.DataBean signIn() throws InterruptedException {
        final LoginEntity.DataBean[] user = new LoginEntity.DataBean[1];
        new LoginApi().loginByAccount(PHONE, PASSWORD, false, new CallBack<LoginEntity.DataBean>() {
            @Override
            public void onSuccess(LoginEntity.DataBean data) {
                user[0] = data;
            }

            @Override
            public void onError(ApiException e) {
                throw new AssertionError("sign-in refused: " + e.getMessage());
            }
        });
        AppTestSupport.waitFor(() -> user[0] != null, 15_000);
        if (AppConstant.userToken.isEmpty()) {
            throw new AssertionError("no token kept after signing in");
        }
        return user[0];
    }

    /** Starts the app from its launcher and taps the last bottom tab (我的). */
    static ActivityController<? extends Activity> mineTab() throws Exception {
        ActivityController<? extends Activity> main = AppTestSupport.launchApp();
        RadioGroup tabs = (RadioGroup) main.get().findViewById(R.id.main_tabs);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        AppTestSupport.runUntil(() -> null, 1_000);
        return main;
    }

    /** Clicks the view on the current screen and starts the screen it asks for, or gives null. */
    static ActivityController<? extends Activity> open(ActivityController<? extends Activity> current, View view) throws Exception {
        view.performClick();
        Intent next = AppTestSupport.nextStarted(3_000);
        if (next == null || next.getComponent() == null) {
            return null;
        }
        current.pause();
        return AppTestSupport.launch(next);
    }

    /** Closes the screen, hands its result (none) to the one that opened it and brings that one back. */
    static void back(ActivityController<? extends Activity> from, ActivityController<? extends Activity> to) {
        from.pause().stop().destroy();
        shadowOf(to.get()).receiveResult(from.getIntent(), Activity.RESULT_CANCELED, null);
        to.resume();
    }

    /** The texts on the activity's screen. */
    static String screen(Activity activity) {
        return String.join("|", AppTestSupport.texts(activity.getWindow().getDecorView()));
    }

    /** Posts a form to the stand-in user centre as another client would, and gives its answer. */
    static String userCentre(String method, String form) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://user-center.example/ucenter/api/user/" + method).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
