/*
 * Abstract activity that turns text-selection callbacks from ShowFinishWebview and settings-menu
 * actions into clipboard copies, keyword searches, favorites, screenshots and a font-size bottom
 * sheet. Both entry points, onTextSelected and onSettingClick, feed the same helpers:
 * showFontSizeDialog and the subclass-supplied addToFavorites and copyLink. onCreate registers an
 * accelerometer listener whose readings update the lastX/lastY/lastZ, shakeDirection and
 * lastShakeTime fields, and onPause unregisters it and releases JZVideoPlayer videos. The back key
 * goes to JZVideoPlayer before normal handling.
 */
package com.calbedor.bj.zxs.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.bilibili.magicasakura.sizechange.ChangeTextSizeManager;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.activity.ScreenshotEditActivity;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.listener.SettingListener;
import com.calbedor.bj.zxs.utils.BitmapUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.view.RangeBar;
import com.calbedor.bj.zxs.view.ShowFinishWebview;
import com.calbedor.bj.zxs.view.dialog.BottomDialog;

import java.util.Calendar;

public abstract class BaseWebViewActivity extends BaseSwipeBackActivity implements SettingListener, ShowFinishWebview.JsCallback {
    //字体设置
    private BottomDialog fontSizeDialog;
    //添加到收藏夹
    public abstract void addToFavorites();
    /**
     * Replaced with a fresh instance on every accelerometer event.
     */
    Calendar calendar;
    //复制当前链接
    public abstract void copyLink();

