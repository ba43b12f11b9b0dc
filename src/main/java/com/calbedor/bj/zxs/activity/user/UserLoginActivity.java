/*
 * Signs in with a phone number plus SMS code or password, or through a third-party platform using
 * ShareSDK. The area code picked in UserAreaActivity is kept in areaCode and joined to the number
 * by getAccount, which both sendMsgCode and login use. Sending a code starts a 60-second countdown
 * on its button. The mode switch decides which field login reads and which flag it sends to
 * LoginApi. A successful account or platform login closes the page; failures re-enable the button
 * or show a toast.
 */
package com.calbedor.bj.zxs.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.api.CallBack;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.api.usercenter.LoginApi;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.listener.ZxsUmAuthListener;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.ToastUtils;

/**
 * 登录：手机号加短信验证码或密码，或第三方账号。登录成功后用户资料由 LoginApi 保存，页面关闭；
 * “我的”页在返回时按保存的资料刷新。
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the area picker; onActivityResult checks it.
     */
    private static final int REQUEST_AREA = 1;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private View codeLayout;
    private TextView areaCodeText;
    private TextView sendCodeText;
    private TextView loginModeText;
    private TextView loginText;

    /**
     * true：验证码登录；false：密码登录
     */
    private boolean loginWithMsgCode = true;
    /**
     * Default area; getAccount leaves the number unprefixed while this is "86".
     */
    private String areaCode = "86";
    /**
     * Set only after a code is sent; cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared by every third-party button and set on the platform before each authorization.
     */
    private ZxsUmAuthListener authListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_user_login);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        codeLayout = findViewById(R.id.ll_code);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        loginModeText = (TextView) findViewById(R.id.tv_login_mode);
        loginText = (TextView) findViewById(R.id.tv_login);

        areaCodeText.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        loginModeText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        findViewById(R.id.iv_login_wechat).setOnClickListener(this);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_weibo).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);

        authListener = new ZxsUmAuthListener(this) {
            @Override
            public void onLoginSuccess(LoginEntity.DataBean loginBean) {
                // A platform login closes the page with no toast.
                finish();
            }

            @Override
            public void onLoginError() {
                ToastUtils.show(R.string.third_platform_error);
            }

            @Override
            public void onLoginCancel() {
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area_code:
                startActivityForResult(new Intent(this, UserAreaActivity.class), REQUEST_AREA);
                break;
            case R.id.tv_send_code:
                sendMsgCode();
                break;
            case R.id.tv_login_mode:
                // Toggles between the code and password inputs; the mode link then offers the
                // other mode.
                loginWithMsgCode = !loginWithMsgCode;
                codeLayout.setVisibility(loginWithMsgCode ? View.VISIBLE : View.GONE);
                passwordEdit.setVisibility(loginWithMsgCode ? View.GONE : View.VISIBLE);
                loginModeText.setText(loginWithMsgCode ? R.string.login_by_password : R.string.login_by_code);
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.iv_login_wechat:
                loginByPlatform(Wechat.NAME);
                break;
            case R.id.iv_login_qq:
                loginByPlatform(QQ.NAME);
                break;
            case R.id.iv_login_weibo:
                loginByPlatform(SinaWeibo.NAME);
                break;
            case R.id.tv_user_agreement:
                RouterUtils.openPolicyPage(1);
                break;
            case R.id.tv_privacy_policy:
                RouterUtils.openPolicyPage(2);
                break;
            default:
                break;
        }
    }

    /**
     * 用户中心的账号：中国大陆的号码直接使用，其他地区的号码前加区号
     */
    private String getAccount() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.login_phone_hint);
            return null;
        }
        // With area "852" and number "91234567" the account is "85291234567"; with "86" it is
        // "91234567".
        return "86".equals(areaCode) ? phone : areaCode + phone;
    }

    private void sendMsgCode() {
        String account = getAccount();
        if (account == null) {
            return;
        }
        // Disabled before the request so repeated taps send no second code. An error re-enables
        // it, and success keeps it disabled until the countdown ends.
        sendCodeText.setEnabled(false);
        new LoginApi().sendMsgCode(account, new CallBack<String>() {
            @Override
            public void onSuccess(String code) {
                startCountDown();
            }

            @Override
            public void onError(ApiException e) {
                sendCodeText.setEnabled(true);
            }
        });
    }

    private void startCountDown() {
        // Counts down 60 seconds in 1-second ticks, showing the whole seconds left; onFinish
        // re-enables the button and restores its text.
        countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeText.setText(getString(R.string.login_code_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                sendCodeText.setEnabled(true);
                sendCodeText.setText(R.string.login_get_code);
            }
        }.start();
    }

    private void login() {
        String account = getAccount();
        if (account == null) {
            return;
        }
        // The secret is the code or the password, and the same mode flag tells loginByAccount
        // which one it is.
        String secret = (loginWithMsgCode ? codeEdit : passwordEdit).getText().toString().trim();
        if (TextUtils.isEmpty(secret)) {
            ToastUtils.show(loginWithMsgCode ? R.string.login_code_hint : R.string.login_password_hint);
            return;
        }
        // Disabled while the request is pending and re-enabled only on error.
        loginText.setEnabled(false);
        new LoginApi().loginByAccount(account, secret, loginWithMsgCode, new CallBack<LoginEntity.DataBean>() {
            @Override
            public void onSuccess(LoginEntity.DataBean dataBean) {
                ToastUtils.show(R.string.login_success);
                finish();
            }

            @Override
            public void onError(ApiException e) {
                loginText.setEnabled(true);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void loginByPlatform(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is set before showUser so it receives this authorization's result.
        platform.setPlatformActionListener(authListener);
        platform.showUser(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 国家或地区页以结果码 10 返回所选的区号
        if (requestCode == REQUEST_AREA && resultCode == 10 && data != null) {
            areaCode = data.getStringExtra("areacode");
            areaCodeText.setText("+" + areaCode);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled so ticks stop writing to the button once the page is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
