/*
 * Base activity that hosts subclass content inside a shared frame layout and adds common behaviour
 * around it: a floating screenshot preview, a speech-controls fragment in a bottom container, an
 * optional night-mask window, dialogs, toasts and a fixed font scale. onCreate sets the language,
 * inflates the shared layout, registers with AppManager, wires the screenshot observer and shows
 * or hides the speech controls. Subclasses then add their own views through setView or
 * addLayoutResource rather than replacing the layout. The screenshot observer is registered in
 * onResume and unregistered in onPause. onDestroy removes the mask window, the login dialog and
 * the pending hide callback before unregistering from AppManager.
 */
package com.calbedor.bj.zxs.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cns.mc.activity.R;
import com.gyf.barlibrary.ImmersionBar;
import com.calbedor.bj.zxs.activity.ScreenshotEditActivity;
import com.calbedor.bj.zxs.activity.user.UserLoginActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.app.AppManager;
import com.calbedor.bj.zxs.fragment.SpeakControlsFragment;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.presenter.TextSpeechManager;
import com.calbedor.bj.zxs.utils.LocaleUtils;
import com.calbedor.bj.zxs.utils.ScreenshotObserver;
import com.calbedor.bj.zxs.view.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * activity-基-fragmentActivity
 */

public abstract class BaseDragActivity extends FragmentActivity {

    /**
     * Self-reference assigned in onCreate, used where an inner listener needs the activity as a
     * Context.
     */
    public BaseDragActivity activity;
    public AppApplication app;
    private LoadingDialog loadingDialog;
    private AlertDialog loginDialog;
    /**
     * Full-window view added to the WindowManager by addNightMask; it stays null and unattached
     * until then, and is cleared again in onDestroy.
     */
    public View nightMaskView = null;
    private WindowManager windowManager = null;
    private String logTag = "BaseWebViewActivity";
    private FrameLayout contentContainer;
    /**
     * Stops addNightMask from adding a second mask window, and tells onDestroy whether there is
     * one to remove.
     */
    private boolean nightMaskAdded;
    /**
     * The only message code HideHandler acts on; messages with any other what value are ignored.
     */
    private static final int HIDE_MESSAGE_WHAT = 0;

    private ImageView screenshotImage;
    private RelativeLayout screenshotLayout;
    /**
     * Path of the last screenshot whose preview loaded; while it is empty, clicks on the preview
     * do nothing.
     */
    private String screenshotPath = "";
    private Handler hideHandler;
    /**
     * Posted on hideHandler with a delay; when it runs it sends HIDE_MESSAGE_WHAT back through the
     * same handler, which hides the preview layout.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideHandler.obtainMessage(HIDE_MESSAGE_WHAT).sendToTarget();
        }
    };

    /**
     * Created the first time the controls are to be displayed, and reused for every later show or
     * hide.
     */
    private SpeakControlsFragment speakControlsFragment;

    private ImmersionBar immersionBar;
    private ScreenshotObserver screenshotObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = AppApplication.getInstance();
        // The language choice is applied before super.onCreate and setContentView, so everything
        // this activity inflates comes after it.
        boolean languageJian = AppConstant.jianLanguage.equals(AppApplication.textFont);
        LocaleUtils.applyLanguage(this, languageJian);

        super.onCreate(savedInstanceState);
        // Shared shell layout; subclasses add their content into content_contain, because
        // replacing this layout would drop the screenshot and bottom container views used below.
        setContentView(R.layout.activity_base);
        contentContainer = (FrameLayout) findViewById(R.id.content_contain);
        nightMaskAdded = false;
        activity = this;

        AppManager.getInstance().addActivity(this);

        // Must follow setContentView because it looks up views of the shell layout.
        initScreenshot();