    @Override
    public void onTextSelected(String str, final String action) {
        // Unmatched action strings fall through every branch and do nothing. The work is posted
        // with runOnUiThread so the clipboard, toast, activity launch and dialog run on the main
        // thread, whichever thread delivered the callback.
        final String text = str;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("拷贝".equals(action)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", text);
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                }else if ("搜索".equals(action)){
                    // The selected text goes to the search screen under the "searchword" extra.
                    Intent intent = new Intent(BaseWebViewActivity.this,NewsSearchActivity.class);
                    intent.putExtra("searchword",text);
                    startActivity(intent);
                }else if ("字体大小".equals(action)){
                    showFontSizeDialog();
                }else if ("收藏".equals(action)){
                    addToFavorites();
                }

            }
        });
    }

    public void showFontSizeDialog() {
        // The dialog is built once and then reused. bindView wiring runs inside the builder, and
        // later calls only show it again.
        if (fontSizeDialog == null) {
            fontSizeDialog = BottomDialog.create(getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_change_font)
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View view) {

                            TextView title =(TextView) view.findViewById(com.bumptech.glide.R.id.title);
                            // If textFont matches neither jianLanguage nor fanLanguage, the title
                            // keeps whatever text the layout gives it.
                            if(AppConstant.jianLanguage.equals(AppApplication.textFont)){
                                title.setText(getResources().getString(R.string.j_textsize));
                            }else if(AppConstant.fanLanguage.equals(AppApplication.textFont)){
                                title.setText(getResources().getString(R.string.f_textsize));
                            }
                            RangeBar mRangeBar = (RangeBar) view.findViewById(com.cns.mc.international.R.id.rangeBar);

                            RelativeLayout.LayoutParams las = (RelativeLayout.LayoutParams) mRangeBar.getLayoutParams();
                            // Sizes the bar to 80% of the screen width, for example 1080 px gives
                            // 864 px.
                            las.width = ScreenUtil.getScreenWidth() * 80 / 100;
                            las.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            mRangeBar.setLayoutParams(las);

                            TextView cancle = (TextView) view.findViewById(R.id.cancle);
                            cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    fontSizeDialog.dismiss();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            // Exact float comparison against five literals picks the bar position.
                            // A value from c() that equals none of them leaves the bar at its
                            // default position.
                            if (ChangeTextSizeManager.b().c() == 0.8f) {
                                mRangeBar.setCurrentPosition(0);
                            } else if (ChangeTextSizeManager.b().c() == 0.9f) {
                                mRangeBar.setCurrentPosition(1);
                            } else if (ChangeTextSizeManager.b().c() == 1.0f) {
                                mRangeBar.setCurrentPosition(2);
                            } else if (ChangeTextSizeManager.b().c() == 1.3f) {
                                mRangeBar.setCurrentPosition(3);
                            } else if (ChangeTextSizeManager.b().c() == 1.6f) {
                                mRangeBar.setCurrentPosition(4);
                            }

                            mRangeBar.setOnRangeBarListener(new RangeBar.OnRangeBarListener() {
                                @Override
                                public void onPositionChanged(int size) {
                                    // Maps bar positions 0–4 to the same five values checked
                                    // above, so reopening the dialog lands on the last choice. Any
                                    // other position passes nothing to a().
                                    if (size == 0) {
                                        ChangeTextSizeManager.b().a(0.8f);
                                    } else if (1 == size) {
                                        ChangeTextSizeManager.b().a(0.9f);
                                    } else if (2 == size) {
                                        ChangeTextSizeManager.b().a(1.0f);
                                    } else if (3 == size) {
                                        ChangeTextSizeManager.b().a(1.3f);
                                    } else if (4 == size) {
                                        ChangeTextSizeManager.b().a(1.6f);
                                    }
                                }
                            });
                        }
                    });
        }
        fontSizeDialog.show();
    }

    /**
     * Last accelerometer readings, truncated to int. They start at 0, so the first event's change
     * equals the raw reading, for example a z of 9 gives a change of 9.
     */
    private int lastX;
    private int lastY;
    private int lastZ;
    /**
     * Epoch seconds of the last recorded shake. Starting at 0 means the first qualifying event
     * always passes the 30-second gap.
     */
    private long lastShakeTime = 0;
    /**
     * 0 means unset, 1 means x was positive and 2 means x was negative when it was last set.
     */
    private int shakeDirection = 0;
    private SensorManager sensorManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener stays registered from here until onPause unregisters it.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // The builder returned by setSettingListener replaces the field, so its actions reach
        // onSettingClick.
        shareBuilder = shareBuilder.setSettingListener(this);
    }

    @Override
    public void onSettingClick(String action) {
        if ("changetextsize".equals(action)) {
            // A no-argument Handler posts to the current thread's looper. The dialog opens 600 ms
            // after the action.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    showFontSizeDialog();
                }
            }, 600);
        } else if ("collect".equals(action)) {
            addToFavorites();
        } else if ("copy".equals(action)) {
            copyLink();
            Toast.makeText(this, "链接已复制到剪切板", Toast.LENGTH_SHORT).show();
        } else if ("screenshot".equals(action)) {
            // A null or empty path counts as failure and shows the "截屏失败，请重试" toast. Otherwise the
            // path goes to the editor under "snap_shot_path_key".
            screenshotPath = BitmapUtil.saveScreenshot(this);
            if (!TextUtils.isEmpty(screenshotPath)) {
                Intent intent = new Intent(this, ScreenshotEditActivity.class);
                intent.putExtra("snap_shot_path_key", screenshotPath);
                startActivity(intent);
            } else {
                Toast.makeText(this, "截屏失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Returns the value that is strictly larger than the other two, or 0 on any tie for the top.
     * For example (3,1,1) gives 3, but (2,2,0) gives 0 because no branch's strict test holds.
     */
    public int pickDominantAxis(int axisX, int axisY, int axisZ) {
        int dominantAxisVerityValue = 0;
        if (axisX > axisY && axisX > axisZ) {
            dominantAxisVerityValue = axisX;
        } else if (axisY > axisX && axisY > axisZ) {
            dominantAxisVerityValue = axisY;
        } else if (axisZ > axisX && axisZ > axisY) {
            dominantAxisVerityValue = axisZ;

        }
        return dominantAxisVerityValue;
    }

    final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            int direction;
            int axisXVarietyValue;
            int axisYVarietyValue;
            int axisZVarietyValue;
            // Events with no sensor are dropped, and non-accelerometer events fall through
            // untouched.
            if (sensorEvent.sensor == null) {
                return;

            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The int casts truncate toward zero, so 9.7 becomes 9 and -0.5 becomes 0.
                int x = (int) sensorEvent.values[SensorManager.DATA_X];
                int y = (int) sensorEvent.values[SensorManager.DATA_Y];
                int z = (int) sensorEvent.values[SensorManager.DATA_Z];
                calendar = Calendar.getInstance();
                // Dividing by 1000 gives whole seconds, the unit the 30-second gap below is
                // measured in.
                long currentUpdateTime = calendar.getTimeInMillis() / 1000;
                int seconds = calendar.get(Calendar.SECOND);

                axisXVarietyValue = Math.abs(lastX - x);
                axisYVarietyValue = Math.abs(lastY - y);
                axisZVarietyValue = Math.abs(lastZ - z);
                // The direction latches: it is set only from 0 and cleared only when x reads 0.
                // For example, x=3 sets 1, a later x=-2 keeps 1, and x=0 resets it.
                if (x == 0) {
                    shakeDirection = 0x00;
                }
                if (shakeDirection == 0x00 && x > 0) {
                    shakeDirection = 0x01;
                }
                if (shakeDirection == 0x00 && x < 0) {
                    shakeDirection = 0x02;
                }
                direction = pickDominantAxis(axisXVarietyValue,
                        axisYVarietyValue, axisZVarietyValue);
                // Records a shake only when the strictly dominant axis changed by more than 2 and
                // over 30 seconds have passed since the last one.
                if (direction > 2 && (currentUpdateTime - lastShakeTime) > 30) {
                    lastShakeTime = currentUpdateTime;

                }
                // Saved after the comparison, so the next event measures its change against this
                // reading.
                lastX = x;
                lastY = y;
                lastZ = z;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onPause() {
        // Unregistered before super.onPause so no sensor callbacks arrive after the activity
        // leaves the foreground.
        sensorManager.unregisterListener(sensorListener);
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the video player consumes the back press, the activity does not get it.
            if (JZVideoPlayer.backPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These three JsCallback methods are empty, and subclasses can override them.
     */
    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onImageClick(String url, int position) {

    }

    @Override
    public void onLinkClick(String url, int position) {

    }
}
