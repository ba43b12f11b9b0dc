package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.download.MyDownloadService;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * 直播消息的视频 / 大图
 *
 * Plays the video of a live message or event module (extra "videoUrl", with "bigPic" as its cover)
 * and starts at once; without a video it shows "bigPic" whole. An online video has the download
 * button: it hands the video to MyDownloadService, which fetches it into the downloads list
 * (MyDownloadActivity). A downloaded file opened from that list plays here too, with no button.
 * An optional "title" extra names the download; without it the video's file name does.
 */
public class ZBJListVideoActivity extends BaseActivity {

    private String videoUrl;
    private String bigPic;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_zbj_list_video);
        videoUrl = getIntent().getStringExtra("videoUrl");
        bigPic = getIntent().getStringExtra("bigPic");
        title = getIntent().getStringExtra("title");

        findViewById(R.id.tv_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) findViewById(R.id.zbj_video_player);
        ImageView bigPicView = (ImageView) findViewById(R.id.iv_big_pic);
        TextView downloadView = (TextView) findViewById(R.id.tv_video_download);
        if (TextUtils.isEmpty(videoUrl)) {
            player.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            bigPicView.setVisibility(View.VISIBLE);
            GlideHelper.loadImage(this, bigPic, R.drawable.placehold16_9, bigPicView);
            return;
        }
        bigPicView.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, title == null ? "" : title);
        GlideHelper.loadImage(this, bigPic, R.drawable.placehold16_9, player.thumbImageView);
        player.startVideo();

        if (videoUrl.startsWith("http")) {
            downloadView.setVisibility(View.VISIBLE);
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload();
                }
            });
        } else {
            downloadView.setVisibility(View.GONE);
        }
    }

    /**
     * The file is named after the video's own file name, which also keys it when no title is given.
     */
    private void startDownload() {
        String fileName = Uri.parse(videoUrl).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = String.valueOf(videoUrl.hashCode());
        }
        Intent intent = new Intent(this, MyDownloadService.class);
        intent.putExtra("url", videoUrl);
        intent.putExtra("newsId", fileName);
        intent.putExtra("mId", fileName);
        intent.putExtra("title", TextUtils.isEmpty(title) ? fileName : title);
        intent.putExtra("picture", bigPic);
        // The list shows when the video was saved.
        intent.putExtra("pubtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        intent.putExtra("source", "");
        startService(intent);
        ToastUtils.show(R.string.video_download_added);
    }

    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected boolean isSpeakControlsEnabled() {
        return false;
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