        // Speech controls appear unless the speech manager's state string is exactly "2". When the
        // fragment is created here, isSimpleSpeakControls runs during the base onCreate, so a
        // subclass override must not depend on fields set in the subclass's own onCreate body.
        boolean canPaly = !TextSpeechManager.INSTANCE.getState().equals("2");
        toggleSpeakControls(canPaly);
    }

    /**
     * 截屏初始化
     */
    private void initScreenshot() {
        screenshotLayout = findViewById(R.id.rl_screenshot);
        screenshotImage = findViewById(R.id.iv_screenshot);
        screenshotObserver = new ScreenshotObserver();
        // The callback may arrive off the main thread, so it posts to the UI thread before
        // touching Glide and views.
        screenshotObserver.attach(getContentResolver(), new ScreenshotObserver.IScreenshotCallBack() {
            @Override
            public void onScreenshotTaken(final String path, long time) {
                BaseDragActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlideHelper.loadImage(getApplicationContext(), path, screenshotImage
                                ,new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Each successful load restarts the eight-second hide
                                        // countdown and then shows the preview. The path is stored
                                        // only here, so a failed load leaves the previous path and
                                        // visibility as they were.
                                        resetScreenshotTimer();

                                        screenshotLayout.setVisibility(View.VISIBLE);
                                        screenshotPath = path;
                                        // Returning false lets Glide go on to set the drawable on
                                        // screenshotImage.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }
                                });
                    }
                });
            }
        });

        // Opens the editor with the stored path under the key snap_shot_path_key; nothing happens
        // before any preview has loaded.
        screenshotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(screenshotPath)) {
                    return;
                }
                Intent intent = new Intent(BaseDragActivity.this, ScreenshotEditActivity.class);
                intent.putExtra("snap_shot_path_key", screenshotPath);
                startActivity(intent);
            }
        });
        // Built on the thread running onCreate, so hide messages are handled on the main looper.
        hideHandler = new HideHandler(screenshotLayout);
    }

    /**
     * Cancels any pending hide and schedules a new one 8000 ms ahead; for example, screenshots at
     * 0 s and 5 s keep the preview up until 13 s. It needs hideHandler, so it only works after
     * onCreate.
     */
    public void resetScreenshotTimer() {
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, 8 * 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Adds the view on top of anything already in the content container, sized to match the parent
     * in both directions (-1 is MATCH_PARENT).
     */
    public void setView(View view) {
        contentContainer.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    public void addLayoutResource(int resource) {
        // Inflating with a null parent discards the layout root's own layout params, so the
        // match-parent params given here decide its size.
        contentContainer.addView(LayoutInflater.from(this).inflate(resource, null), new FrameLayout.LayoutParams(-1, -1));
    }

    public void showLoading() {
        // The dialog is built once and reused; its message is always the same fixed text, whatever
        // the caller is doing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).setMessage("分享中...").setShowMessage(true).create();
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);

        screenshotObserver.registerObservers();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);

        screenshotObserver.unregisterObservers();
    }

    /**
     * Fills the shared header by id. A null title or rightTitle keeps the current text, a null
     * listener keeps the current click handler, and a layout without these ids is skipped without
     * error.
     */
    public void setHeader(String title, String rightTitle, View.OnClickListener listener) {
        TextView activity_head = (TextView) findViewById(R.id.tv_usual_activity_head);
        if (activity_head != null && title != null) {
            activity_head.setText(title);
        }
        TextView textView = (TextView) findViewById(R.id.tv_right);
        if (textView != null) {
            if (rightTitle != null) {
                textView.setText(rightTitle);
            }
            if (listener != null) {
                textView.setOnClickListener(listener);
            }
        }
    }

    /**
     * Builds the prompt on first use and reuses it afterwards, so its day or night layout is
     * chosen once, from b().i() at that first call.
     */
    public void showLoginPrompt() {
        if (loginDialog == null) {
            loginDialog = new AlertDialog.Builder(this).create();
            // The dialog is shown before its window content is replaced, because AlertDialog
            // installs its own content when first shown and would overwrite a view set earlier.
            loginDialog.show();
            Window loginWindow = loginDialog.getWindow();
            if (SkinCompatManager.b().i()){
                loginWindow.setContentView(R.layout.dialog_delete_night);
            }else{
                loginWindow.setContentView(R.layout.dialog_delete);
            }

            TextView textView = (TextView) loginWindow.findViewById(R.id.tv_groupname);
            textView.setText("请先登录");
            // Confirm dismisses the prompt and opens the login screen; cancel only dismisses it.
            loginWindow.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginDialog.dismiss();
                    Intent intent = new Intent(activity, UserLoginActivity.class);
                    startActivity(intent);
                }
            });
            loginWindow.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginDialog.dismiss();
                }
            });
        }

        // On the first call the dialog is already showing from above; on later calls this reopens
        // the cached one.
        loginDialog.show();
    }

    public SweetAlertDialog showSuccessDialog(String title) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, 5);
        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        sweetAlertDialog.setTitleText(title);
        // Back and outside touches cannot cancel it, so the caller must dismiss it through the
        // returned reference.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        return sweetAlertDialog;
    }


    public void showToast(String content) {
        // Uses the application context and centres the toast on screen.
        Toast toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Takes a View so it can be bound from a layout onClick attribute; it behaves like pressing
     * back.
     */
    public void doBack(View view) {
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // The mask lives in the WindowManager rather than in this activity's view tree, so it is
        // removed by hand here; removeViewImmediate detaches it synchronously.
        if (nightMaskAdded) {
            windowManager.removeViewImmediate(nightMaskView);
            windowManager = null;
            nightMaskView = null;
        }
        if (loginDialog != null) {
            if (loginDialog.isShowing()) loginDialog.dismiss();
            loginDialog = null;
        }

        // Drops a pending hide so the runnable does not fire after destruction.
        hideHandler.removeCallbacks(hideRunnable);

        AppManager.getInstance().removeActivity(this);

        super.onDestroy();
    }


    /**
     * Adds the night-mask overlay window at most once per activity instance; it stays until
     * onDestroy, since nothing else here removes it.
     */
    protected void addNightMask() {
        //遮罩已添加则不再重复添加
        if (nightMaskAdded) return;
        //面板层级窗口，不获取焦点、不可触摸，透明像素格式
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(1000, 24, -2);
        // No window is added for a finishing or destroyed activity. isDestroyed exists only from
        // API 17, so the SDK test short-circuits it on older devices.
        if (isFinishing()) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            nightMaskView = new View(this);
            nightMaskView.setBackgroundResource(R.color.night_mask);
            windowManager.addView(nightMaskView, layoutParams);
            nightMaskAdded = true;
        }
    }


    /**
     * 修改字体大小不变
     */
    @Override
    public Resources getResources() {
        // Forces fontScale to 1.0 on every call, so the system font-size setting does not scale sp
        // text in this activity.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The mask is added once the window has focus, when the activity window is attached and
        // can parent a panel window; repeated focus gains are absorbed by the nightMaskAdded
        // check.
        if (hasFocus) {
            if (SkinCompatManager.b().i()) {//夜间模式
                addNightMask();
            }
        }
    }



    /**
     * Hiding before the fragment exists does nothing. The first display creates it with an
     * isSimple argument read only then. commitAllowingStateLoss lets this run after state is saved
     * without throwing, but such a change may be lost if the activity is restored.
     */
    protected void toggleSpeakControls(boolean shouldDisplay) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (shouldDisplay) {
            if (speakControlsFragment == null) {
                speakControlsFragment = SpeakControlsFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSimple", isSimpleSpeakControls());
                speakControlsFragment.setArguments(bundle);
                transaction.add(R.id.bottom_container, speakControlsFragment).commitAllowingStateLoss();
            } else {
                transaction.show(speakControlsFragment).commitAllowingStateLoss();
            }
        } else {
            if (speakControlsFragment != null) {
                transaction.hide(speakControlsFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Tells the speech-controls fragment whether to use its simple form; it is read once, when the
     * fragment is first created.
     */
    protected abstract boolean isSimpleSpeakControls();

    /**
     * Static handler holding only a weak reference to the preview layout, so queued hide messages
     * do not keep the layout alive; once the layout is collected, messages are dropped.
     */
    public static class HideHandler extends Handler {

        private WeakReference<RelativeLayout> layoutRef;

        HideHandler(RelativeLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != HIDE_MESSAGE_WHAT) {
                return;
            }
            if (layoutRef.get() == null) {
                return;
            }
            layoutRef.get().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets a black status bar with light text and makes content fit below it; onCreate does not
     * call this, so subclasses call it when they want this style.
     */
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.black)     //状态栏颜色
                .flymeOSStatusBarFontColor(R.color.white)
                .statusBarDarkFont(false)   //状态栏字体不使用深色
                .fitsSystemWindows(true)
                .init();
    }

}
