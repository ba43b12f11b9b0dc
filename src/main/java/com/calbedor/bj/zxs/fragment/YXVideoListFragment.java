/*
 * Shows a pull-to-refresh, paged list of video entries with inline players, share buttons and a
 * link to the full video section, for the channel name, category and code given in the arguments.
 * createContentView builds the views and listeners, then prepareUrl composes requestUrl from the
 * channel name and the app's text font setting. The first lazy load reads a cached JSON list
 * stored under pageUrl, which is derived from requestUrl, and falls back to requestFirstPage.
 * First-page fetches and refreshes pass that same pageUrl as their cache URL, and loadMore pages
 * onward from page 2. Inline playback is released on refresh, on pause and when the playing row
 * leaves the window, and a font-change event reloads one channel in the new language.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.api.service.GetYxVideoListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.adapter.NewsVideoListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseLazyFragment;
import com.calbedor.bj.zxs.db.NetCacheManager;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.listener.ShareCallback;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.ShareDialog;
import com.calbedor.bj.zxs.view.skeleton.Skeleton;
import com.calbedor.bj.zxs.view.skeleton.SkeletonScreen;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class YXVideoListFragment extends BaseLazyFragment implements ShareCallback {
    /**
     * Name, category and code start as empty strings and are overwritten from the arguments in
     * onAttach.
     */
    private String channelName = "";
    private String channelCode = "";
    private String categoryName = "";
    /**
     * Cache key for the page-1 list. It is assigned only in loadCachedList and passed as the cache
     * URL by requestFirstPage and refreshData.
     */
    private String pageUrl = "";
    /**
     * Base request URL with language suffix and category, built by buildUrl and extended into
     * pageUrl.
     */
    private String requestUrl;
    protected ShareDialog shareDialog;
    private View contentView;
    private NewsVideoListAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView updateHint;
    private LinearLayoutManager layoutManager;
    /**
     * Next page for loadMore. It is set to 2 after page 1 loads and advanced only when a load-more
     * succeeds.
     */
    private int page;
    private RelativeLayout headTop;
    private ImageView backButton;
    private SkeletonScreen skeletonScreen;
    /**
     * Count of id matches between the previous rows and the last refresh result, used for the
     * new-entry hint.
     */
    private int newCount;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        channelName = arguments.getString("name");
        categoryName = arguments.getString("cname");
        channelCode = arguments.getString("code");
        // One specific category value is replaced with another here, before any URL or request
        // reads categoryName.
        if ("zgxwzk".equals(categoryName)) {
            categoryName = "zhoukan";
        }

        // Registering in onAttach and unregistering in onDestroy lets onTextFontChanged receive
        // events for the fragment's whole life, even while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.yx_video_fragment, container, false);
        updateLanguageCode();
        initViews();
        // applyStatusBarMargin needs the headTop found by initViews. prepareUrl also needs it
        // because buildUrl sets its visibility, so both calls follow initViews.
        applyStatusBarMargin(this.headTop);
        initListeners();
        prepareUrl();
        return contentView;
    }

    private void initViews() {
        headTop = (RelativeLayout) contentView.findViewById(R.id.head_top);
        backButton = (ImageView) contentView.findViewById(R.id.cnw_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Back finishes the whole host activity, not only this fragment.
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The back button is hidden when this channel's name equals the home entity's name from
        // SubscribeDataManager, and shown for any other channel.
        if (channelName.equals(SubscribeDataManager.getInstance().getHomeEntity().getName())) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) contentView.findViewById(R.id.lv_yx_video);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        updateHint = (TextView) contentView.findViewById(R.id.xw_refesh);
        // Created without data; rows arrive through setNewData in the load paths. It must exist
        // before the skeleton below binds to it and before initListeners registers on it.
        adapter = new NewsVideoListAdapter(null);

        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(false)
                .count(20)
                .duration(2000)
                .load(R.layout.item_skeleton_news)
                .build();
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new RefreshHeader(activity));
        adapter.setLoadMoreView(new LoadMoreFooter());
    }

    private void initListeners() {
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshData(refreshlayout);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VidListEntity vidListEntity = (VidListEntity) adapter.getItem(position);
                // A null item ends the click without any action.
                if (vidListEntity == null) {
                    return;
                }

                switch (view.getId()) {
                    // tvMore switches the host to VideoFragment with the entry's cname, but only
                    // when the host is MainActivity; otherwise the tap does nothing.
                    case com.cns.mc.international.R.id.tvMore:
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).switchToFragment(VideoFragment.class, vidListEntity.getCname());
                        }
                        break;
                    case R.id.video_share_weibo:
                        // When playPosition is non-zero, the nested entry at that index of
                        // getList() is shared instead of the outer one; at 0 the outer entry
                        // itself is used. For example, playPosition 2 shares getList().get(2).
                        if (vidListEntity.getPlayPosition() != 0) {
                            vidListEntity = (VidListEntity) vidListEntity.getList().get(vidListEntity.getPlayPosition());
                        }
                        // The Weibo share sends the app attribution string as its text.
                        shareDialog = new ShareDialog.ShareBuilder(activity)
                                .setCallback(YXVideoListFragment.this)
                                .setTitle(vidListEntity.getTitle())
                                .setText(getResources().getString(R.string.come_from_zxsapp))
                                .setImagePath(vidListEntity.getSharePic())
                                .setImageUrl(vidListEntity.getCollectPic())
                                .setUrl(vidListEntity.getShareUrl())
                                .setMode(ShareDialog.MODE_PLAIN)
                                .build();
                        shareDialog.shareToWeibo();
                        break;
                    case R.id.video_share_weixin:
                        if (vidListEntity.getPlayPosition() != 0) {
                            vidListEntity = (VidListEntity) vidListEntity.getList().get(vidListEntity.getPlayPosition());
                        }
                        // The Weixin share builds the same content but with empty text.
                        shareDialog = new ShareDialog.ShareBuilder(activity)
                                .setCallback(YXVideoListFragment.this)
                                .setTitle(vidListEntity.getTitle())
                                .setText("")
                                .setImagePath(vidListEntity.getSharePic())
                                .setImageUrl(vidListEntity.getCollectPic())
                                .setUrl(vidListEntity.getShareUrl())
                                .setMode(ShareDialog.MODE_PLAIN)
                                .build();
                        shareDialog.shareToWechat();
                        break;
                    case R.id.iv_more:
                        if (vidListEntity.getPlayPosition() != 0) {
                            vidListEntity = (VidListEntity) vidListEntity.getList().get(vidListEntity.getPlayPosition());
                        }
                        // Same content as the Weibo case, but the dialog is shown so the user can
                        // pick where to share.
                        shareDialog = new ShareDialog.ShareBuilder(activity)
                                .setCallback(YXVideoListFragment.this)
                                .setTitle(vidListEntity.getTitle())
                                .setText(getResources().getString(R.string.come_from_zxsapp))
                                .setImagePath(vidListEntity.getSharePic())
                                .setImageUrl(vidListEntity.getCollectPic())
                                .setUrl(vidListEntity.getShareUrl())
                                .setMode(ShareDialog.MODE_PLAIN)
                                .build();
                        shareDialog.show();
                        break;
                }
            }
        });
        // When a row leaves the window and its player holds the data source now playing, all
        // videos are released. This is skipped when the current player's currentScreen is 2.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayerStandard player = (JZVideoPlayerStandard) view.findViewById(R.id.jc_video);
                if (player != null && JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
        });

    }

    private void prepareUrl() {
        // The language suffix comes from the app-wide text font: one textFont value gives the chs
        // suffix, and any other value gives the cht suffix.
        String LANGUAGE_CHS = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "&language=chs" : "&language=cht";
        buildUrl(channelName, categoryName, LANGUAGE_CHS);
    }

    private void buildUrl(String navigatorName, String categoryName, String chs) {
        // main uses pvChannelUrl and hides the header. One other named channel uses
        // subLevelNewsListUrl and shows the header with its back button, and any other name uses
        // subLevelNewsListUrl with the header hidden. Each URL ends with the language suffix and
        // cname.
        if ("main".equals(navigatorName)) {
            headTop.setVisibility(View.GONE);
            requestUrl = AppConstant.pvChannelUrl + chs + "&cname=" + categoryName;
        } else if ("中国新闻周刊".equals(navigatorName)) {
            headTop.setVisibility(View.VISIBLE);
            requestUrl = AppConstant.subLevelNewsListUrl + chs + "&cname=" + categoryName;
        } else {
            headTop.setVisibility(View.GONE);
            requestUrl = AppConstant.subLevelNewsListUrl + chs + "&cname=" + categoryName;
        }
    }

    @Override
    public void lazyLoad() {
        loadCachedList();
    }

    @Override
    protected void loadData() {
        requestFirstPage();
    }

    /* 加载缓存列表 */
    private void loadCachedList() {
        // pageUrl appends fixed paging parameters and the channel code to requestUrl. It is
        // rebuilt on every lazy load, so a new language suffix gives a new key.
        pageUrl = requestUrl + "&dtp=1&pageIndex=1&pvSign=sp&cname=" + categoryName + "&code=" + channelCode;
        String json = NetCacheManager.getInstance().getCache(pageUrl).getJson();

        // A null or empty JSON string counts as no cache and sends the load to requestFirstPage.
        if (json != null && !"".equals(json)) {
            YXVideoListFragment.this.setSuspended(true);
            YXVideoListFragment.this.setPrepared(false);

            Gson gson = new Gson();
            Type type = new TypeToken<List<VidListEntity>>() {
            }.getType();
            // The cached JSON is parsed with Gson, through NBSGsonInstrumentation.fromJson, into
            // the same entity list type the API callbacks deliver.
            List<VidListEntity> cachedResult = (List<VidListEntity>) NBSGsonInstrumentation.fromJson(gson, json, type);
            skeletonScreen.hide();
            adapter.setNewData(cachedResult);
            refreshLayout.i();
            // This call follows setNewData, so disabling load more is the last load-more setting
            // on this path. page is not set here, so the footer must not request a page yet.
            adapter.setEnableLoadMore(false);
        } else {
            requestFirstPage();
        }
    }

    private void requestFirstPage() {
        GetYxVideoListApi api = new GetYxVideoListApi(activity);
        api.setCacheEnabled(true)
                .setCacheUrl(pageUrl);
        // Page 1 passes null where loadMore passes the current rows.
        api.loadYxVideoList(1, languageCode, channelCode, channelName, categoryName, null, new CallBack<List<VidListEntity>>() {

            @Override
            public void onSuccess(List<VidListEntity> result) {
                YXVideoListFragment.this.setSuspended(true);
                // Unlike refreshData and the cache path, this success path sets the prepared flag
                // to true.
                YXVideoListFragment.this.setPrepared(true);
                skeletonScreen.hide();
                adapter.setNewData(result);
                page = 2;
            }

            @Override
            public void onError(ApiException e) {
                YXVideoListFragment.this.setPrepared(false);
                NetUtil.showNetworkError(updateHint, activity, e);
            }
        });
    }

    public void refreshData(final RefreshLayout refreshLayout) {
        // All inline players are released before the request, since every row is about to be
        // replaced.
        JZVideoPlayer.releaseAllVideos();

        final long serviceBeginTime = System.currentTimeMillis();
        GetYxVideoListApi api = new GetYxVideoListApi(activity);
        api.setCacheEnabled(true)
                .setCacheUrl(pageUrl);
        api.loadYxVideoList(1, languageCode, channelCode, channelName, categoryName, null, new CallBack<List<VidListEntity>>() {
            @Override
            public void onError(ApiException e) {
                YXVideoListFragment.this.setPrepared(false);

                refreshLayout.o();

                NetUtil.showNetworkError(updateHint, activity, e);

            }

            @Override
            public void onSuccess(final List<VidListEntity> result) {
                skeletonScreen.hide();
                // The old rows are read from the adapter before setNewData replaces them, so the
                // id comparison sees the previous list.
                List<VidListEntity> list = adapter.getData();

                YXVideoListFragment.this.setSuspended(true);
                YXVideoListFragment.this.setPrepared(false);
                newCount = 0;
                // Each pair of an old row and a returned entry with equal non-null ids adds one.
                // For example, old rows x, y and a result y, z, w give newCount 1 and a hint of 3
                // - 1 = 2 new entries.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < result.size(); j++) {
                        VidListEntity item = list.get(i);
                        if (result.get(j).getId() != null && result.get(j).getId().equals(item.getId())) {
                            newCount++;
                        }
                    }
                }

                adapter.setNewData(result);
                // size is captured in an effectively final local so the delayed Runnable can use
                // this result's size.
                int size = result.size();

                //为了显示刷新动画，隐藏掉加载头部
                long serviceEndTime = System.currentTimeMillis();
                // Delay is max(0, 1000 - elapsed) ms, so a 400 ms request waits 600 ms more before
                // the hint appears.
                updateHint.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.h(0);

                        String hint = AppConstant.jianLanguage.equals(AppApplication.textFont) ? activity.getResources().getString(R.string.j_update_news_hint) : activity.getResources().getString(R.string.f_update_news_hint);

                        // When newCount reaches size, a fixed literal is shown instead of the
                        // count.
                        updateHint.setText(newCount < size ? String.format(hint, size - newCount) : "已是最新");
                        updateHint.setVisibility(View.VISIBLE);
                        Utils.animateHint(updateHint);
                    }
                }, Math.max(0, 1000 - (int) (serviceEndTime - serviceBeginTime)));

                page = 2;
            }
        });
    }

    /* 加载更多 */
    private void loadMore() {
        GetYxVideoListApi api = new GetYxVideoListApi(activity);
        // Later pages skip the cache, unlike the page-1 requests.
        api.setCacheEnabled(false);
        api.loadYxVideoList(page, languageCode, channelCode, channelName, categoryName
                , adapter.getData(), new CallBack<List<VidListEntity>>() {

                    @Override
                    public void onSuccess(List<VidListEntity> result) {
                        adapter.addData(result);
                        // page advances only on success; an error leaves it unchanged, so a retry
                        // asks for the same page.
                        page++;
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Error code 6 ends paging with loadMoreEnd. Any other error marks the
                        // load failed and shows the network error hint.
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
        // Inline playback is stopped whenever the fragment pauses.
        JZVideoPlayer.releaseAllVideos();
    }

    @Subscribe
    public void onTextFontChanged(ChangeTextFont txtFont) {
        // EventBus calls this for each ChangeTextFont post while the fragment is registered, but
        // only the channel with this one name reacts.
        if ("中国新闻周刊".equals(channelName)) {
            updateLanguageCode();
            //改成相应的字体
            if (recyclerView != null && adapter != null) {
                // Setting the same adapter again makes the recycler view rebuild every row, so the
                // text is redrawn in the new font.
                recyclerView.setAdapter(adapter);
            }
            prepareUrl();
            // prepareUrl rebuilds requestUrl with the new language suffix before lazyLoad derives
            // pageUrl from it and loads from cache or network.
            lazyLoad();
        }
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        /* 回到顶部，刷新 */
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.i();
        }
    }

    /**
     * The four ShareDialog callbacks, for success, cancel, start and error, are all empty; share
     * results need no handling in this list.
     */
    @Override
    public void onShareSuccess(String channel) {

    }

    @Override
    public void onShareCancel(String channel) {

    }

    @Override
    public void onShareStart(String channel) {

    }
    @Override
    public void onShareError(String channel) {
    }
}
