/*
 * Abstract base fragment that shows a pull-to-refresh, paginated news list in a RecyclerView, with
 * a skeleton placeholder until the first data arrives. Subclasses supply data through
 * requestNewData, requestData and requestMoreData, each answering through GetDataCallBack; the
 * success handlers refill or append to the shared newsList and reset or advance pageIndex. Scroll
 * and detach listeners start the video whose player covers the screen's vertical center on wifi
 * when a preference is on, and release playback when the playing row leaves the window. As an
 * Observer of TextSpeechManager it switches per-row speech animations, subscribing while lazy
 * loading is on and unsubscribing otherwise. A floating entrance image fetched from
 * GetActivityEntranceApi sends taps to a target screen chosen by redirect type.
 */
package com.calbedor.bj.zxs.base;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.api.CallBack;
import com.api.entity.ActivityEntranceEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.SpeakContentEntity;
import com.api.exception.ApiException;
import com.api.service.GetActivityEntranceApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.EventActivity;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.adapter.NewsListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.netstate.NetWorkUtil;
import com.calbedor.bj.zxs.presenter.TextSpeechManager;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UIUtils;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.SpeakAnimView;
import com.calbedor.bj.zxs.view.skeleton.Skeleton;
import com.calbedor.bj.zxs.view.skeleton.SkeletonScreen;
import com.calbedor.bj.zxs.view.videoplayer.ListLiveVideoPlayer;
import com.calbedor.bj.zxs.view.videoplayer.ListNormalVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses must implement requestNewData, requestData, requestMoreData and getSpeechSource, and
 * may override onViewsInitialized to add headers or extra setup once the views exist.
 */
public abstract class BaseListFragment extends BaseLazyFragment implements Observer {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView refreshHintView;

    /**
     * The one list instance handed to the adapter through setNewData and to requestMoreData as the
     * current data; the load handlers clear and refill it in place rather than replacing it.
     */
    private List<NewsListEntity> newsList = new ArrayList<>();
    private NewsListAdapter newsAdapter;
    private LinearLayoutManager layoutManager; // 列表布局
    /**
     * Count of items from the latest refresh whose ids were not already shown; computed in
     * refreshData and read later by the delayed hint runnable.
     */
    private int newItemCount;
    /**
     * Next page to request: set to 2 after any full load, passed to requestMoreData, and raised by
     * one after each successful load-more, so two successful load-mores after a refresh leave it
     * at 4; it stays 0 until a full load succeeds.
     */
    private int pageIndex; // 请求页索引

    //视频开关start
    private int firstVisiblePosition, visibleItemCount, lastVisiblePosition;
    //视频开关end

    // 骨架屏
    private SkeletonScreen skeletonScreen;

