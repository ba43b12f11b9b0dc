/*
 * onCreate reads the extras into fields, shows the header at once and starts loadLive. Each
 * successful load overwrites those fields only with non-empty server values, redraws the header,
 * sets up the video and rebuilds every tab. loadLive runs again when the error text is tapped and
 * on RefreshLiveDetail, so the tabs can be rebuilt many times. The status badge and the share
 * button depend on liveStatus and shareUrl, so showHeader must run again after either one changes.
 */
package com.calbedor.bj.zxs.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.NewsLiveEntity;
import com.api.exception.ApiException;
import com.api.service.GetNewsLiveApi;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.XinWenViewPagerAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.event.RefreshLiveDetail;
import com.calbedor.bj.zxs.fragment.ChatRoomFragment;
import com.calbedor.bj.zxs.fragment.LivePreviewFragment;
import com.calbedor.bj.zxs.fragment.LiveRelateNewsFragment;
import com.calbedor.bj.zxs.fragment.ZhiBoZBJFragmentNew;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.view.ShareDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * 直播详情页
 *
 * The page of one live. The extras its callers put (id, title, picture, pubtime, source,
 * live_status, classify) show at once; the live itself (status, summary, video, share link and
 * related lives) is then loaded with GetNewsLiveApi, and the tabs are built from it: a live that has
 * not started ("yg") gets the reminder page (LivePreviewFragment), any other the host's messages
 * (ZhiBoZBJFragmentNew); both get the chat room (ChatRoomFragment, comment topic "zb_" + id, the
 * key the React pages use too) and, when there are any, the related lives (LiveRelateNewsFragment).
 * The server's status wins over the live_status extra, which stands in when the server gives none.
 */
public class LiveActivity extends BaseActivity {

    /**
     * Comes from the id extra and is used for the request, the tab arguments and the chat topic.
     */
    private String liveId;
    private String title;
    private String picture;
    private String pubtime;
    /**
     * Starts as the live_status extra and is replaced by any non-empty server status. It chooses
     * the badge, whether the video plays and which page is first.
     */
    private String liveStatus;
    /**
     * Fixed when the screen is created, so a later change of script setting does not reach a
     * reload here.
     */
    private String languageCode;
    /**
     * Null until a load succeeds, which keeps the share button hidden in the first header.
     */
    private String shareUrl;

