/*
 * Settings screen for text size, simplified or traditional text, Wi-Fi video autoplay and cache
 * clearing. onCreate finds the views, sets the text-size bar from the current scale, wires each
 * control and ends by calling showSettings, which redraws every control from stored state. The
 * autoplay toggle, the end of cache clearing and onTextFontApplied all call showSettings again
 * rather than editing single views. Cache clearing starts on the main thread, continues on a
 * ThreadPool worker and comes back to the main thread for the toast and redraw.
 */
package com.calbedor.bj.zxs.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.magicasakura.sizechange.ChangeTextSizeManager;
import com.bumptech.glide.Glide;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ThreadPool;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.RangeBar;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多设置：字号（ChangeTextSizeManager）、简体或繁体（保存为 textfont 并发出 ChangeTextFont）、
 * WiFi 下自动播放视频（wifi_autoplay）、清除缓存（图片和接口缓存所在的缓存目录）。
 */
public class MoreSettingActivity extends BaseActivity {

    /**
     * 字号档位对应的缩放，和文章页字号对话框的五档相同
     */
    private static final float[] TEXT_SCALES = {0.8f, 0.9f, 1.0f, 1.3f, 1.6f};

    /**
     * Views redrawn by showSettings; they must be found before its first call at the end of
     * onCreate.
     */
    private TextView jianText;
    private TextView fanText;
    private ImageView autoplaySwitch;
    private TextView cacheSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_more_setting);
        jianText = (TextView) findViewById(R.id.tv_font_jian);
        fanText = (TextView) findViewById(R.id.tv_font_fan);
        autoplaySwitch = (ImageView) findViewById(R.id.iv_autoplay_switch);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);

        RangeBar rangeBar = (RangeBar) findViewById(R.id.rangeBar);
        float scale = ChangeTextSizeManager.b().c();
        // Exact float comparison: a scale taken from this array, such as 1.3f, selects index 3,
        // while any other value leaves the bar at its own default position.
        for (int i = 0; i < TEXT_SCALES.length; i++) {
            if (TEXT_SCALES[i] == scale) {
                rangeBar.setCurrentPosition(i);
            }
        }
        // The bar position indexes TEXT_SCALES directly, so the bar may have at most five stops.
        rangeBar.setOnRangeBarListener(position -> ChangeTextSizeManager.b().a(TEXT_SCALES[position]));

        jianText.setOnClickListener(v -> setTextFont(AppConstant.jianLanguage));
        fanText.setOnClickListener(v -> setTextFont(AppConstant.fanLanguage));
        autoplaySwitch.setOnClickListener(v -> {
            // Reads the flag (false when never set) and stores its negation, so the first tap
            // turns autoplay on.
            SPUtil.putBoolean(this, "wifi_autoplay", !SPUtil.getBoolean(this, "wifi_autoplay", false));
            showSettings();
        });
        findViewById(R.id.ll_clear_cache).setOnClickListener(v -> clearCache());
        showSettings();
    }

    private void showSettings() {
        // Any value other than the simplified constant, null included, highlights the traditional
        // option.
        boolean jian = AppConstant.jianLanguage.equals(AppApplication.textFont);
        jianText.setTextColor(getResources().getColor(jian ? R.color.color_d8413a : R.color.color_999999));
        fanText.setTextColor(getResources().getColor(jian ? R.color.color_999999 : R.color.color_d8413a));
        autoplaySwitch.setImageResource(SPUtil.getBoolean(this, "wifi_autoplay", false) ? R.drawable.bg_switch_on : R.drawable.bg_switch_off);
        // Bytes divided by 1024 twice, e.g. 3145728 bytes shows as 3.00MB; the whole cache tree is
        // walked on every call.
        cacheSizeText.setText(String.format(Locale.CHINA, "%.2fMB", sizeOf(getCacheDir()) / 1024f / 1024f));
    }

    /**
     * 切换简繁：保存后通知各页面（BaseActivity 据此切换语言，列表据此重新请求）
     */
    private void setTextFont(String textFont) {
        // Picking the font already in use returns early, so no event is posted.
        if (textFont.equals(AppApplication.textFont)) {
            return;
        }
        // Memory first, then the stored "textfont" value, then the event, so anything reading
        // AppApplication.textFont when the event arrives sees the new choice.
        AppApplication.textFont = textFont;
        SharePreferences.setUserInfo(this, "textfont", textFont);
        EventBus.getDefault().post(new ChangeTextFont());
    }

    @Override
    public void onTextFontApplied() {
        showSettings();
    }

    private void clearCache() {
        // Glide clears its memory cache on the main thread and its disk cache off it, hence the
        // split between here and the worker.
        Glide.get(this).clearMemory();
        final File cacheDir = getCacheDir();
        ThreadPool.getExecutor().execute(() -> {
            Glide.get(AppApplication.getInstance()).clearDiskCache();
            // listFiles gives null for a missing or unreadable directory.
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
            runOnUiThread(() -> {
                ToastUtils.show(R.string.cache_cleared);
                showSettings();
            });
        });
    }

    /**
     * Recursive sum of file lengths; a directory adds only its children, and an unreadable one
     * counts as zero.
     */
    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Depth first, because File.delete fails on a non-empty directory; failed deletions are
     * ignored.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
