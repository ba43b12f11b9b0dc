/*
 * Shows the signed-in user's profile from SharePreferences and edits it through UserSettingApi.
 * All clickable rows send clicks to onClick, which starts the matching flow. Each successful
 * change calls showUserInfo, which reads the stored values again rather than the reply. Every
 * request error goes through onApiError. Binding a third-party account takes three steps in order:
 * ShareSDK authorization, checkBeforeBind, then bindAccount. A new avatar is picked with the
 * system chooser, scaled down, and uploaded as Base64 JPEG text.
 */
package com.calbedor.bj.zxs.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.api.CallBack;
import com.api.entity.BaseUserEntity;
import com.api.entity.CheckBeforeBindEntity;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.api.usercenter.UserSettingApi;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.BindPhoneActivity;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UserInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 个人设置：头像、昵称、性别、生日，手机号与 QQ、微信、微博的绑定和解绑，退出登录（UserSettingApi）。
 * 页面显示的是本地保存的用户资料，每次修改成功后由 UserSettingApi 更新。
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the image chooser; onActivityResult acts only on this code.
     */
    private static final int REQUEST_AVATAR = 1;
    /**
     * 上传的头像短边不小于这个像素数
     */
    private static final int AVATAR_SIZE = 256;

    /**
     * A single instance is shared by every request on this page.
     */
    private final UserSettingApi settingApi = new UserSettingApi();
    /**
     * Used both to parse the stored birthday and to format the chosen one, so the value read and
     * the value sent share the yyyy-MM-dd pattern; a fixed locale keeps the digits the same on
     * every device.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private ImageView headImage;
    private TextView nicknameText;
    private TextView sexText;
    private TextView birthdayText;
    private TextView phoneText;
    private TextView qqText;
    private TextView wechatText;
    private TextView weiboText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_user_setting);
        headImage = (ImageView) findViewById(R.id.iv_head);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        qqText = (TextView) findViewById(R.id.tv_qq);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        weiboText = (TextView) findViewById(R.id.tv_weibo);
        // Every id here must exist in activity_user_setting, or findViewById returns null and
        // setOnClickListener throws.
        int[] clickIds = {R.id.ll_head, R.id.ll_nickname, R.id.ll_sex, R.id.ll_birthday, R.id.ll_phone,
                R.id.ll_qq, R.id.ll_wechat, R.id.ll_weibo, R.id.tv_logout};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * onResume also runs right after onCreate, so this is where the page is first filled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 从绑定手机页返回时也要显示新的号码
        showUserInfo();
    }

    private void showUserInfo() {
        // The SharePreferences getters return Object, hence the casts; an empty URL shows the
        // built-in default head.
        String headUrl = (String) SharePreferences.getHeadImg(this, "");
        if (!TextUtils.isEmpty(headUrl)) {
            GlideHelper.loadImage(this, headUrl, R.drawable.minehead, headImage);
        } else {
            headImage.setImageResource(R.drawable.minehead);
        }
        nicknameText.setText((String) SharePreferences.getNickName(this, ""));
        // 性别：1 男，2 女
        String sex = (String) SharePreferences.getSex(this, "");
        // Any value other than "1" or "2", including empty, shows not_set.
        sexText.setText("1".equals(sex) ? R.string.sex_male : "2".equals(sex) ? R.string.sex_female : R.string.not_set);
        String birthday = (String) SharePreferences.getBirthday(this, "");
        birthdayText.setText(TextUtils.isEmpty(birthday) ? getString(R.string.not_set) : birthday);
        String phone = (String) SharePreferences.getUserBindPhone(this, "");
        phoneText.setText(TextUtils.isEmpty(phone) ? getString(R.string.not_bound) : phone);
        qqText.setText(accountText("qq"));
        wechatText.setText(accountText("wechat"));
        weiboText.setText(accountText("weibo"));
    }

    /**
     * 已绑定时显示第三方账号的昵称，没有昵称时显示账号
     */
    private String accountText(String type) {
        if (!isBound(type)) {
            return getString(R.string.not_bound);
        }
        String name;
        if ("qq".equals(type)) {
            name = (String) SharePreferences.getQqNickname(this, "");
        } else if ("wechat".equals(type)) {
            name = (String) SharePreferences.getWechatNickname(this, "");
        } else {
            name = (String) SharePreferences.getSinaNickname(this, "");
        }
        // For example, a bound QQ account with no stored nickname shows its account id instead.
        return TextUtils.isEmpty(name) ? accountOf(type) : name;
    }

    /**
     * Any type other than "qq" or "wechat" falls to Sina, so "weibo" is served by the last branch;
     * accountOf and accountText follow the same mapping.
     */
    private boolean isBound(String type) {
        if ("qq".equals(type)) {
            return (boolean) SharePreferences.getBindQq(this, false);
        } else if ("wechat".equals(type)) {
            return (boolean) SharePreferences.getBindWechat(this, false);
        }
        return (boolean) SharePreferences.getBindSina(this, false);
    }

    private String accountOf(String type) {
        if ("qq".equals(type)) {
            return (String) SharePreferences.getQqAccount(this, "");
        } else if ("wechat".equals(type)) {
            return (String) SharePreferences.getWechatAccount(this, "");
        }
        return (String) SharePreferences.getSinaAccount(this, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head:
                // The picked image's Uri comes back in onActivityResult under REQUEST_AVATAR.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_AVATAR);
                break;
            case R.id.ll_nickname:
                editNickname();
                break;
            case R.id.ll_sex:
                String[] sexes = {getString(R.string.sex_male), getString(R.string.sex_female)};
                // Item 0 sends "1" and item 1 sends "2", matching the codes showUserInfo reads.
                new AlertDialog.Builder(this)
                        .setItems(sexes, (dialog, which) -> settingApi.updateGender(this, token(), which == 0 ? "1" : "2", profileCallBack()))
                        .show();
                break;
            case R.id.ll_birthday:
                chooseBirthday();
                break;
            case R.id.ll_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.ll_qq:
                bindOrUnbind("qq", QQ.NAME, R.string.account_qq);
                break;
            case R.id.ll_wechat:
                bindOrUnbind("wechat", Wechat.NAME, R.string.account_wechat);
                break;
            case R.id.ll_weibo:
                bindOrUnbind("weibo", SinaWeibo.NAME, R.string.account_weibo);
                break;
            case R.id.tv_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Read at each request, so a token changed elsewhere is used by the next call.
     */
    private static String token() {
        return AppConstant.userToken;
    }

    /**
     * 昵称、性别、生日修改后的回调：UserSettingApi 已保存新值并提示
     */
    private CallBack<LoginEntity> profileCallBack() {
        // A new callback is made for each request; on success it only redraws, since the stored
        // values are already updated.
        return new CallBack<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity entity) {
                showUserInfo();
            }

            @Override
            public void onError(ApiException e) {
                onApiError(e);
            }
        };
    }

    /**
     * 错误码 8 表示登录已失效：清除本地资料并关闭页面
     */
    private void onApiError(ApiException e) {
        ToastUtils.show(e.getMessage());
        // Any other code only shows the message and leaves the page open.
        if (e.getCode() == 8) {
            UserInfoUtils.clearUserInfo();
            finish();
        }
    }

    private void editNickname() {
        final EditText editText = new EditText(this);
        editText.setSingleLine();
        // Starts from the nickname on screen, so an unchanged confirm resends the same name.
        editText.setText(nicknameText.getText());
        new AlertDialog.Builder(this)
                .setTitle(R.string.user_nickname)
                .setView(editText)
                .setPositiveButton(R.string.j_ok, (dialog, which) -> {
                    String nickname = editText.getText().toString().trim();
                    // Whitespace-only input is rejected after trim; the dialog still closes, so
                    // the user must open it again.
                    if (TextUtils.isEmpty(nickname)) {
                        ToastUtils.show(R.string.nickname_empty);
                        return;
                    }
                    settingApi.updateNickname(this, token(), nickname, profileCallBack());
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void chooseBirthday() {
        // Defaults to today when no birthday is stored or it cannot be parsed.
        Calendar calendar = Calendar.getInstance();
        String birthday = (String) SharePreferences.getBirthday(this, "");
        if (!TextUtils.isEmpty(birthday)) {
            try {
                calendar.setTime(dateFormat.parse(birthday));
            } catch (ParseException e) {
                // 无法识别的日期从今天开始选
            }
        }
        new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            // The picker's month is zero-based, like Calendar's, so it is passed through as is;
            // picking 5 March 1990 gives month 2 and sends "1990-03-05".
            chosen.set(year, month, day);
            settingApi.updateBirthday(this, token(), dateFormat.format(chosen.getTime()), profileCallBack());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a result without a Uri is ignored.
        if (requestCode == REQUEST_AVATAR && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            uploadAvatar(data.getData());
        }
    }

    /**
     * 把选中的图片缩小后按 JPEG 的 Base64 文本上传
     */
    private void uploadAvatar(Uri uri) {
        String image = encodeAvatar(uri);
        // A failed decode sends no request, only the failure toast.
        if (image == null) {
            ToastUtils.show(R.string.avatar_failed);
            return;
        }
        settingApi.updateAvatar(this, token(), image, "avatar.jpg", new CallBack<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity entity) {
                // 这个接口不经过结果过滤，成功与否要看 success
                if (entity.getSuccess()) {
                    ToastUtils.show(R.string.avatar_success);
                    showUserInfo();
                } else {
                    ToastUtils.show(entity.getMessage());
                    // On a relogin answer this page only closes; unlike onApiError, it does not
                    // clear the stored user info.
                    if (entity.isIsRelogin()) {
                        finish();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                onApiError(e);
            }
        });
    }

    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes with a
     * sample size chosen from it.
     */
    private String encodeAvatar(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are loaded.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Short side divided by AVATAR_SIZE, at least 1; a 3000×2000 image gives 2000 / 256 =
            // 7, which the decoder rounds down to 4, giving 750×500; an image under 256 pixels
            // gives 0, raised to 1, so it is decoded at full size.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / AVATAR_SIZE);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 85; NO_WRAP gives one Base64 line with no line breaks in the upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * 已绑定的账号确认后解绑；未绑定的先经第三方平台授权，再检查能否绑定到当前账号
     */
    private void bindOrUnbind(final String type, String platformName, int labelRes) {
        // Unbinding sends the stored account id for this type; the return skips the authorization
        // path.
        if (isBound(type)) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.unbind_confirm, getString(labelRes)))
                    .setPositiveButton(R.string.j_ok, (dialog, which) ->
                            settingApi.unbindAccount(this, token(), accountOf(type), type, new CallBack<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    ToastUtils.show(R.string.unbind_success);
                                    showUserInfo();
                                }

                                @Override
                                public void onError(ApiException e) {
                                    onApiError(e);
                                }
                            }))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }
        // Not bound yet: ShareSDK authorization must finish before the server is asked anything.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // The account id comes from the platform's stored data after authorization, and
                // the nickname from the user-info result; a missing nickname is sent as an empty
                // string.
                final String account = platform.getDb().getUserId();
                Object nickname = result == null ? null : result.get("nickname");
                final String name = nickname == null ? "" : nickname.toString();
                // Moves the bind request onto the main thread with runOnUiThread, since it shows
                // toasts and redraws views.
                runOnUiThread(() -> bindAccount(type, account, name));
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                runOnUiThread(() -> ToastUtils.show(R.string.third_platform_error));
            }

            // A cancelled authorization ends the flow without any message.
            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        // Starts authorization and the user-info request; the outcome arrives through the listener
        // set above.
        platform.showUser(null);
    }

    private void bindAccount(final String type, final String account, final String name) {
        // The check must pass before bindAccount is called; its errors go through the same
        // onApiError handling as every other request.
        settingApi.checkBeforeBind(this, token(), account, type, new CallBack<CheckBeforeBindEntity>() {
            @Override
            public void onSuccess(CheckBeforeBindEntity entity) {
                // "1"：这个第三方账号已经绑定在当前账号上
                if ("1".equals(entity.getCode())) {
                    ToastUtils.show(entity.getMessage());
                    return;
                }
                settingApi.bindAccount(UserSettingActivity.this, token(), account, type, name, false, new CallBack<LoginEntity.DataBean>() {
                    @Override
                    public void onSuccess(LoginEntity.DataBean dataBean) {
                        ToastUtils.show(R.string.bind_success);
                        showUserInfo();
                    }

                    @Override
                    public void onError(ApiException e) {
                        onApiError(e);
                    }
                });
            }

            @Override
            public void onError(ApiException e) {
                onApiError(e);
            }
        });
    }

    /**
     * 无论请求成功与否，UserSettingApi 都会清除本地登录资料
     */
    private void logout() {
        settingApi.logout(this, token(), new CallBack<BaseUserEntity>() {
            @Override
            public void onSuccess(BaseUserEntity entity) {
                ToastUtils.show(R.string.logout_done);
                finish();
            }

            @Override
            public void onError(ApiException e) {
                // The same toast and close as on success, because the local login data is cleared
                // in both cases.
                ToastUtils.show(R.string.logout_done);
                finish();
            }
        });
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
