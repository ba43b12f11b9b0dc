/*
 * Screen with phone, code and area fields. sendMsgCode asks UserSettingApi to check the number and
 * send a code, then runs a 60-second countdown on the send button. bindPhone checks the code with
 * LoginApi before binding the number through UserSettingApi. Both flows build the account from the
 * same area code, which onActivityResult can change, and each button is disabled while its request
 * runs and enabled again on failure.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.BaseUserEntity;
import com.api.entity.CreditsTaskEntity;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.api.usercenter.LoginApi;
import com.api.usercenter.UserSettingApi;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.user.UserAreaActivity;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.ToastUtils;

/**
 * 绑定手机号：用户中心先确认号码未绑定其他账号并发送验证码，验证码通过后绑定到当前账号。
 * 第三方登录后账号没有手机号时由 LoginApi 打开，extra showTips 为 true 时显示提示。
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the area picker; onActivityResult only accepts a result that comes back
     * with this code.
     */
    private static final int REQUEST_AREA = 1;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView areaCodeText;
    private TextView sendCodeText;
    private TextView bindText;

    /**
     * Mainland code by default. It holds digits only; the + is added just for display.
     */
    private String areaCode = "86";
    /**
     * Kept so onDestroy can cancel a countdown that is still running; it is null until the first
     * code is sent.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_bind_phone);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        bindText = (TextView) findViewById(R.id.tv_bind);
        // A missing extra counts as false and hides the tips.
        findViewById(R.id.tv_bind_tips).setVisibility(getIntent().getBooleanExtra("showTips", false) ? View.VISIBLE : View.GONE);

        areaCodeText.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        bindText.setOnClickListener(this);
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
            case R.id.tv_bind:
                bindPhone();
                break;
            default:
                break;
        }
    }

    /**
     * 中国大陆的号码直接使用，其他地区的号码前加区号
     */
    private String getAccount() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.login_phone_hint);
            return null;
        }
        // For example, phone 91234567 with area 852 gives 85291234567, while with area 86 it stays
        // 91234567.
        return "86".equals(areaCode) ? phone : areaCode + phone;
    }

    private void sendMsgCode() {
        String account = getAccount();
        if (account == null) {
            return;
        }
        // Disabled before the request so repeated taps cannot send a second code; onError or the
        // end of the countdown enables it again.
        sendCodeText.setEnabled(false);
        new UserSettingApi().verifyAccountBinding(this, account, AppConstant.userToken, new CallBack<CreditsTaskEntity>() {
            @Override
            public void onSuccess(CreditsTaskEntity entity) {
                ToastUtils.show(R.string.send_msgcode_success);
                // A new timer replaces the field each time a code is sent, and the button stays
                // disabled until onFinish runs.
                countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows whole seconds left, truncated, so 45,800 ms shows as 45.
                        sendCodeText.setText(getString(R.string.login_code_countdown, (int) (millisUntilFinished / 1000)));
                    }

                    @Override
                    public void onFinish() {
                        sendCodeText.setEnabled(true);
                        sendCodeText.setText(R.string.login_get_code);
                    }
                }.start();
            }

            @Override
            public void onError(ApiException e) {
                sendCodeText.setEnabled(true);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void bindPhone() {
        final String account = getAccount();
        if (account == null) {
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.login_code_hint);
            return;
        }
        bindText.setEnabled(false);
        // The code is checked first, so a wrong code never reaches bindAccount.
        new LoginApi().checkAccount(this, account, code, new CallBack<BaseUserEntity>() {
            @Override
            public void onSuccess(BaseUserEntity entity) {
                // Runs only after the code check succeeds, and the activity closes only when the
                // binding itself succeeds.
                new UserSettingApi().bindAccount(BindPhoneActivity.this, AppConstant.userToken, account, "phone", "", false,
                        new CallBack<LoginEntity.DataBean>() {
                            @Override
                            public void onSuccess(LoginEntity.DataBean dataBean) {
                                ToastUtils.show(R.string.bind_success);
                                finish();
                            }

                            @Override
                            public void onError(ApiException e) {
                                // A failure at either step enables the bind button again so the
                                // user can retry.
                                bindText.setEnabled(true);
                                ToastUtils.show(e.getMessage());
                            }
                        });
            }

            @Override
            public void onError(ApiException e) {
                bindText.setEnabled(true);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a chosen area with result code 10 and the extra areacode. Anything
        // else, such as backing out, keeps the current code.
        if (requestCode == REQUEST_AREA && resultCode == 10 && data != null) {
            areaCode = data.getStringExtra("areacode");
            areaCodeText.setText("+" + areaCode);
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Stops a countdown that is still running so its ticks no longer touch this screen's
            // views.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
