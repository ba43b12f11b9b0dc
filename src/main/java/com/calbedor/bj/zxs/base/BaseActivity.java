/*
 * Provides a shared base for the app's screens. onCreate applies the chosen language, installs a
 * common frame layout whose content container subclasses fill through setView or
 * addLayoutToContainer, and registers with EventBus and AppManager; onDestroy undoes those
 * registrations. While the activity is resumed, a screenshot observer shows a thumbnail that hides
 * after a delay. A sticky push-news event shows either a banner or a dialog, and both route
 * through openPushTarget to start the matching screen, with HideHandler running the delayed hides.
 * The class also manages the speech control bar fragment, status bar styling, the share loading
 * dialog and hiding the soft keyboard on taps outside chosen EditText fields.
 */
package com.calbedor.bj.zxs.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JZVideoPlayer;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.twitter.Twitter;

import com.app.hubert.guide.util.ScreenUtils;
import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cns.mc.activity.R;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.activity.EventActivity;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.ScreenshotEditActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.activity.user.UserLoginActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.app.AppManager;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.event.PushNewsEvent;
import com.calbedor.bj.zxs.fragment.SpeakControlsFragment;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.listener.ShareCallback;
import com.calbedor.bj.zxs.presenter.TextSpeechManager;
import com.calbedor.bj.zxs.utils.KeyboardUtils;
import com.calbedor.bj.zxs.utils.LocaleUtils;
import com.calbedor.bj.zxs.utils.ScreenshotObserver;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.view.LoadingDialog;
import com.calbedor.bj.zxs.view.PushTextview;
import com.calbedor.bj.zxs.view.ShareDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends RxAppCompatActivity implements ShareCallback {

    /**
     * Set from AppApplication.getInstance() at the start of onCreate, before anything else runs.
     */
    public AppApplication application;

	/**
	 * Message codes posted by the two hide Runnables and dispatched in HideHandler.handleMessage.
	 */
	private static final int MSG_HIDE_SCREENSHOT = 0;
	private static final int MSG_HIDE_PUSH = 1;
	public RelativeLayout screenshotLayout;
	public ImageView screenshotImage;
	private ScreenshotObserver screenshotObserver;
	private Handler hideHandler;
	/**
	 * Stays empty until a screenshot thumbnail has loaded successfully; the thumbnail click
	 * handler ignores taps while it is empty.
	 */
	public String screenshotPath = "";

	private String tag = "BaseWebViewActivity";

	private PushTextview pushTextView;
	private LinearLayout pushNewsLayout;
	/**
	 * Latest push payload, kept for showUpdateDialog and openPushTarget; both return at once while
	 * it is still null.
	 */
	private JSONObject pushNewsData;
	private AlertDialog updateDialog;

	protected ShareDialog shareDialog;
	protected ShareDialog.ShareBuilder shareBuilder;

	// 语音条
	protected SpeakControlsFragment speakControlsFragment;

	/**
	 * When the delay ends this only enqueues MSG_HIDE_SCREENSHOT, so the view change happens in
	 * HideHandler, which first checks that the activity is still reachable.
	 */
	private Runnable hideScreenshotTask = new Runnable() {
		@Override
		public void run() {
			hideHandler.obtainMessage(MSG_HIDE_SCREENSHOT).sendToTarget();
		}
	};

	/**
	 * Same pattern as hideScreenshotTask, but enqueues MSG_HIDE_PUSH to hide the push banner.
	 */
	private Runnable hidePushTask = new Runnable() {
		@Override
		public void run() {
			hideHandler.obtainMessage(MSG_HIDE_PUSH).sendToTarget();
		}
	};

	/**
	 * Y of the last ACTION_DOWN on the push banner, compared against later MOVE and UP events.
	 */
	private float touchDownY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The language is applied before super.onCreate and setContentView, so the base layout
        // inflated below is created after it; onChangeTextFont repeats the same choice when the
        // setting changes later.
        application = AppApplication.getInstance();
			// 设置语言字体
		if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
			LocaleUtils.applyLanguage(this, true);
		} else {
			LocaleUtils.applyLanguage(this,false);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// These views must be found before initScreenshot and initPushNewsListeners attach
		// listeners to them; the EventBus registration that follows also delivers any pending
		// sticky PushNewsEvent, which writes to pushTextView and pushNewsLayout.
		contentContainer = (FrameLayout) findViewById(R.id.content_contain);
		pushTextView = (PushTextview) findViewById(R.id.push_title);
		pushNewsLayout = (LinearLayout) findViewById(R.id.push_news_rl);
		//注册推送的信息的接受
		EventBus.getDefault().register(this);
		initScreenshot();
		hasFloatView = false;
        // Used as the context for intents started by openPushTarget and the login dialog.
        currentActivity = this;
        // AppManager's stack size is compared with pushCount in onPushNewsEvent; the entry is
        // removed again in onDestroy.
        AppManager.getInstance().addActivity(this);
		// Passing this as the callback routes share progress to the onShare* methods, which drive
		// the loading dialog.
		shareBuilder = new ShareDialog.ShareBuilder(this).setCallback(this);
		initPushNewsListeners();
	}

	/**
	 * The touch listener returns true for every event, so the click listener fires only through
	 * the performClick issued on ACTION_UP in onPushNewsTouch.
	 */
	public void initPushNewsListeners(){
		pushNewsLayout.setOnClickListener(view -> {
			BaseActivity.this.onPushNewsClick(view);
		});
		pushNewsLayout.setOnTouchListener((view, event) -> {
			return BaseActivity.this.onPushNewsTouch(view, event);
		});
	}

	/**
	 * Opens the screen for the current push payload, then hides the banner.
	 */
	private void onPushNewsClick(View v) {
		openPushTarget();
		pushNewsLayout.setVisibility(View.GONE);
	}

	/**
	 * Distinguishes an upward swipe from a tap with a 10-pixel threshold. Example: down at y=100,
	 * move to y=85 gives 15 > 10 and hides the banner; up at y=95 gives |100-95| = 5 ≤ 10 and
	 * triggers performClick. A downward move makes touchDownY - y negative, so it never hides.
	 */
	private boolean onPushNewsTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchDownY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				if (touchDownY - y > 10)
					pushNewsLayout.setVisibility(View.GONE);
				break;
			case MotionEvent.ACTION_UP:
				y = event.getY();
				if (Math.abs(touchDownY - y) <= 10){
					pushNewsLayout.performClick();
				}
				break;
		}
		return true;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	/**
	 * The observer callback is moved onto the UI thread with runOnUiThread before the image is
	 * loaded into screenshotImage. The layout is shown, the path stored and the 8-second hide
	 * scheduled only in onResourceReady, so a failed load changes nothing. Returning false from
	 * both listener methods lets Glide handle the target as usual.
	 */
	private void initScreenshot() {
		screenshotLayout = (RelativeLayout) findViewById(R.id.rl_screenshot);
		screenshotImage = (ImageView) findViewById(R.id.iv_screenshot);
		screenshotObserver = new ScreenshotObserver();
		screenshotObserver.attach(getContentResolver(), new ScreenshotObserver.IScreenshotCallBack() {
			@Override
			public void onScreenshotTaken(final String path, long date) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GlideHelper.loadImage(getApplicationContext(), path, screenshotImage, new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								scheduleHideScreenshot();
								screenshotLayout.setVisibility(View.VISIBLE);
								screenshotPath = path;
								return false;
							}
						});
					}
				});
			}
		});
		// Opens ScreenshotEditActivity with the stored path under the "snap_shot_path_key" extra.
		screenshotLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(screenshotPath)) {
					return;
				}
				Intent intent = new Intent(BaseActivity.this, ScreenshotEditActivity.class);
				intent.putExtra("snap_shot_path_key", screenshotPath);
				startActivity(intent);
			}
		});
		// Created on the UI thread inside onCreate, so the handler uses the main looper and its
		// hide messages touch views on that thread.
		hideHandler = new HideHandler(this);
	}

	/**
	 * Removing the pending task first restarts the countdown, so a second screenshot at 5 s hides
	 * at 13 s instead of the first one's 8 s.
	 */
	public void scheduleHideScreenshot() {
		hideHandler.removeCallbacks(hideScreenshotTask);
		hideHandler.postDelayed(hideScreenshotTask, 8000);
	}

	/**
	 * Same restart logic as scheduleHideScreenshot, with a 5-second delay for the push banner.
	 */
	public void schedulePushHide() {
		hideHandler.removeCallbacks(hidePushTask);
		hideHandler.postDelayed(hidePushTask, 5000);
	}

	/**
	 * Static, holding the activity only through a WeakReference, so queued hide messages do not
	 * keep a destroyed activity reachable; the cast to BaseActivity holds because it is only
	 * constructed with a BaseActivity. The screenshot layout becomes INVISIBLE and keeps its
	 * space, while the push banner becomes GONE.
	 */
	private static class HideHandler extends Handler {
		private WeakReference<Activity> activityRef;

		private HideHandler(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef.get() == null) {
				return;
			}
			BaseActivity activity = (BaseActivity) activityRef.get();
			switch (msg.what) {
				case MSG_HIDE_SCREENSHOT:
					activity.screenshotLayout.setVisibility(View.INVISIBLE);
					break;
				case MSG_HIDE_PUSH:
					activity.pushNewsLayout.setVisibility(View.GONE);
					break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * The FrameLayout from activity_base that subclasses fill instead of calling setContentView,
	 * which would replace the base layout holding the screenshot and push views.
	 */
	public FrameLayout contentContainer;

	/**
	 * Each call adds another full-size child, so repeated calls stack views instead of replacing
	 * earlier ones.
	 */
	public void setView(View rootView) {
		contentContainer.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inflating with the container as root attaches the new views directly to it.
	 */
	public void addLayoutToContainer(int layoutID) {
		LayoutInflater
				.from(this)
				.inflate(layoutID, contentContainer);
	}

	public BaseActivity currentActivity;

	private LoadingDialog loadingDialog;

	/**
	 * The non-cancelable dialog with the sharing message is created on the first call and reused
	 * afterwards.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog.Builder(this)
					.setMessage("分享中...")
					.setCancelable(false)
					.create();
		}
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The screenshot observer is registered only while resumed and unregistered in onPause. The
	 * speech bar is shown without animation unless TextSpeechManager's state equals "2", in which
	 * case it is hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		screenshotObserver.registerObservers();

		updateSpeakControls(!TextSpeechManager.INSTANCE.getState().equals("2"), false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Leaving the foreground stops every JZVideoPlayer instance and pauses JPush tracking.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JZVideoPlayer.releaseAllVideos();
		JPushInterface.onPause(this);
		screenshotObserver.unregisterObservers();
	}

	/**
	 * Null arguments leave the existing text or listener in place, and any view missing from the
	 * current layout is skipped.
	 */
	public void setTitleBar(String title, String btnRightStr,
							View.OnClickListener BtnRight) {
		TextView headTv = (TextView) findViewById(R.id.tv_usual_activity_head);
		if (headTv != null && title != null) {
			headTv.setText(title);
		}
		TextView btnRight = (TextView) findViewById(R.id.tv_right);
		if (btnRight != null) {
			if (btnRightStr != null) {
				btnRight.setText(btnRightStr);
			}
			if (BtnRight != null) {
				btnRight.setOnClickListener(BtnRight);
			}
		}

	}

	private AlertDialog loginDialog;

    /**
     * The dialog is built only on the first call; later calls just show it again. Its window
     * content is replaced after show(), because AlertDialog installs its own layout when first
     * shown. The layout is chosen by SkinCompatManager.b().i(). Confirming dismisses the dialog
     * and starts UserLoginActivity from currentActivity.
     */
    public void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new AlertDialog.Builder(this).create();
            loginDialog.show();
            Window window = loginDialog.getWindow();
            if (SkinCompatManager.b().i()) {
                window.setContentView(R.layout.dialog_delete_night);
            } else {
                window.setContentView(R.layout.dialog_delete);
            }
            TextView tv_groupname = (TextView) window
                    .findViewById(R.id.tv_groupname);
            tv_groupname.setText("请先登录");

            View btn_delete = window.findViewById(R.id.btn_delete);
            btn_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loginDialog.dismiss();
                    Intent intent = new Intent(currentActivity,
                            UserLoginActivity.class);
                    startActivity(intent);
                }
            });

            View btn_cancel = window.findViewById(R.id.btn_cancel);

            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loginDialog.dismiss();
                }
            });
        }
        loginDialog.show();
    }

    /**
     * The dialog cannot be cancelled by the user, so callers dismiss it through the returned
     * reference.
     */
    public SweetAlertDialog showSweetAlert(String msg) {
        // 5: progress type
        SweetAlertDialog pDialog = new SweetAlertDialog(BaseActivity.this, 5);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(msg);
        pDialog.setCancelable(false);
        pDialog.show();

        return pDialog;
    }

    /**
     * Uses the application context and centers the short toast on screen.
     */
    public void showToast(String msg) {
        Toast mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public void doBack(View v) {
        onBackPressed();
    }

    public View floatView = null;

    private boolean hasFloatView;
    private WindowManager windowManager = null;

    /**
     * The float view is removed only when hasFloatView is true. The login dialog is dismissed and
     * released here, and the EventBus and AppManager registrations made in onCreate are undone.
     */
    @Override
    protected void onDestroy() {
	    if (hasFloatView) {
            windowManager.removeViewImmediate(floatView);
            windowManager = null;
            floatView = null;
        }

        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
   		// Only present if setStatusBarStyle or setDefaultStatusBar was called.
   		if(immersionBar!=null) {
		    immersionBar.destroy();
	    }
    
        // The handler's pending screenshot and push hides are dropped, since their target is being destroyed.
        hideHandler.removeCallbacks(hideScreenshotTask);
        hideHandler.removeCallbacks(hidePushTask);
    }

    /**
     * Static, so the count is shared by every live BaseActivity. Each registered instance
     * increments it once per posted event, and the instance whose increment makes it equal the
     * activity stack size shows the dialog. Example: with three activities registered, the third
     * delivery sees 3 == 3, resets the counter and calls showUpdateDialog.
     */
    private static int pushCount = 0;

    /**
     * Empty hook that subclasses override; it runs after onChangeTextFont has reapplied the
     * language.
     */
    public void onTextFontApplied() {

    }
    /**
     * Forces fontScale to 1.0 on every call, so the system font-size setting does not scale this
     * activity's text.
     */
    @Override
    public Resources getResources() {
    Resources resources = super.getResources();
    Configuration configuration = resources.getConfiguration();
    configuration.fontScale=1.0f;
    resources.updateConfiguration(configuration,resources.getDisplayMetrics());
    return resources;
    }


    @Subscribe
    public void onChangeTextFont(ChangeTextFont changeTextFont) {
	    if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
		    LocaleUtils.applyLanguage(this, true);
	    } else {
		    LocaleUtils.applyLanguage(this,false);
	    }
        onTextFontApplied();
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered at
     * registration; removing it afterwards stops activities created later from receiving it again.
     * If the top activity is a NewsZwDetailsActivity, each instance shows the subtitle (or the
     * title when the subtitle is empty) in its own banner and resets the counter in finally. A
     * missing key throws from getString and is caught.
     */
    @Subscribe(sticky = true)
    public void onPushNewsEvent(PushNewsEvent pushNewsEvent) {
        pushCount++;
        pushNewsData = pushNewsEvent.getNewsJson();
        EventBus.getDefault().removeStickyEvent(pushNewsEvent);
        // 当前在新闻页面
        if (AppManager.getInstance().currentActivity() instanceof NewsZwDetailsActivity) {
            try {
                String title = StringUtil.isEmptyOrNull(pushNewsData.getString("subtitle")) ?
                        pushNewsData.getString("title") : pushNewsData.getString("subtitle");
                pushTextView.setContent(title);
                pushNewsLayout.setVisibility(View.VISIBLE);
                schedulePushHide();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pushCount = 0;
            }

        } else {
            if (AppManager.getInstance().getActivityStack().size() == pushCount) {
                pushCount = 0;
                showUpdateDialog();
            }
        }
    }

    public void showUpdateDialog() {
        // getString throws when "subtitle" or "title" is absent, and the catch below then skips
        // the dialog. The method also returns when both values are empty.
        if (pushNewsData == null) return;
        try {
            final String title = pushNewsData.getString("subtitle");
            String versionShuoming = pushNewsData.getString("title");
            if (StringUtil.isEmptyOrNull(versionShuoming) && StringUtil.isEmptyOrNull(title)) return;

            // The dialog object is reused, but a fresh content view is inflated on each call, so
            // the text and listeners always match the current payload.
            if (updateDialog == null) {
                updateDialog = new AlertDialog.Builder(this, R.style.custom_dialog_style).create();
            }
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_zhandian_delete_new, null);
            TextView groupTitleTextView = (TextView) view.findViewById(R.id.title);
            TextView versionShuomingTextView = (TextView) view.findViewById(R.id.version_shuoming);
            Button updateBtn = (Button) view.findViewById(R.id.btn_update);
            Button closeBtn = (Button) view.findViewById(R.id.btn_cancel);

            if (StringUtil.isEmptyOrNull(title)) {
                groupTitleTextView.setVisibility(View.GONE);
            } else {
                groupTitleTextView.setVisibility(View.VISIBLE);
                groupTitleTextView.setText(title);
            }

            if (StringUtil.isEmptyOrNull(versionShuoming)) {
                versionShuomingTextView.setVisibility(View.GONE);
            } else {
                versionShuomingTextView.setVisibility(View.VISIBLE);
                versionShuomingTextView.setText(versionShuoming);
            }
            updateBtn.setText(getResources().getString(R.string.app_open));
            closeBtn.setText(getResources().getString(R.string.update_dialog_cancel_btn));
            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    openPushTarget();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            // The content is set after show() for the same reason as in showLoginDialog. The width
            // is four fifths of ScreenUtils.a(this); a value of 1080 gives 864.
            updateDialog.show();
            Window window = updateDialog.getWindow();
            window.setContentView(view);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ScreenUtils.a(this) * 4 / 5;
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All five keys are read before branching, so a payload missing any of them throws
     * JSONException and starts nothing, even when the chosen branch does not use that key. "zb",
     * "zt", "zy", "hotnewszy" and "duiba" map to their own screens, and any other classify falls
     * through to NewsZwDetailsActivity. For "zt", an empty isLink returns without starting
     * anything.
     */
    public void openPushTarget() {
        if (pushNewsData == null) return;
        try {
            String classify = pushNewsData.getString("classify");
            String newsId = pushNewsData.getString("id");
            String title = pushNewsData.getString("subtitle");
            String isLinked = pushNewsData.getString("isLink");
            String activityUrl = pushNewsData.getString("activityUrl");
            Intent intent = null;
            if ("zb".equals(classify)) {
                intent = new Intent(currentActivity, LiveActivity.class);
                intent.putExtra("classify", classify);
                intent.putExtra("id", newsId);
                intent.putExtra("title", title);
            } else if ("zt".equals(classify)) {
                if (TextUtils.isEmpty(isLinked)) return;
                intent = new Intent(currentActivity, NewsZTWebActivity.class);
                intent.putExtra("id", newsId);
                intent.putExtra("isLinked", isLinked);
                intent.putExtra("title", title);
            } else if ("zy".equals(classify)) {
                intent = new Intent(currentActivity, NewsZTActivity.class);
                intent.putExtra("id", newsId);
                intent.putExtra("title", title);
            } else if ("hotnewszy".equals(classify)) {
                intent = new Intent(currentActivity, NewsZTScrollActivity.class);
                intent.putExtra("id", newsId);
                intent.putExtra("title", title);
            } else if ("duiba".equals(classify)) {
                intent = new Intent(currentActivity, EventActivity.class);
                intent.putExtra("isLinked", activityUrl);
            } else {
                intent = new Intent(currentActivity, NewsZwDetailsActivity.class);
                intent.putExtra("id", newsId);
                intent.putExtra("classify", classify);
                intent.putExtra("title", title);
            }
            currentActivity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses; returning false makes updateSpeakControls do nothing.
     */
    protected boolean isSpeakControlsEnabled() {
	    return true;
    }

    /**
     * Passed to the speech bar fragment as the "isSimple" argument and to setSimple on later
     * shows.
     */
    protected abstract boolean isSimpleSpeakBar();

	/**
	 * Hook for dispatchTouchEvent: touches inside these views never hide the keyboard; null
	 * disables the check.
	 */
	public View[] getExcludedViews() {
		return null;
	}

	/**
	 * EditText ids that dispatchTouchEvent manages: the keyboard is hidden only while one of them
	 * has focus; null or empty turns the feature off.
	 */
	public int[] getExcludedViewIds() {
		return null;
	}

	private ImmersionBar immersionBar;
	/**
	 * Flags 0 to 2 pick one of two colors based on SkinCompatManager.b().i(), while flag 3 uses a
	 * single color. Any other flag creates the ImmersionBar but never calls init, so the status
	 * bar is left unchanged.
	 */
	public void setStatusBarStyle(int flag) {
		immersionBar = ImmersionBar.with(this);
		switch (flag) {
			case 0:
				if (SkinCompatManager.b().i()) {
					immersionBar
							.statusBarColor(R.color.night_settingbackground_skin)
							.flymeOSStatusBarFontColor(R.color.color_CCCCCC)
							.statusBarDarkFont(false)
							.init();
				} else {
					immersionBar
							.statusBarColor(R.color.color_d8413a)
							.flymeOSStatusBarFontColor(R.color.color_CCCCCC)
							.statusBarDarkFont(false)
							.init();
				}
				break;
			case 1:
				if (SkinCompatManager.b().i()) {
					immersionBar
							.statusBarColor(R.color.color_333333)
							.flymeOSStatusBarFontColor(R.color.color_CCCCCC)
							.statusBarDarkFont(false)
							.init();
				} else {
					immersionBar
							.statusBarColor(R.color.color_F5F5F5)
							.flymeOSStatusBarFontColor(R.color.color_CCCCCC)
							.statusBarDarkFont(true, 0.2f)
							.init();
				}
				break;
			case 2:
				if (SkinCompatManager.b().i()) {
					immersionBar
							.statusBarColor(R.color.color_540e0e)
							.flymeOSStatusBarFontColor(R.color.color_CCCCCC)
							.statusBarDarkFont(false)
							.init();
				} else {
					immersionBar
							.statusBarColor(R.color.color_d8413a)
							.flymeOSStatusBarFontColor(R.color.color_CCCCCC)
							.statusBarDarkFont(false)
							.init();
				}
			    break;
			case 3:
				immersionBar
						.statusBarColor(R.color.color_d3d3d3)
						.flymeOSStatusBarFontColor(R.color.color_CCCCCC)
						.statusBarDarkFont(false)
						.init();
		}
	}
	/**
	 * Sets only the status bar font style, not its color, with the same SkinCompatManager.b().i()
	 * branch.
	 */
	protected void setDefaultStatusBar() {
		immersionBar = ImmersionBar.with(this);
		if (SkinCompatManager.b().i()) {
			immersionBar
					.flymeOSStatusBarFontColor(R.color.color_CCCCCC)
					.statusBarDarkFont(false)
					.init();
		} else {
			immersionBar
					.flymeOSStatusBarFontColor(R.color.color_CCCCCC)
					.statusBarDarkFont(true, 0.2f)
					.init();
		}
	}

	/**
	 * On the first show, the fragment is created with its "isSimple" argument and added to
	 * bottom_container; later shows reuse it and only update the simple flag. Hiding before
	 * creation is a no-op. commitAllowingStateLoss keeps the commit from throwing after the state
	 * has been saved. The four animations are, in order, enter, exit, pop-enter and pop-exit.
	 */
	public void updateSpeakControls(boolean shouldShow, boolean needAnimation) {
		if (!isSpeakControlsEnabled()) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (needAnimation) {
			ft.setCustomAnimations(R.anim.anim_activity_up, R.anim.anim_activity_silent, R.anim.anim_activity_silent, R.anim.anim_activity_down);
		}
		if (shouldShow) {
			if (speakControlsFragment == null) {
				speakControlsFragment = SpeakControlsFragment.newInstance();
				Bundle data = new Bundle();
				data.putBoolean("isSimple", isSimpleSpeakBar());
				speakControlsFragment.setArguments(data);
				ft.add(R.id.bottom_container, speakControlsFragment).commitAllowingStateLoss();
			} else {
				speakControlsFragment.setSimple(isSimpleSpeakBar());
				ft.show(speakControlsFragment).commitAllowingStateLoss();
			}
		} else {
			if (speakControlsFragment != null) {
				ft.hide(speakControlsFragment).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Does nothing until updateSpeakControls has created the fragment.
	 */
	protected void setSpeakControlsSimple(boolean isSimple) {
		if (speakControlsFragment != null) {
			speakControlsFragment.setSimple(isSimple);
		}
	}


	@SuppressLint("MissingSuperCall")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	// 分享回调
	@Override
	public void onShareStart(String name) {
		// Only the Twitter and Facebook platforms show the loading dialog; the three completion
		// callbacks below hide it for the same two names, so other platforms never touch it.
		if (name.equals(Twitter.NAME) || name.equals(Facebook.NAME)) {
			showLoading();
		}
	}

	@Override
	public void onShareSuccess(String name) {
		if (name.equals(Twitter.NAME) || name.equals(Facebook.NAME)) {
			hideLoading();
		}
	}

	@Override
	public void onShareError(String name) {
		if (name.equals(Twitter.NAME) || name.equals(Facebook.NAME)) {
			hideLoading();
		}
	}

	@Override
	public void onShareCancel(String name) {
		if (name.equals(Twitter.NAME) || name.equals(Facebook.NAME)) {
			hideLoading();
		}
	}

	/**
	 * 设置 marginTop 为状态栏高度
	 */
	public void setMarginTopStatusBarHeight(View v) {
		// All four margins are replaced: left, right and bottom become 0 and top becomes the
		// status bar height. Views whose params are not MarginLayoutParams are left untouched.
		if (v == null) return;
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) return;

		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
		marginLayoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(currentActivity), 0, 0);
		v.setLayoutParams(marginLayoutParams);
	}

	/**
	 * 键盘处理
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is examined. When the focused view is one of the excluded-id EditTexts
		// and the touch lands outside both the excluded views and the excluded-id views, the
		// keyboard is hidden and that view loses focus. Every path still passes the event on to
		// super, so the touch itself is never consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchInsideViews(getExcludedViews(), event)) {
				return super.dispatchTouchEvent(event);
			}

			if (getExcludedViewIds() == null || getExcludedViewIds().length == 0) {
				return super.dispatchTouchEvent(event);
			}
			View v = getCurrentFocus();
			if (isEditTextWithId(v, getExcludedViewIds())) {
				if (isTouchInsideIds(getExcludedViewIds(), event)) {
					return super.dispatchTouchEvent(event);
				}
				KeyboardUtils.hideSoftInput(this);
				clearFocusOutside(v, getExcludedViewIds());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public void clearFocusOutside(View view, int... ids) {
		// Focus is cleared only when the view's own id is in the list; other views are left
		// focused.
		if (view == null || ids == null || ids.length <= 0) return;
		for (int id : ids) {
			if (view.getId() == id) {
				view.clearFocus();
				return;
			}
		}
	}

	/**
	 * The ids must not be null; dispatchTouchEvent checks for null before calling this.
	 */
	public boolean isEditTextWithId(View view, int... ids) {
		if (view instanceof EditText) {
			EditText edittext = (EditText) view;
			for (int id : ids) {
				if (edittext.getId() == id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Ids with no matching view are skipped, and the leftTop array is reused for each view. The
	 * bounds are strict, so a view at left=100 with width 200 counts only x values between 100 and
	 * 300, with both edges outside.
	 */
	public boolean isTouchInsideIds(int[] ids, MotionEvent ev) {
		int[] leftTop = { 0, 0 };
		for (int id : ids) {
			View view = findViewById(id);
			if (view == null) continue;

			view.getLocationOnScreen(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			if (ev.getX() > left && ev.getX() < left + view.getWidth() && ev.getY() > top && ev.getY() < top + view.getHeight()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same strict bounds test as isTouchInsideIds, but it takes view objects directly and returns
	 * false for a null or empty array.
	 */
	public boolean isTouchInsideViews(View[] views, MotionEvent ev) {
		if (views == null || views.length == 0) return false;

		int[] leftTop = { 0, 0 };
		for (View view : views) {
			view.getLocationOnScreen(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			if (ev.getX() > left && ev.getX() < left + view.getWidth() && ev.getY() > top && ev.getY() < top + view.getHeight()) {
				return true;
			}
		}

		return false;
	}
}
