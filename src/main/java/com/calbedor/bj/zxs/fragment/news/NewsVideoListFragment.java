/*
 * Shows one channel's video list in a RecyclerView, with pull-to-refresh, paged load-more,
 * per-item share actions and inline video playback. The channel and cname come from the fragment
 * arguments in onAttach, and cname plus languageCode choose which list GetVidListApi loads. The
 * first lazy load tries the cache and falls back to a network request for page 1. A refresh
 * reloads page 1 and counts the new items, and load-more asks for the page held in page. Playback
 * is released when the playing row scrolls away, on pause and before each refresh.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.api.CallBack;
import com.api.entity.VidListEntity;
import com.api.exception.ApiException;
import com.api.service.GetVidListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.adapter.NewsVideoListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseLazyFragment;
import com.calbedor.bj.zxs.fragment.VideoFragment;
import com.calbedor.bj.zxs.listener.ShareCallback;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.ShareDialog;
import com.calbedor.bj.zxs.view.skeleton.Skeleton;
import com.calbedor.bj.zxs.view.skeleton.SkeletonScreen;

import java.util.List;

/**
 * 视频列表fragment
 */
public class NewsVideoListFragment extends BaseLazyFragment implements ShareCallback {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView updateHint;
    private SkeletonScreen skeletonScreen;
    /**
     * Count of refreshed items not already on screen; it is set in the refresh callback and read
     * later by the delayed hint runnable.
     */
    private int newCount;
    private View rootView;
    protected ShareDialog shareDialog;
    private String cname;
    /**
     * Next page number for load-more; it is reset to 2 after every page-1 network load and goes up
     * only after a load-more succeeds.
     */
    private int page;
    private NewsVideoListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String channel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // Without arguments both fields become empty strings; a bundle that lacks a key gives null
        // instead.
        channel = bundle != null ? bundle.getString("channel") : "";
        cname = bundle != null ? bundle.getString("cname") : "";
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yx_video_fragment, null);
        // The adapter starts with null data and must exist before initViews, because the skeleton
        // wraps it and initRefreshLayout sets up its load-more footer.
        adapter = new NewsVideoListAdapter(null);
        updateLanguageCode();
        initViews();
        initListeners();
        return rootView;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        //隐藏标题栏
        RelativeLayout headtop = (RelativeLayout) rootView.findViewById(R.id.head_top);
        headtop.setVisibility(View.GONE);

        updateHint = (TextView) rootView.findViewById(R.id.xw_refesh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_yx_video);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Ten placeholder rows cover the list until a load success calls hide(); onFragmentHidden
        // shows them again before it reloads.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(false)
                .angle(20)
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.item_skeleton_news)
                .show();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        // 设置下拉刷新样式
        refreshLayout.a((com.scwang.smartrefresh.layout.api.RefreshHeader) new RefreshHeader(activity));
        // 设置加载更多样式
        adapter.setLoadMoreView(new LoadMoreFooter());
        // Load-more stays off until a page-1 network load succeeds; the cache-only path leaves it
        // off.
        adapter.setEnableLoadMore(false);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        //下拉刷新
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshList(refreshLayout);
            }
        });
        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreList();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VidListEntity vidListEntity = (VidListEntity) adapter.getItem(position);
                // A position with no item is ignored, so none of the share or navigation branches
                // can dereference null.
                if (vidListEntity == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.video_share_weixin:
                        //微信
                        if (vidListEntity.getPlayPosition() != 0)
                            vidListEntity = (VidListEntity) vidListEntity.getList().get(vidListEntity.getPlayPosition());
                        // The WeChat share passes empty text, while the Weibo and more-menu shares
                        // pass the come_from_zxsapp string.
                        shareDialog = new ShareDialog.ShareBuilder(activity)
                                .setCallback(NewsVideoListFragment.this)
                                .setTitle(vidListEntity.getTitle())
                                .setText("")
                                .setImagePath(vidListEntity.getSharePic())
                                .setImageUrl(vidListEntity.getCollectPic())
                                .setUrl(vidListEntity.getShareUrl())
                                .setMode(ShareDialog.MODE_PLAIN)
                                .build();
                        shareDialog.shareToWechat();
                        break;
                    case R.id.video_share_weibo:
                        //微博
                        if (vidListEntity.getPlayPosition() != 0)
                            vidListEntity = (VidListEntity) vidListEntity.getList().get(vidListEntity.getPlayPosition());
                        shareDialog = new ShareDialog.ShareBuilder(activity)
                                .setCallback(NewsVideoListFragment.this)
                                .setTitle(vidListEntity.getTitle())
                                .setText(getResources().getString(R.string.come_from_zxsapp))
                                .setImagePath(vidListEntity.getSharePic())
                                .setImageUrl(vidListEntity.getCollectPic())
                                .setUrl(vidListEntity.getShareUrl())
                                .setMode(ShareDialog.MODE_PLAIN)
                                .build();
                        shareDialog.shareToWeibo();
                        break;
                    case R.id.iv_more:
                        //更多
                        if (vidListEntity.getPlayPosition() != 0)
                            vidListEntity = (VidListEntity) vidListEntity.getList().get(vidListEntity.getPlayPosition());
                        shareDialog = new ShareDialog.ShareBuilder(activity)
                                .setCallback(NewsVideoListFragment.this)
                                .setTitle(vidListEntity.getTitle())
                                .setText(getResources().getString(R.string.come_from_zxsapp))
                                .setImagePath(vidListEntity.getSharePic())
                                .setImageUrl(vidListEntity.getCollectPic())
                                .setUrl(vidListEntity.getShareUrl())
                                .setMode(ShareDialog.MODE_PLAIN)
                                .build();
                        // Unlike the two direct shares, this branch opens the dialog so the user
                        // can pick a target.
                        shareDialog.show();
                        break;

                    // Switches the host to VideoFragment for the item's cname; nothing happens
                    // when the host is not a MainActivity.
                    case com.cns.mc.international.R.id.tvMore:
                        //跳转更多视频
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).switchToFragment(VideoFragment.class, vidListEntity.getCname());
                        }
                        break;
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) view.findViewById(R.id.jc_video);
                // Playback is released only when the detached row's player holds the data source
                // now playing, so rows scrolling away leave the current video running.
                if (jzVideoPlayerStandard != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayerStandard.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                    // When the current player's currentScreen equals 2, playback is kept; any
                    // other value releases all videos.
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    /**
     * 开始懒加载
     */
    @Override
    protected void lazyLoad() {
        // The first load goes through the cache path, which falls back to the network on error.
        loadVideoList();
    }

    private void loadVideoList() {
        GetVidListApi getVidListApi = new GetVidListApi(activity);
        getVidListApi.loadVidListFromCache(cname, languageCode, new CallBack<List<VidListEntity>>() {
            @Override
            public void onSuccess(List<VidListEntity> videoList) {
                // The adapter is assigned only in createContentView, so a callback that arrives
                // with no view yet is dropped.
                if (adapter != null) {
                    skeletonScreen.hide();
                    adapter.setNewData(videoList);
                    refreshLayout.i();
                    setPrepared(false);
                    setSuspended(true);
                    // A cache hit shows the stored list but leaves load-more off, since page has
                    // not been set for a follow-up request.
                    adapter.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Any error from the cache load, whatever its cause, falls through to a page-1
                // network request.
                reloadList();
            }
        });
    }

    @Override
    protected void loadData() {
        reloadList();
    }

    /**
     * 重新加载列表数据
     * 用于请求首页列表数据及错误重新加载
     */
    public void reloadList() {
        GetVidListApi getVidListApi = new GetVidListApi(activity);
        getVidListApi.setCacheEnabled(true);
        // Page 1 is requested with no exclusion list and with caching enabled, so a later
        // loadVideoList can read the result back.
        getVidListApi.loadVidListExcluding(1, cname, languageCode, null, new CallBack<List<VidListEntity>>() {
            @Override
            public void onSuccess(List<VidListEntity> videoList) {
                if (adapter != null) {
                    adapter.setEnableLoadMore(true);
                    skeletonScreen.hide();
                    setPrepared(false);
                    setSuspended(true);
                    adapter.setNewData(videoList);
                    // The next load-more continues from page 2.
                    page = 2;
                }
            }

            @Override
            public void onError(ApiException e) {
                // On failure the skeleton is not hidden, and the hint view shows the error.
                NetUtil.showNetworkError(updateHint, activity, e);
                setPrepared(false);
            }
        });
    }

    /**
     * 拉取最新数据，下拉刷新
     */
    public void onRefreshList(final RefreshLayout refreshlayout) {
        //停止视频播放
        JZVideoPlayer.releaseAllVideos();
        // Start time of the refresh, used to hold back the update hint until at least one second
        // after the pull.
        final long startTime = System.currentTimeMillis();
        GetVidListApi getVidListApi = new GetVidListApi(activity);
        getVidListApi.setCacheEnabled(true);
        getVidListApi.loadVidListExcluding(1, cname, languageCode, null, new CallBack<List<VidListEntity>>() {
            @Override
            public void onError(ApiException e) {
                refreshlayout.o();
                NetUtil.showNetworkError(updateHint, activity, e);
                setPrepared(false);
            }

            @Override
            public void onSuccess(final List<VidListEntity> videoList) {
                skeletonScreen.hide();
                adapter.setEnableLoadMore(true);
                setPrepared(false);
                setSuspended(true);
                // newCount starts at the result size and drops by one for each item classified
                // "sptspd" and for each adapter entry whose id matches; for example, 10 results
                // with 1 such item and 3 matching ids give 6.
                newCount = videoList.size();
                for (int j = 0; j < videoList.size(); j++) {
                    if ("sptspd".equals(videoList.get(j).getClassify())) {
                        newCount--;
                        continue;
                    }
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        // Items with a null id are never matched, so they always count as new; an
                        // id repeated in the adapter subtracts once per copy.
                        if (videoList.get(j).getId() != null && videoList.get(j).getId().equals(((VidListEntity) adapter.getData().get(i)).getId())) {
                            newCount--;
                        }
                    }
                }
                // Delay is 1000 ms minus the time already spent, never below 0; a 300 ms request
                // waits 700 ms, and a 1500 ms request shows the hint at once.
                updateHint.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.h(0);
                        // The format string is picked by whether AppApplication.textFont equals
                        // AppConstant.jianLanguage, then filled with newCount.
                        String str = AppConstant.jianLanguage.equals(AppApplication.textFont) ? activity.getResources().getString(R.string.j_update_news_hint)
                                : activity.getResources().getString(R.string.f_update_news_hint);
                        // A count of zero or below shows the fixed text instead of the formatted
                        // count.
                        updateHint.setText(newCount > 0 ? String.format(str, newCount) : "已是最新");
                        updateHint.setVisibility(View.VISIBLE);
                        Utils.animateHint(updateHint);
                    }
                }, Math.max(0, 1000 - (int) (System.currentTimeMillis() - startTime)));
                // The data is replaced only after the count loop, because the loop compares
                // against the old adapter contents.
                adapter.setNewData(videoList);
                page = 2;
            }
        });
    }

    /**
     * 拉取更多的数据，上拉加载更多
     */
    private void loadMoreList() {
        GetVidListApi getVidListApi = new GetVidListApi(activity);
        getVidListApi.setCacheEnabled(false);
        // The current adapter data is passed as the exclusion argument, and caching is off for
        // pages after the first.
        getVidListApi.loadVidListExcluding(page, cname, languageCode, adapter.getData(), new CallBack<List<VidListEntity>>() {
            @Override
            public void onSuccess(List<VidListEntity> videoList) {
                adapter.addData(videoList);
                // page advances only on success, so a failed page is requested again with the same
                // number.
                page += 1;
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(ApiException e) {
                // Error code 6 ends load-more with loadMoreEnd; any other code marks the load as
                // failed and shows the network error.
                if (e.getCode() == 6) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                    NetUtil.showNetworkError(updateHint, activity, e);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every video when the fragment pauses, so none keeps playing in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // recyclerView is null until createContentView has run, and this guard also covers
        // refreshLayout.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.i();
        }
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        updateLanguageCode();
        // Shows the skeleton and reloads through the cache path, unless a lazy load is still
        // pending, which will load the list itself.
        if (isNeedLazyLoad()) {
            return;
        }
        skeletonScreen.show();
        loadVideoList();
    }

    /**
     * Each share callback is empty; the fragment is registered with every ShareDialog but does
     * nothing with any outcome.
     */
    @Override
    public void onShareStart(String platform) {
    }

    @Override
    public void onShareSuccess(String platform) {
    }

    @Override
    public void onShareError(String platform) {
    }

    @Override
    public void onShareCancel(String platform) {
    }
}