    /**
     * columnId and columnType are handed to the router on item taps; parentId goes to speech
     * playback.
     */
    public String columnId = "";
    public String columnType = "";
    public String parentId = "";
    public String channelName; // 频道名称，朗读时需要用到
    /**
     * Must be assigned before the view is created, because initViews passes its current value into
     * the adapter; it is also compared against the speech manager's keyword to decide which row
     * animates.
     */
    public String channelId;//频道Id
    public String sourceTag;
    /**
     * Shown or hidden by loadFloatingEntrance and hidden by the close button.
     */
    public FrameLayout luckyLayout;
    public ImageView closeLuckyView, luckyDrawButton;
    /**
     * Entrance data behind the floating image; while null, tapping the image launches nothing.
     */
    public ActivityEntranceEntity.FloatingBean floatingInfo;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews has to run before bindListeners, since every listener is attached to a view or
        // adapter created there.
        View rootView = inflater.inflate(R.layout.fragment_headline_news, container, false);
        updateLanguageCode();
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        // Pull-to-refresh re-requests the first page through refreshData.
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData(refreshLayout);
            }
        });

        // Load-more fires near the list end; initViews leaves it disabled until a full load
        // succeeds.
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);

        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List newData = adapter.getData();
                // Guards stale positions: a tap at or past the data size returns, and negative
                // positions are skipped below.
                if (newData.size() <= position) return;
                if (position >= 0) {
                    NewsListEntity newsEntity = (NewsListEntity) newData.get(position);
                    RouterUtils.routeNewsListWithTitles(activity, newsEntity, columnId, columnType);
                    // Read marks are kept only for items with an id and neither of the two
                    // excluded classify codes; the redraw adds the header count because adapter
                    // rows include headers, so with one header data position 3 redraws row 4.
                    if (!StringUtil.isEmptyOrNull(newsEntity.getId())
                            && !"zddlf".equals(newsEntity.getClassify())
                            && !"swiperbar".equals(newsEntity.getClassify())) {
                        ReadRecordUtil.markRead(newsEntity.getId());
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }
            }
        });

        newsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Two child views are handled: the speech icon starts list playback, and the
                // hot-topic "more" link switches tabs.
                int viewId = view.getId();
                if (viewId == R.id.iv_logo_speak) {
                    // Without a network connection the tap only shows a toast, and the speak
                    // controls stay unchanged.
                    if (!NetWorkUtil.isNetworkConnected(activity)) {
                        ToastUtils.show(cn.jzvd.R.string.video_loading_faild);
                        return;
                    }

                    if (adapter.getData().size() > position) {
                        // Queues the tapped item and everything after it: with 20 items, tapping
                        // position 5 passes items 5 to 19, along with the page index and channel
                        // data.
                        List<NewsListEntity> data = adapter.getData().subList(position, adapter.getData().size());
                        TextSpeechManager.INSTANCE.startListPlayback(data, pageIndex, channelId, channelName, parentId, sourceTag, getSpeechSource());
                    }

                    ((BaseActivity) activity).updateSpeakControls(true, false);
                } else if (viewId == R.id.tv_more_item_hot_topic) {
                    // The classify code picks the channel passed to switchToFragment; any other
                    // code passes an empty string, and nothing happens unless the host is
                    // MainActivity.
                    NewsListEntity entity = (NewsListEntity) adapter.getItem(position);
                    String channel2 = "";
                    if ("rdzt".equals(entity.getClassify())) {
                        channel2 = "zy";
                    } else if ("rdzb".equals(entity.getClassify())) {
                        channel2 = "zb";
                    }
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).switchToFragment(NewsFragment.class, channel2);
                    }
                }
            }
        });

        //视频开关start
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is acted on, so playback decisions happen once scrolling
                // stops rather than on every frame.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //Wifi 自动播放
                        if (NetUtil.getNetworkType(activity) == NetUtil.NETWORK_WIFI) {
                            boolean isPlayWith3G = SPUtil.getBoolean(activity, "wifi_autoplay", false);
                            if (isPlayWith3G && TextSpeechManager.INSTANCE.getState().equals("2")) playVisibleVideo(recyclerView, true);
                        } else {
                            if (NetUtil.getNetworkType(activity) == NetUtil.NETWORK_NONE) JZVideoPlayer.releaseAllVideos();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The visible range is refreshed only on wifi with the preference on; otherwise
                // visibleItemCount keeps its last value, and while it is 0 playVisibleVideo checks
                // no rows. Example: first 3 and last 7 give 5 rows.
                if (NetUtil.getNetworkType(activity) == NetUtil.NETWORK_WIFI) {
                    boolean playWith3G = SPUtil.getBoolean(activity, "wifi_autoplay", false);
                    if (playWith3G) {
                        // 计算屏幕中第一个可见项的位置
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        // 计算屏幕中最后一个可见项的位置
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        visibleItemCount = lastVisiblePosition - firstVisiblePosition + 1;
                    }
                }
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a detached row's player holds the source now playing, all videos are
                // released, unless the current player's screen value is 2 or the fragment is not
                // resumed.
                JZVideoPlayerStandard videoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.video_player);
                if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                    if (JZUtils.dataSourceObjectsContainsUri(videoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                        if (currentJzvd != null && currentJzvd.currentScreen != 2 && isResumed()) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
        //视频开关end

        closeLuckyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls have to pair, which is why the jump
                // branch below calls exit before its early return.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The static flag keeps later loadFloatingEntrance results from showing the layout
                // again.
                AppConstant.floatingClosed = true;
                luckyLayout.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        luckyDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (floatingInfo != null) {
                    String classify = floatingInfo.getRedirectType();
                    String redirect = floatingInfo.getRedirect();
                    String id = floatingInfo.getId();
                    Intent intent = null;
                    // Article-like types pass the redirect as "id"; the lottery and web-topic
                    // types pass the redirect as "isLinked" and the entrance's own id as "id".
                    if ("zw".equals(classify) || "pic".equals(classify) || "sp".equals(classify) || "zwsp".equals(classify)) {
                        intent = new Intent(activity, NewsZwDetailsActivity.class);
                        intent.putExtra("id", redirect);
                    } else if ("zb".equals(classify)) { // 直播
                        intent = new Intent(activity, LiveActivity.class);
                        intent.putExtra("id", redirect);
                    } else if ("zy".equals(classify)) { // 专题
                        intent = new Intent(activity, NewsZTActivity.class);
                        intent.putExtra("id", redirect);
                    } else if ("hotnewszy".equals(classify)) { // 滚动专题
                        intent = new Intent(activity, NewsZTScrollActivity.class);
                        intent.putExtra("id", redirect);
                    } else if ("duiba".equals(classify)) { // 兑吧抽奖
                        intent = new Intent(activity, EventActivity.class);
                        intent.putExtra("isLinked", redirect);
                        intent.putExtra("id", id);
                    } else if ("zt".equals(classify)) { // 网页专题
                        // A redirect starting with "jump:" has that prefix removed, and the rest
                        // is opened as a URI with ACTION_VIEW in a new task instead of the in-app
                        // web screen.
                        if (redirect != null && redirect.startsWith("jump:")) {
                            Uri uri = Uri.parse(redirect.replace("jump:", ""));
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        intent = new Intent(activity, NewsZTWebActivity.class);
                        intent.putExtra("isLinked", redirect);
                        intent.putExtra("id", id);
                    }
                    // An unrecognised redirect type leaves intent null, so nothing is started;
                    // every launched intent also carries the classify and a fixed "from" value.
                    if (intent != null) {
                        intent.putExtra("classify", classify);
                        intent.putExtra("from", "12");
                        activity.startActivity(intent);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * 刷新数据
     */
    private void refreshData(@NonNull final RefreshLayout refreshLayout) {
        // 记录请求开始时间
        final long startRequestTime = System.currentTimeMillis();
        // Full refresh through requestData; the start time is captured so the hint can be held
        // back until about one second after the request began.
        requestData(new GetDataCallBack() {
            @Override
            public void onError(ApiException e) {
                // 刷新完成
                refreshLayout.o();
                // On failure the error goes to the hint view; the list, page index and load-more
                // state are left unchanged.
                NetUtil.showNetworkError(refreshHintView, activity, e);
                setPrepared(false);
            }

            @Override
            public void onSuccess(List<NewsListEntity> newsData) {
                // 隐藏骨架屏
                skeletonScreen.hide();
                // The skeleton is hidden and the lazy-load flags are updated before the list is
                // replaced.
                setSuspended(true);
                setPrepared(false);

                //计算更新内容数量
                newItemCount = newsData.size();

                //遍历新数据有哪些在Adapter存在
                for (int i = 0; i < newsAdapter.getData().size(); i++) {
                    // Starts from the new size and subtracts one for each new item whose non-null
                    // id equals an existing item's id: 20 fetched with 15 already shown leaves 5.
                    for (int j = 0; j < newsData.size(); j++) {
                        if (newsData.get(j).getId() != null && newsData.get(j).getId().equals(((NewsListEntity) newsAdapter.getData().get(i)).getId())) {
                            newItemCount--;
                        }
                    }
                }

                // 重置列表数据
                newsList.clear();
                // Replaces the contents rather than appending, so the refresh discards pages
                // loaded earlier.
                newsList.addAll(newsData);
                newsAdapter.setNewData(newsList);

                //延时需要减掉请求网络时间，最多延时1s，保证视觉效果。
                refreshHintView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新完成
                        refreshLayout.h(0);
                        // A positive count is formatted into the simplified or traditional hint;
                        // if textFont matches neither, the text stays as it was but is still
                        // shown, and zero or fewer shows the fixed up-to-date text.
                        if (newItemCount > 0) {
                            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) { //判断简繁体
                                refreshHintView.setText(String.format(activity.getResources().getString(R.string.j_update_news_hint), newItemCount));

                            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) { //判断简繁体
                                refreshHintView.setText(String.format(activity.getResources().getString(R.string.f_update_news_hint), newItemCount));
                            }
                        } else {
                            refreshHintView.setText("已是最新");
                        }
                        refreshHintView.setVisibility(View.VISIBLE);
                        Utils.animateHint(refreshHintView);
                    }
                }, Math.max(0, 1000 - (int) (System.currentTimeMillis() - startRequestTime)));
                // 重置页索引
                pageIndex = 2;
                //重置Adapter 状态
                newsAdapter.setEnableLoadMore(true);
            }
        });
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Asks for pageIndex with the current list; success appends the rows and advances the
        // page, so the next request asks for the page after it.
        requestMoreData(new GetDataCallBack() {
            @Override
            public void onSuccess(List<NewsListEntity> newsData) {
                // 将新加载的数据添加到列表中
                newsAdapter.addData(newsData);
                // 页索引加一
                pageIndex++;
                // 加载完成
                newsAdapter.loadMoreComplete();
            }

            @Override
            public void onError(ApiException e) {
                // Error code 6 ends load-more via loadMoreEnd without an error message; any other
                // code marks the load as failed and shows the error. The page index is not
                // advanced, so a retry asks for the same page.
                if (e.getCode() == 6) {
                    newsAdapter.loadMoreEnd();
                } else {
                    newsAdapter.loadMoreFail();
                    NetUtil.showNetworkError(refreshHintView, activity, e);
                }
            }
        }, pageIndex, newsList);

    }

    /**
     * 播放屏幕中间的视频
     */
    public void playVisibleVideo(RecyclerView recyclerView, boolean releaseIfNone) {
        // Walks child views by attached-child index (not adapter position) over the first
        // visibleItemCount children, and plays the first visible player that covers the screen
        // center.
        for (int i = 0; i < visibleItemCount; i++) {
            if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.video_player) != null) {
                JZVideoPlayerStandard videoPlayer = (JZVideoPlayerStandard) recyclerView.getChildAt(i)
                        .findViewById(R.id.video_player);
                if (videoPlayer.getVisibility() == View.VISIBLE) {
                    videoPlayer.getGlobalVisibleRect(new Rect());
                    int height = videoPlayer.getHeight();
                    int[] location = new int[2];
                    videoPlayer.getLocationInWindow(location);
                    int top = location[1];
                    // The player qualifies if the screen's center line falls within its window
                    // bounds widened by 20dp on each side: on a 1920 px screen the center is 960,
                    // and a player at top 800 with height 300 and a 60 px margin covers 740 to
                    // 1160, so it plays.
                    int screenHeight = ScreenUtil.getScreenHeight();
                    int margin = UIUtils.dip2px(activity, 20.0f);
                    int center = screenHeight / 2;
                    // 屏幕中线落在播放器范围内
                    if (center > top - margin && center < top + height + margin) {
                        // Playback starts only when the player's state is not 3; either way the
                        // method returns on the first centered player, so no release follows.
                        if (videoPlayer.currentState != 3) {
                            if (videoPlayer instanceof ListLiveVideoPlayer) {
                                ((ListLiveVideoPlayer) videoPlayer).ae();
                            } else if (videoPlayer instanceof ListNormalVideoPlayer) {
                                ((ListNormalVideoPlayer) videoPlayer).ae();
                            } else {
                                videoPlayer.startButton.performClick();
                            }
                        }
                        return;
                    }
                }
            }
        }
        // Reached only when no checked child was centered; the idle-scroll path passes true so
        // playback stops once the playing video leaves the center.
        if (releaseIfNone) {
            JZVideoPlayer.releaseAllVideos();
        }
    }


    private void initViews(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        // 设置Header
        refreshLayout.a((com.scwang.smartrefresh.layout.api.RefreshHeader) new RefreshHeader(activity));

        recyclerView = (RecyclerView) view.findViewById(com.cns.mc.international.R.id.recyclerView);
        refreshHintView = (TextView) view.findViewById(R.id.xw_refesh);

        // 设置列表布局
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the shared newsList and the channelId value at this moment.
        newsAdapter = new NewsListAdapter(newsList, activity, channelId);
        newsAdapter.setLoadMoreView(new LoadMoreFooter());

        // Load-more stays off until a full load succeeds, so the skeleton rows never trigger a
        // page request.
        newsAdapter.setEnableLoadMore(false);

        // Shows ten placeholder rows over the list while the adapter is empty; only the success
        // handlers of the three full-load paths hide it, so an error leaves the skeleton in place.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(newsAdapter)
                .shimmer(false)
                .angle(20)
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.item_skeleton_news)
                .show();

        // 悬浮框控件
        luckyLayout = (FrameLayout) view.findViewById(R.id.ll_lucky);
        closeLuckyView = (ImageView) view.findViewById(R.id.iv_close_lucky);
        luckyDrawButton = (ImageView) view.findViewById(R.id.lucky_draw_btn);

        // Runs after the views exist but before bindListeners, so subclass setup here happens
        // before any listener fires.
        onViewsInitialized();
    }

    public void onViewsInitialized() {
    }

    /**
     * Used only by lazyLoad as its first data source.
     */
    public abstract void requestNewData(GetDataCallBack callBack);

    /**
     * 懒加载
     */
    @Override
    public void lazyLoad() {
        // Tries requestNewData first and, if it fails, falls back to fetchInitialData; success
        // resets the list, enables load-more and sets the page index to 2, like the other full
        // loads.
        requestNewData(new GetDataCallBack() {
            @Override
            public void onError(ApiException e) {
                fetchInitialData();
            }

            @Override
            public void onSuccess(List<NewsListEntity> newsData) {
                // 隐藏骨架屏
                skeletonScreen.hide();

                // 重置列表数据
                newsList.clear();
                newsList.addAll(newsData);
                newsAdapter.setNewData(newsList);
                newsAdapter.setEnableLoadMore(true);
                refreshLayout.i();
                setPrepared(false);
                setSuspended(true);
                // 重置页索引
                pageIndex = 2;
            }
        });
    }

    @Override
    protected void loadData() {
        fetchInitialData();
    }

    /**
     * Shared by loadData and the lazyLoad fallback; unlike refreshData it shows no hint, and on
     * error it calls setSuspended(false) where success calls setSuspended(true).
     */
    private void fetchInitialData() {
        requestData(new GetDataCallBack() {
            @Override
            public void onSuccess(List<NewsListEntity> newsData) {
                setSuspended(true);
                setPrepared(false);
                // 隐藏骨架屏
                skeletonScreen.hide();

                // 重置列表数据
                newsList.clear();
                newsList.addAll(newsData);
                newsAdapter.setNewData(newsList);
                // 重置页索引
                pageIndex = 2;
                newsAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onError(ApiException e) {
                setPrepared(false);
                setSuspended(false);
                NetUtil.showNetworkError(refreshHintView, activity, e);
            }
        });
    }

    /**
     * Implementations should call callBack with the rows of currentPage; an ApiException with code
     * 6 ends paging.
     */
    protected abstract void requestMoreData(GetDataCallBack callBack, int currentPage, List<NewsListEntity> currentDataList);

    /**
     * Full first-page request used by refresh and initial load; its result replaces the whole
     * list.
     */
    protected abstract void requestData(GetDataCallBack callBack);

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Skipped until the views exist; otherwise the list jumps to its top each time the
        // fragment is shown.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.i();
        }
    }

    /**
     * 创建View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 销毁View
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the base class's rootView from its current parent after the view is destroyed.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    protected void updateLazyLoad(boolean isLazyLoad) {
        super.updateLazyLoad(isLazyLoad);
        // While lazy loading is on, the adapter is registered on the default EventBus and this
        // fragment observes speech state, with animations refreshed at once from the current
        // state; turning it off undoes both, so the calls stay paired.
        if (isLazyLoad) {
            if (newsAdapter != null) EventBus.getDefault().register(newsAdapter);
            refreshSpeakAnimations(!TextSpeechManager.INSTANCE.getState().equals("0"));
            TextSpeechManager.INSTANCE.addObserver(this);
        } else {
            if (newsAdapter != null) EventBus.getDefault().unregister(newsAdapter);
            TextSpeechManager.INSTANCE.deleteObserver(this);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // 语音状态变化
        if (arg instanceof String) {
            String flag = (String) arg;
            switch (flag) {
                case "0":
                    refreshSpeakAnimations(false);
                    break;
                case "1":
                    refreshSpeakAnimations(true);
                    break;
                case "2":
                    refreshSpeakAnimations(true);
                    break;
            }

        } else if (arg instanceof SpeakContentEntity) {
            // 刷新动画
            refreshSpeakAnimations(false);
        }
    }

    /**
     * 刷新语音动画
     */
    private void refreshSpeakAnimations(boolean pause) {
        // Only rows on screen are updated; layout positions are turned into data indexes by
        // subtracting the header count, and header rows and rows with no bound view are skipped.
        if (newsAdapter != null && newsAdapter.getData().size() > 0 && recyclerView != null) {
            int first = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
            int last = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                if (i - newsAdapter.getHeaderLayoutCount() < 0) continue; // 如有Header跳过
                View view = recyclerView.getLayoutManager().findViewByPosition(i);
                if (view == null) continue;
                SpeakAnimView anim = (SpeakAnimView) view.findViewById(R.id.speak_anim);
                ImageView icon = (ImageView) view.findViewById(R.id.iv_logo_speak);
                NewsListEntity entity = (NewsListEntity) newsAdapter.getItem(i - newsAdapter.getHeaderLayoutCount());
                if (entity != null) {
                    // A row with both views is a speech-capable layout: it animates only when not
                    // paused, the manager's keyword equals channelId, and the current entity's id
                    // equals this item's id; otherwise the icon shows, and both are hidden for
                    // unspeakable items.
                    if (anim != null && icon != null) { // 为null 为自动阅读Item
                        if (isSpeakable(entity)) {
                            SpeakContentEntity currentEntity = TextSpeechManager.INSTANCE.getCurrentEntity();
                            boolean isCurrentList = TextSpeechManager.INSTANCE.getKeyword() != null && TextSpeechManager.INSTANCE.getKeyword().equals(channelId);
                            if (pause || !isCurrentList || currentEntity == null || entity.getId() == null || !entity.getId().equals(currentEntity.getId())) {
                                anim.stop();
                                anim.setVisibility(View.GONE);
                                icon.setVisibility(View.VISIBLE);
                            } else {
                                anim.start();
                                anim.setVisibility(View.VISIBLE);
                                icon.setVisibility(View.GONE);
                            }
                        } else {
                            anim.stop();
                            anim.setVisibility(View.GONE);
                            icon.setVisibility(View.GONE);
                        }
                        updateTitleStyle(view, entity);
                    } else if ("zddlf".equals(entity.getClassify())) {
                        RecyclerView horizontalScrollRecyclerView = (RecyclerView) view.findViewById(com.cns.mc.international.R.id.horizontal_recyclerView);
                        if (horizontalScrollRecyclerView != null) {
                            horizontalScrollRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新标题UI
     */
    private void updateTitleStyle(View view, NewsListEntity entity) {
        // Layouts use different title ids, so they are tried in order and the first found wins; a
        // row with none of them keeps its style.
        TextView titleView = (TextView) view.findViewById(R.id.text_title); // 普通Item标题
        if (titleView == null) titleView = (TextView) view.findViewById(R.id.large_title); // 单大图标题
        if (titleView == null) titleView = (TextView) view.findViewById(R.id.left_title); // 单右图标题
        if (titleView == null) titleView = (TextView) view.findViewById(R.id.images_title); // 多图标题
        if (titleView == null) titleView = (TextView) view.findViewById(R.id.two_images_title); // 双图标题
        if (titleView == null) return;
        if (ReadRecordUtil.isRead(entity.getId())) {
            // API 23 and later use the single-argument setTextAppearance; older versions need the
            // Context overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setTextAppearance(R.style.ListTitleRead);
            } else {
                titleView.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setTextAppearance(R.style.ListTitleNormal);
            } else {
                titleView.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }
    }

    /**
     * 检测Item是否支持自动阅读和语音阅读
     */
    private boolean isSpeakable(NewsListEntity entity) {
        // 繁体字无语音合成功能
        if (!AppConstant.jianLanguage.equals(AppApplication.textFont)) return false;
        // Speakable means simplified language, a non-null item, content or an audio URL present,
        // and classify "zw" or "zwsp"; a "zw" item with empty content but an audio URL qualifies.
        if (entity == null) return false;
        if (StringUtil.isEmptyOrNull(entity.getContent()) && StringUtil.isEmptyOrNull(entity.getAudioUrl())) return false;
        String classify = entity.getClassify();
        return "zw".equals(classify) || "zwsp".equals(classify);
    }

    /**
     * Shared by all four request paths: onSuccess data is copied into newsList or appended, and
     * onError receives the ApiException whose code decides load-more handling.
     */
    public interface GetDataCallBack {
        void onError(ApiException e);

        void onSuccess(List<NewsListEntity> data);
    }

    /**
     * Shows the floating image only when the response has floating data and the user has not
     * closed it; every other outcome, errors included, hides the layout and clears floatingInfo so
     * taps do nothing.
     */
    public void loadFloatingEntrance() {
        new GetActivityEntranceApi(activity).load(new CallBack<ActivityEntranceEntity>() {
            @Override
            public void onSuccess(ActivityEntranceEntity entranceEntity) {
                if (entranceEntity.getFloating() != null && !AppConstant.floatingClosed) {
                    GlideHelper.loadImage(activity, entranceEntity.getFloating().getPicture(), R.drawable.placeholder_default_float, luckyDrawButton);
                    luckyLayout.setVisibility(View.VISIBLE);
                    floatingInfo = entranceEntity.getFloating();
                } else {
                    floatingInfo = null;
                    luckyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                floatingInfo = null;
                luckyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置headView
     */
    public void addHeaderView(View view) {
        // Keeps at most one header by clearing existing ones first; the header count feeds the
        // position offsets in the click and animation code.
        newsAdapter.removeAllHeaderView();
        newsAdapter.addHeaderView(view);
    }

    /**
     * 移除所有Head
     */
    public void removeAllHeaders() {
        // Clears every header, so list positions map to data indexes with no offset.
        newsAdapter.removeAllHeaderView();
    }

    /**
     * 移除Head
     */
    public void removeHeader(View view) {
        // Removes only the given view; other headers stay and still shift positions.
        newsAdapter.removeHeaderView(view);
    }

    /**
     * Passed to TextSpeechManager with each list playback started from the speech icon.
     */
    public abstract int getSpeechSource();
}