    private TextView titleView;
    private TextView shareView;
    private ImageView coverView;
    private ImageView statusView;
    private JZVideoPlayerStandard videoPlayer;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView anomalyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_live);
        liveId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        picture = getIntent().getStringExtra("picture");
        pubtime = getIntent().getStringExtra("pubtime");
        liveStatus = getIntent().getStringExtra("live_status");
        languageCode = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
        initViews();
        showHeader();
        loadLive();
    }

    private void initViews() {
        findViewById(R.id.tv_live_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_live_title);
        shareView = (TextView) findViewById(R.id.tv_live_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        coverView = (ImageView) findViewById(R.id.iv_live_cover);
        statusView = (ImageView) findViewById(R.id.iv_live_status);
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.live_video_player);
        // The header keeps a 16:9 ratio at full screen width.
        View header = findViewById(R.id.fl_live_header);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // Integer arithmetic: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607 pixels.
        params.height = ScreenUtil.getScreenWidth() * 9 / 16;
        header.setLayoutParams(params);
        tabLayout = (TabLayout) findViewById(R.id.live_tabs);
        viewPager = (ViewPager) findViewById(R.id.live_pager);
        // Listeners in both directions keep the tabs and the pager in step: tapping a tab turns
        // the page, and swiping selects the tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        anomalyView = (TextView) findViewById(R.id.tv_live_anomaly);
        anomalyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the retry; it shows again only if this load also fails while there
                // are still no tabs.
                anomalyView.setVisibility(View.GONE);
                loadLive();
            }
        });
    }

    private void showHeader() {
        titleView.setText(title);
        GlideHelper.loadImage(this, picture, R.drawable.placehold16_9, coverView);
        if (AppConstant.LIVE_STATUS_LIVING.equals(liveStatus)) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setImageResource(R.drawable.relate_live);
        } else if (AppConstant.LIVE_STATUS_REVIEW.equals(liveStatus)) {
            statusView.setVisibility(View.VISIBLE);
            // The review and preview badges have separate images for simplified and traditional
            // text; the live badge has only one.
            statusView.setImageResource(AppConstant.jianLanguage.equals(AppApplication.textFont) ? R.drawable.relate_review : R.drawable.relate_review_f);
        } else if (AppConstant.LIVE_STATUS_PREVIEW.equals(liveStatus)) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setImageResource(AppConstant.jianLanguage.equals(AppApplication.textFont) ? R.drawable.relate_preview : R.drawable.relate_preview_f);
        } else {
            statusView.setVisibility(View.GONE);
        }
        // With no share link the share button is hidden, so share is only reachable once a
        // non-empty link is known.
        shareView.setVisibility(TextUtils.isEmpty(shareUrl) ? View.GONE : View.VISIBLE);
    }

    private void loadLive() {
        new GetNewsLiveApi(this).loadNewsLive(liveId, languageCode, AppConstant.userId, new CallBack<NewsLiveEntity>() {
            @Override
            public void onSuccess(NewsLiveEntity entity) {
                bindLive(entity);
            }

            @Override
            public void onError(ApiException e) {
                // Without the live the tabs cannot be chosen; a tap on the text tries again.
                if (viewPager.getAdapter() == null) {
                    anomalyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindLive(NewsLiveEntity entity) {
        anomalyView.setVisibility(View.GONE);
        // Each server value replaces the extra only when it is non-empty, so a sparse reply keeps
        // what the caller passed. For example, an empty status leaves live_status in charge.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            title = entity.getTitle();
        }
        if (!TextUtils.isEmpty(entity.getPicture())) {
            picture = entity.getPicture();
        }
        if (!TextUtils.isEmpty(entity.getPubtime())) {
            pubtime = entity.getPubtime();
        }
        if (!TextUtils.isEmpty(entity.getStatus())) {
            liveStatus = entity.getStatus();
        }
        // Unlike the fields above, the share link is taken as given, so an empty link hides the
        // share button again.
        shareUrl = entity.getShareUrl();
        showHeader();
        // The video is set up only after the status is settled, because a preview status hides the
        // player.
        bindVideo(entity.getDataLivs());
        bindTabs(entity);
    }

    /**
     * A started live with a video plays it in the header; otherwise the cover picture stays.
     */
    private void bindVideo(List<NewsLiveEntity.DataLivsEntity> videos) {
        // Only the first entry is used, and a null or empty list counts as no video.
        NewsLiveEntity.DataLivsEntity video = videos != null && videos.size() > 0 ? videos.get(0) : null;
        if (AppConstant.LIVE_STATUS_PREVIEW.equals(liveStatus) || video == null || TextUtils.isEmpty(video.getVideo())) {
            videoPlayer.setVisibility(View.GONE);
            return;
        }
        videoPlayer.setVisibility(View.VISIBLE);
        // Falls back to the live's own title and picture when the video's are empty.
        videoPlayer.setUp(video.getVideo(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, TextUtils.isEmpty(video.getTitle()) ? title : video.getTitle());
        GlideHelper.loadImage(this, TextUtils.isEmpty(video.getPicture()) ? picture : video.getPicture(), R.drawable.placehold16_9, videoPlayer.thumbImageView);
    }

    private void bindTabs(NewsLiveEntity entity) {
        List<BaseFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Exactly one of these two pages comes first, chosen by the settled status; the chat page
        // is always second.
        if (AppConstant.LIVE_STATUS_PREVIEW.equals(liveStatus)) {
            LivePreviewFragment previewFragment = new LivePreviewFragment();
            Bundle previewArgs = new Bundle();
            previewArgs.putString("title", title);
            previewArgs.putString("summary", entity.getSummary());
            previewArgs.putString("pubtime", pubtime);
            previewArgs.putString("id", liveId);
            previewArgs.putString("picture", picture);
            previewFragment.setArguments(previewArgs);
            fragments.add(previewFragment);
            titles.add(getString(R.string.live_tab_preview));
        } else {
            ZhiBoZBJFragmentNew zbjFragment = new ZhiBoZBJFragmentNew();
            Bundle zbjArgs = new Bundle();
            zbjArgs.putString("id", liveId);
            zbjFragment.setArguments(zbjArgs);
            fragments.add(zbjFragment);
            titles.add(getString(R.string.live_tab_messages));
        }
        // The chat page gets the live id and the topic zb_ plus that id, for example zb_123 for
        // live 123.
        fragments.add(ChatRoomFragment.newInstance(liveId, "zb_" + liveId));
        titles.add(getString(R.string.live_tab_chat));
        if (entity.getRelatedLives() != null && entity.getRelatedLives().size() > 0) {
            LiveRelateNewsFragment relateFragment = new LiveRelateNewsFragment();
            Bundle relateArgs = new Bundle();
            // Copied into an ArrayList so the list can go into the Bundle as a Serializable.
            relateArgs.putSerializable("relate_news_data", new ArrayList<>(entity.getRelatedLives()));
            relateFragment.setArguments(relateArgs);
            fragments.add(relateFragment);
            titles.add(getString(R.string.live_tab_relate));
        }
        // Old tabs are removed first because each reload builds the whole set again.
        tabLayout.removeAllTabs();
        for (String tabTitle : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        // Keeping every page alive, for example 3 when there are related lives, stops the pager
        // from destroying the chat or messages page when the user swipes away from it.
        viewPager.setOffscreenPageLimit(fragments.size());
        // A new adapter is set on every load after the tabs are built, and whether an adapter
        // exists is what onError checks before showing the error text.
        viewPager.setAdapter(new XinWenViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    private void share() {
        // Uses the current title, picture and link, which a successful load may have replaced.
        ShareDialog dialog = shareBuilder.setTitle(title)
                .setText(getString(R.string.come_from_zxsapp))
                .setImageUrl(picture)
                .setUrl(shareUrl)
                .setMode(ShareDialog.MODE_PLAIN)
                .build();
        dialog.show();
    }

    /**
     * Posted by the reminder page once the start time has passed: the live is loaded again and its
     * tabs follow the new status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLiveDetail(RefreshLiveDetail event) {
        // Running loadLive again rebuilds the tabs, so a reminder page gives way to the messages
        // page once the server reports another status.
        loadLive();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the key, such as by leaving full screen,
        // and the activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
