/*
 * Reads one image path from the intent, displays that file with GlideHelper and hands the same
 * path to shareBuilder in poster-only mode when the title bar's more action is tapped.
 */
package com.calbedor.bj.zxs.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.view.GenericTitle;
import com.calbedor.bj.zxs.view.ShareDialog;

/**
 * 截图分享
 *
 * The screenshot just taken (the image file at extra "snap_shot_path_key"), shared as a picture
 * from the share button.
 */
public class ScreenshotEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_screenshot_edit);
        // Read once and captured by the click lambda, so the image shown and the image shared are
        // always the same file.
        final String path = getIntent().getStringExtra("snap_shot_path_key");
        GlideHelper.loadImage(this, path, (ImageView) findViewById(R.id.screenshot_image));
        ((GenericTitle) findViewById(R.id.news_title_bar)).setMoreTextAction(v -> shareBuilder
                .setImagePath(path)
                .setMode(ShareDialog.MODE_POSTER_ONLY)
                .build()
                .show());
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
