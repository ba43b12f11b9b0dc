/*
 * Opens a pager over the image URLs passed in the intent, keeps a page counter in step with the
 * pager, and saves the current page's image after asking for storage permission. onCreate wires
 * everything in order: the adapter gets a DragListener that toggles the three bars, PageListener
 * refreshes the counter on each page change, and SaveCallback reports how the download ended. The
 * URL list is set once in onCreate and is then read by both the counter and the save path.
 */
package com.calbedor.bj.zxs.activity.news;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cns.mc.activity.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calbedor.bj.zxs.adapter.XinWenDetailImageAdapter;
import com.calbedor.bj.zxs.base.BaseDragActivity;
import com.calbedor.bj.zxs.utils.ImageDownloadUtils;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.imageshow.ImageShowViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片查看
 *
 * The pictures of extra "infos" full screen, from index "pagerPosition": a tap or a drag off the
 * screen closes it, and the picture shown can be saved to the phone (/zxs/pic/ on the external
 * storage). The back, counter and save controls hide while a picture is dragged and show again
 * when the drag ends.
 */
public class NewsImageShowActivity extends BaseDragActivity {

    View titleBar;
    View bottomBar;
    View counterBar;
    /**
     * Never null after onCreate, because a missing extra becomes an empty list, so size() and the
     * bounds check in saveImage need no null test.
     */
    private ArrayList<String> images;
    private ImageShowViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutResource(R.layout.activity_news_image_show);
        initImmersionBar();
        images = getIntent().getStringArrayListExtra("infos");
        if (images == null) {
            images = new ArrayList<>();
        }
        // Defaults to 0. It is applied to the pager only after the adapter is set, and the counter
        // is drawn from it directly so it shows before any page change.
        int position = getIntent().getIntExtra("pagerPosition", 0);

        titleBar = findViewById(R.id.image_show_back);
        bottomBar = findViewById(R.id.image_show_save);
        counterBar = findViewById(R.id.image_show_counter);
        titleBar.setOnClickListener(v -> finish());
        // The lambda reads viewPager when tapped, by which time it has been assigned below, and
        // saves whichever page is showing at that moment.
        bottomBar.setOnClickListener(v -> saveImage(viewPager.getCurrentItem()));

        viewPager = (ImageShowViewPager) findViewById(R.id.image_show_pager);
        XinWenDetailImageAdapter adapter = new XinWenDetailImageAdapter(this, images);
        adapter.setDragListener(new DragListener(this));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageListener());
        viewPager.setCurrentItem(position);
        showCounter(position);
    }

    /**
     * Shows the page one-based over the total: page index 2 of 5 images reads "3/5".
     */
    private void showCounter(int position) {
        ((TextView) counterBar).setText((position + 1) + "/" + images.size());
    }

    @SuppressLint("CheckResult")
    private void saveImage(final int position) {
        // Protects the images.get below. With no images every position is out of range, so nothing
        // happens.
        if (position < 0 || position >= images.size()) {
            return;
        }
        new RxPermissions(this).d(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                // The millisecond timestamp names each saved copy, so saving the same picture
                // twice gives two files.
                String target = Environment.getExternalStorageDirectory() + "/zxs/pic/" + System.currentTimeMillis() + ".jpg";
                ImageDownloadUtils.createHttpUtils().download(images.get(position), target, new SaveCallback());
                // This toast shows as soon as the download starts; SaveCallback shows the outcome
                // later.
                ToastUtils.show(R.string.news_image_saving);
            } else {
                ToastUtils.show(R.string.storage_permission_tips);
            }
        });
    }

    @Override
    protected boolean isSimpleSpeakControls() {
        return true;
    }

    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            showCounter(position);
        }
    }

    private class SaveCallback extends RequestCallBack<File> {
        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // The media scanner adds the saved file to the phone's gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(responseInfo.result));
            sendBroadcast(intent);
            ToastUtils.show(R.string.news_image_saved);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // The library's error and message are not shown; every failure gives the same toast.
            ToastUtils.show(R.string.news_image_save_failed);
        }
    }

    /**
     * Static, with the activity held explicitly in outer, so it reaches the three bars without
     * being an inner class.
     */
    private static class DragListener implements XinWenDetailImageAdapter.onDragListenter {
        final NewsImageShowActivity outer;

        DragListener(NewsImageShowActivity activity) {
            this.outer = activity;
        }

        @Override
        public void onDragEnd() {
            // All three bars hide while a drag is in progress and show together when it ends.
            this.outer.titleBar.setVisibility(View.VISIBLE);
            this.outer.bottomBar.setVisibility(View.VISIBLE);
            this.outer.counterBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDragStart() {
            this.outer.titleBar.setVisibility(View.GONE);
            this.outer.bottomBar.setVisibility(View.GONE);
            this.outer.counterBar.setVisibility(View.GONE);
        }
    }
}
