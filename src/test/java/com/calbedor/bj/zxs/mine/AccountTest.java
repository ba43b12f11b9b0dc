/*
 * Drives sign-in and account flows through real activities under Robolectric against the user
 * centre server that MineTestSupport starts once per test class. Each test clicks views and fills
 * fields, then polls the toast, the screen texts or SharePreferences with AppTestSupport.waitFor,
 * because the answers arrive asynchronously. It then checks the result both locally and on the
 * server, either through GetUserApi in serverUser or through direct form posts in
 * MineTestSupport.userCentre. The login token is shared state: AppConstant.userToken is set on
 * sign-in, read by the later server calls, and cleared on logout.
 */
package com.calbedor.bj.zxs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.api.usercenter.GetUserApi;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.user.UserLoginActivity;
import com.calbedor.bj.zxs.activity.user.UserSettingActivity;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.cns.mc.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Signing in and the account (G31, G32, G34): password sign-in, the area-code picker, the profile
 * settings through the stand-in user centre, logout, and an ended session (UserCenterResultFilter's
 * relogin, UserInfoUtils keeping and clearing the account).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs once before the tests so that the server and the captured System.out log, from which
     * smsCode reads the codes, exist before any request is sent.
     */
    @BeforeClass
    public static void server() throws Exception {
        MineTestSupport.startServer();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The login flag is kept under "isLogin"; the default of false means a missing entry counts as
     * signed out.
     */
    private static boolean signedIn() {
        return (boolean) SharePreferences.getUserInfo(app(), "isLogin", false);
    }

    @Test
    public void passwordSignInRefusesAWrongPasswordAndKeepsTheAccount() throws Exception {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Clicks the login-mode view before filling the phone and password, so that tv_login
        // submits them as a password sign-in.
        login.findViewById(R.id.tv_login_mode).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(MineTestSupport.PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong-password");
        login.findViewById(R.id.tv_login).performClick();
        // The wrong-password answer comes back asynchronously, so the test polls the latest toast
        // for up to 10 s rather than checking it once.
        assertTrue(AppTestSupport.waitFor(() -> "用户名或密码错误".equals(MineTestSupport.toast()), 10_000));
        assertFalse(signedIn());

        ((EditText) login.findViewById(R.id.et_password)).setText(MineTestSupport.PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        // A successful sign-in finishes the login activity, so isFinishing is used as the
        // completion signal.
        assertTrue(AppTestSupport.waitFor(login::isFinishing, 10_000));
        assertTrue(signedIn());
        assertFalse(AppConstant.userToken.isEmpty());
        // The token in memory and the persisted token must match, or later launches would restore
        // a different session.
        assertEquals(AppConstant.userToken, SharePreferences.getToken(app(), ""));
        // The stored profile fields are compared with what the server returns for the same token,
        // not with fixed values.
        LoginEntity.DataBean user = serverUser(AppConstant.userToken);
        assertEquals(user.getNickName(), SharePreferences.getNickName(app(), ""));
        assertEquals(user.getPhoneAccount(), SharePreferences.getUserBindPhone(app(), ""));
        // The WeChat flag must be true exactly when the server's WeChat account is non-empty.
        assertEquals(!user.getWechatAccount().isEmpty(), SharePreferences.getBindWechat(app(), false));
        // The default passed is true, so this passes only if false was actually written. A missing
        // entry would return true and fail.
        assertEquals(false, SharePreferences.getBindQq(app(), true));
    }

    @Test
    public void theAreaCodePickedIsSentWithThePhone() throws Exception {
        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class).setup();
        // open clicks the area-code view, launches the intent it started and pauses the login
        // screen.
        ActivityController<? extends Activity> area = MineTestSupport.open(login, login.get().findViewById(R.id.tv_area_code));
        RecyclerView list = (RecyclerView) area.get().findViewById(R.id.rv_area);
        // Rows are filled asynchronously, and row index 1 is used below, so at least two rows are
        // needed.
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 1, 10_000));
        assertTrue(AppTestSupport.texts(area.get().findViewById(R.id.title_area)).contains("选择国家或地区"));
        TextView second = (TextView) list.getChildAt(1).findViewById(R.id.tvCity);
        assertEquals("中国香港", second.getText().toString());
        list.getChildAt(1).findViewById(R.id.content).performClick();
        assertTrue(area.get().isFinishing());
        // The picker finishes with result code 10, not RESULT_OK, and the login screen's handling
        // is driven with that same code below.
        assertEquals(10, shadowOf(area.get()).getResultCode());
        Intent result = shadowOf(area.get()).getResultIntent();
        // Robolectric does not pass results between separately built activities. The test tears
        // the picker down and hands its result intent to the login screen with receiveResult, then
        // resumes it.
        area.pause().stop().destroy();
        shadowOf(login.get()).receiveResult(area.getIntent(), 10, result);
        login.resume();
        assertEquals("+852", ((TextView) login.get().findViewById(R.id.tv_area_code)).getText().toString());

        ((EditText) login.get().findViewById(R.id.et_phone)).setText("61234567");
        login.get().findViewById(R.id.tv_send_code).performClick();
        // The code is looked up for the area code without its plus sign, followed by the number:
        // "+852" and "61234567" give "85261234567". Finding it proves the picked code was sent.
        assertNotNull("the user centre got no 852 number", MineTestSupport.smsCode("85261234567"));
    }

    @Test
    public void theProfileChangesReachTheUserCentreAndLogoutEndsTheSession() throws Exception {
        MineTestSupport.signIn();
        ActivityController<UserSettingActivity> controller = Robolectric.buildActivity(UserSettingActivity.class).setup();
        UserSettingActivity settings = controller.get();
        // The settings screen shows the account's WeChat name before anything is changed.
        assertTrue(MineTestSupport.screen(settings).contains("小新的微信"));

        settings.findViewById(R.id.ll_nickname).performClick();
        // The nickname dialog's custom view is the EditText itself, so it is filled directly
        // through the shadow.
        AlertDialog nickname = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nickname).getView()).setText("新昵称");
        nickname.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.waitFor(() -> MineTestSupport.screen(settings).contains("新昵称"), 10_000));

        settings.findViewById(R.id.ll_sex).performClick();
        // The item at index 1 is expected to show as the second sex option here, and to be stored
        // on the server as "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(AppTestSupport.waitFor(() -> "女".equals(((TextView) settings.findViewById(R.id.tv_sex)).getText().toString()), 10_000));

        settings.findViewById(R.id.ll_birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 with day 2 is shown as 1990-01-02.
        birthday.updateDate(1990, 0, 2);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.waitFor(() -> MineTestSupport.screen(settings).contains("1990-01-02"), 10_000));

        // A 600 by 400 PNG is encoded, and its bytes are served for a content URI through the
        // shadow resolver. Each open gets a new stream, so the activity can read the picked image.
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(settings.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // The old head URL is kept so that the upload can be shown to have replaced it.
        String oldHead = (String) SharePreferences.getHeadImg(app(), "");
        settings.findViewById(R.id.ll_head).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The head click starts an ACTION_GET_CONTENT picker, and the test answers it with
        // RESULT_OK and the registered URI.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(AppTestSupport.waitFor(() -> "头像已更新".equals(MineTestSupport.toast()), 10_000));
        assertFalse(oldHead.equals(SharePreferences.getHeadImg(app(), "")));

        settings.findViewById(R.id.ll_wechat).performClick();
        // Unbinding WeChat asks for confirmation first, and only the positive button sends the
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "解绑成功".equals(MineTestSupport.toast()), 10_000));
        assertEquals("未绑定", ((TextView) settings.findViewById(R.id.tv_wechat)).getText().toString());
        settings.findViewById(R.id.ll_qq).performClick();
        // The QQ entry is expected only to show the toast for a third-party platform that cannot
        // be reached.
        assertTrue(AppTestSupport.waitFor(() -> "无法连接第三方平台".equals(MineTestSupport.toast()), 5_000));

        ActivityController<? extends Activity> bind = MineTestSupport.open(controller, settings.findViewById(R.id.ll_phone));
        ((EditText) bind.get().findViewById(R.id.et_phone)).setText("13900139000");
        bind.get().findViewById(R.id.tv_send_code).performClick();
        ((EditText) bind.get().findViewById(R.id.et_code)).setText(MineTestSupport.smsCode("13900139000"));
        bind.get().findViewById(R.id.tv_bind).performClick();
        assertTrue(AppTestSupport.waitFor(bind.get()::isFinishing, 10_000));
        // Closing the bind screen and resuming the settings screen makes it show the newly bound
        // phone.
        bind.pause().stop().destroy();
        controller.resume();
        assertEquals("13900139000", ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());

        // Every change made above is read back from the server, so local display alone cannot pass
        // the test.
        LoginEntity.DataBean kept = serverUser(AppConstant.userToken);
        assertEquals("新昵称", kept.getNickName());
        assertEquals("2", kept.getSex());
        assertEquals("1990-01-02", kept.getBirthday());
        assertEquals(SharePreferences.getHeadImg(app(), ""), kept.getHeadImg());
        assertEquals("", kept.getWechatAccount());
        assertEquals("13900139000", kept.getTelephone());

        // The token is copied before logout because logout clears AppConstant.userToken.
        String token = AppConstant.userToken;
        settings.findViewById(R.id.tv_logout).performClick();
        assertTrue(AppTestSupport.waitFor(settings::isFinishing, 10_000));
        assertFalse(signedIn());
        assertEquals("", AppConstant.userToken);
        assertEquals("", SharePreferences.getNickName(app(), ""));
        // The old token must now be rejected: the server's getuser answer for it asks for a
        // relogin.
        assertTrue(MineTestSupport.userCentre("getuser", "token=" + token).contains("\"isRelogin\":true"));
    }

    @Test
    public void aSessionEndedOnTheServerClearsTheAccountAndClosesTheSettings() throws Exception {
        MineTestSupport.signIn();
        // Ends the session on the server directly, so the app still holds a token the server no
        // longer accepts.
        MineTestSupport.userCentre("logout", "token=" + AppConstant.userToken);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_sex).performClick();
        // Any profile change sends a request with that token. The app's answer to the relogin
        // reply must close the settings, show the expired-login toast and clear the account.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(AppTestSupport.waitFor(settings::isFinishing, 10_000));
        assertEquals("登录已失效，请重新登录", MineTestSupport.toast());
        assertFalse(signedIn());
        assertEquals("", AppConstant.userToken);
    }

    /** The user as the user centre now keeps it. */
    private static LoginEntity.DataBean serverUser(String token) throws InterruptedException {
        // A one-element array lets the callback hand its result to this thread. If no answer
        // arrives within 10 s, the method returns null.
        final LoginEntity.DataBean[] user = new LoginEntity.DataBean[1];
        new GetUserApi().getUserInfo(token, new CallBack<LoginEntity.DataBean>() {
            @Override
            public void onSuccess(LoginEntity.DataBean data) {
                user[0] = data;
            }

            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e.getMessage());
            }
        });
        AppTestSupport.waitFor(() -> user[0] != null, 10_000);
        return user[0];
    }
}
