/*
 * Shows a news feed built from the user's subscribed sites, or, when nothing is subscribed, a
 * no-subscription layout with a recommendation view bound from a separate entity. The first load
 * comes from lazyLoad, which tries a cached list and falls back to loadSubscribedNews.
 * loadSubscribedNews runs again on resume, on unhide, on lazy-load updates and on subscription
 * events. Pull-to-refresh and load-more fetch pages with the subscribed site names grouped by four
 * type keys, and pageIndex is the shared page counter. A location banner offers to subscribe the
 * site whose name appears in the user's city. EventBus events and TextSpeechManager state changes
 * drive the speak animation and title styles of visible rows, and on WiFi with autoplay the video
 * nearest the screen's middle plays once scrolling stops.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.api.CallBack;
import com.api.entity.NewsListEntity;
import com.api.entity.SpeakContentEntity;
import com.api.entity.SubscribeEntity;
import com.api.exception.ApiException;
import com.api.service.GetDyListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.SubcribeActivity;
import com.calbedor.bj.zxs.adapter.NewsListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.base.BaseLazyFragment;
import com.calbedor.bj.zxs.db.MySubscribeDataManager;
import com.calbedor.bj.zxs.event.CancelDingYueEvent;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.netstate.NetWorkUtil;
import com.calbedor.bj.zxs.presenter.TextSpeechManager;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UIUtils;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.MySubscribeView;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.SpeakAnimView;
import com.calbedor.bj.zxs.view.SubscribeCommondView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订阅
 */

@NBSInstrumented
public class MySubscribeFragment extends BaseLazyFragment implements View.OnClickListener, Observer {
    private static final String KEY_CHANNEL = "channel";
    private TextView noSubscribeText,getMoreView;
    private RecyclerView recyclerView;
    /**
     * Filled from getDifangList in onResume; hasMatchingSubscribe and cancelMatchingSubscribe
     * iterate it, so they rely on onResume having run before them.
     */
    private List<SubscribeEntity> subscribeEntities;
    private RelativeLayout recommendBg;
    private TextView dingyueButton;
    private ImageView closeButton;
    private TextView tipText;
    /**
     * Read in onResume from Utils.getLocationCity; an empty value hides the location banner in
     * updateTipVisibility and is also concatenated into tipText by refreshTexts.
     */
    private String cityName;
    private SubscribeCommondView subscribeCommonView;
    private MySubscribeView subscribeView;
    private View contentView;
    private NewsListAdapter adapter;
    private NestedScrollView noSubscribeLayout;
    private TextView subscribeSuccessText,refreshHintText;
    private String channel, channelName;
    private LinearLayoutManager layoutManager;
    // 第一个可见的item的位置
    private int firstVisiblePosition;
    // 单屏可见的项目
    private int visibleItemCount;
    // 最后一个可见Item的位置
    private int lastVisiblePosition;
    /**
     * Page number the next load-more request asks for. It is set to 2 once page 1 is shown and
     * incremented after each non-empty page. It is also passed to TextSpeechManager when list
     * playback starts.
     */
    private int pageIndex = 1;
    private LinearLayout subscribeTipLayout;
    private SmartRefreshLayout refreshLayout;
    private SubscribeDataManager dataManager;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views and arguments must be in place before the adapter is built, because the
        // adapter takes channel and initListeners attaches listeners to views, the adapter and
        // recyclerView.
        contentView = inflater.inflate(R.layout.fragment_zhandian_list, container, false);
        initArguments();
        initViews();
        // The adapter starts with no data, and load-more stays off until one of the list loads
        // succeeds and turns it on, so an empty list cannot trigger a page request.
        adapter = new NewsListAdapter(null, activity, channel);
        adapter.setLoadMoreView(new LoadMoreFooter());
        adapter.setEnableLoadMore(false);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        subscribeView = new MySubscribeView(activity);
        dataManager = SubscribeDataManager.getInstance();
        // Must run after the adapter and recyclerView exist, since it registers click, load-more
        // and scroll listeners on both.
        initListeners();
        return contentView;
    }

    private void initArguments() {
        // Without a bundle, channel and channelName stay null; channel is later compared with the
        // speech keyword in updateSpeakAnim.
        Bundle arguments = getArguments();
        if (arguments != null) {
            channel = arguments.getString(KEY_CHANNEL);
            channelName = arguments.getString("cname");
        }
    }

    @Override
    public void lazyLoad() {
        // lazyLoad uses the cached path, while loadData always goes straight to the network
        // through loadSubscribedNews.
        loadSubscribeContent();

    }

    @Override
    protected void loadData() {
        loadSubscribedNews();
    }


    /**
     * 加载内容
     */
    public void loadSubscribeContent() {
        // A non-empty subscribed list selects the feed layout; otherwise the no-subscription
        // layout with the recommendation view is shown.
        if (SubscribeDataManager.getInstance().getSubscribedList().size() > 0) {// 已经订阅过
            // Adds or refreshes the subscription header and switches the layouts before the list
            // arrives, so the header shows even while the request is pending.
            updateSubscribeView();
            subscribeCommonView.setVisibility(View.GONE);
            new GetDyListApi(activity).loadCachedDyList(new CallBack<List<NewsListEntity>>() {
                @Override
                public void onSuccess(List<NewsListEntity> data) {
                    adapter.setEnableLoadMore(true);
                    refreshLayout.c(true);
                    adapter.setNewData(data);
                    subscribeTipLayout.setVisibility(View.GONE);
                    refreshLayout.i();
                    // The cached list is page 1, so the next load-more asks for page 2.
                    pageIndex = 2;
                }

                @Override
                public void onError(ApiException e) {
                    // A failed initial fetch falls back to loadSubscribedNews, which requests the list
                    // again using the subscribed site names.
                    loadSubscribedNews();
                }
            });
        } else {// 从未订阅过
            refreshLayout.setVisibility(View.GONE);
            noSubscribeLayout.setVisibility(View.VISIBLE);
            // The cached recommendation entity is shown only when its getZdDlfList is non-empty;
            // otherwise the recommendation view stays hidden.
            new GetDyListApi(activity).loadCachedDlfEntity(new CallBack<NewsListEntity>() {
                @Override
                public void onSuccess(NewsListEntity newsListEntity) {
                    if (newsListEntity.getZdDlfList() != null && newsListEntity.getZdDlfList().size() > 0) {
                        subscribeCommonView.setVisibility(View.VISIBLE);
                        subscribeCommonView.bindData(newsListEntity);
                    } else {
                        subscribeCommonView.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onError(ApiException e) {
                    subscribeCommonView.setVisibility(View.GONE);
                }
            });
            // loadSubscribedNews makes its own fetchDlfEntity request in this state. Both callbacks write
            // subscribeCommonView, so the response that arrives later decides what is shown.
            loadSubscribedNews();
        }
    }

    private void initViews() {
        // Looks up every view this fragment later touches from contentView; calls on these fields
        // before this method would hit null.
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.a((com.scwang.smartrefresh.layout.api.RefreshHeader) new RefreshHeader(activity));
        refreshLayout.b(false);
        refreshLayout.c(false);
        noSubscribeLayout = (NestedScrollView) contentView.findViewById(R.id.no_dingyue);
        subscribeCommonView = (SubscribeCommondView) contentView.findViewById(R.id.subscribeV);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rcvSubscribe);
        noSubscribeText = (TextView) contentView.findViewById(R.id.no_s);
        getMoreView = (TextView) contentView.findViewById(R.id.getmore);
        recommendBg = (RelativeLayout) contentView.findViewById(R.id.tuijian_bg);
        dingyueButton = (TextView) contentView.findViewById(R.id.dingyue);
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        tipText = (TextView) contentView.findViewById(R.id.tishi);
        subscribeSuccessText = (TextView) contentView.findViewById(R.id.mSubscribeSuccess);
        subscribeTipLayout = (LinearLayout) contentView.findViewById(R.id.mSubscribeTipLl);
        refreshHintText = (TextView) contentView.findViewById(R.id.xw_refesh);
    }

    private void initListeners() {
        getMoreView.setOnClickListener(this);
        dingyueButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        subscribeTipLayout.setOnClickListener(this);
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
        // Opens the tapped item and marks it read; see handleItemClick.
        adapter.setOnItemClickListener(this::handleItemClick);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_logo_speak:
                        // With no network the tap only shows a toast, and the speak controls are
                        // left unchanged.
                        if (!NetWorkUtil.isNetworkAvailable(activity)) {
                            ToastUtils.show(cn.jzvd.R.string.video_loading_faild);
                            return;
                        }
                        // Playback starts at the tapped item and runs to the end of the loaded
                        // list; with 10 items and a tap on position 3, items 3 to 9 are queued.
                        if (adapter.getData().size() > position) {
                            TextSpeechManager.INSTANCE.startListPlayback(adapter.getData().subList(position, adapter.getData().size()), pageIndex, channel, channelName, "", "", 6);
                        }
                        ((BaseActivity) activity).updateSpeakControls(true, false);
                        break;
                    case R.id.tv_more_item_hot_topic: //点击热点专题进入频道
                        NewsListEntity newsListEntity = (NewsListEntity) adapter.getItem(position);
                        // This local variable shadows the channel field: classify "rdzt" gives
                        // "zy", "rdzb" gives "zb", and any other classify leaves the empty string.
                        String channel = "";
                        if ("rdzt".equals(newsListEntity.getClassify())) //移步进入专题
                            channel = "zy";
                        else if ("rdzb".equals(newsListEntity.getClassify()))
                            channel = "zb";
                        // The switch happens only when the host is MainActivity; in any other host
                        // the tap does nothing.
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).switchToFragment(NewsFragment.class, channel);
                        }
                        break;
                }

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so video handling waits until
                // scrolling stops. Autoplay needs WiFi, the wifi_autoplay setting and speech state
                // "2", and with no network every video is released.
                if (newState == 0) {
                    if (NetUtil.getNetworkType(activity) == NetUtil.NETWORK_WIFI) {
                        if (SPUtil.getBoolean(activity, "wifi_autoplay", false) && TextSpeechManager.INSTANCE.getState().equals("2")) {
                            playVisibleVideo(recyclerView, true);
                        }
                    } else if (NetUtil.getNetworkType(activity) == NetUtil.NETWORK_NONE) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (NetUtil.getNetworkType(activity) == NetUtil.NETWORK_WIFI) {
                    if (SPUtil.getBoolean(activity, "wifi_autoplay", false)) {
                        // Records the visible range for playVisibleVideo. It is updated only on
                        // WiFi with autoplay on, so otherwise visibleItemCount keeps its last
                        // value, which starts at 0 and makes the loop there do nothing.
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        visibleItemCount = lastVisiblePosition - firstVisiblePosition + 1;
                    }
                }
            }
        });
    }

    /**
     * 跳转到新闻详情
     */
    private void handleItemClick(BaseQuickAdapter helper, View convertView, int position) {
        // The list is read from the adapter given to the callback, and a position past its end is
        // ignored before routing.
        List<NewsListEntity> datas = helper.getData();
        if (datas.size() <= position) return;

        if (position >= 0) {
            NewsListEntity newsListEntity = datas.get(position);

            RouterUtils.routeNewsList(activity, newsListEntity);
            // Rows without an id and "zddlf" rows are routed but never recorded as read.
            if (!StringUtil.isEmptyOrNull(newsListEntity.getId()) && !"zddlf".equals(newsListEntity.getClassify())) {
                ReadRecordUtil.markRead(newsListEntity.getId());
                // Adapter positions count header views before data rows, so with one subscription
                // header the data row at 2 is redrawn at adapter position 3.
                helper.notifyItemChanged(position + helper.getHeaderLayoutCount());
            }
        }
    }

    /**
     * 逐个判断容器内Video的可见性
     */
    public void playVisibleVideo(RecyclerView recyclerView, boolean needAutoPlay) {
        // Walks the first visibleItemCount child views of the RecyclerView, skipping children that
        // are missing or contain no video_player view.
        for (int i = 0; i < visibleItemCount; i++) {
            if (recyclerView == null || recyclerView.getChildAt(i) == null) {
                continue;
            }
            if (recyclerView.getChildAt(i).findViewById(R.id.video_player) == null) {
                continue;
            }
            JZVideoPlayerStandard player = (JZVideoPlayerStandard) recyclerView.getChildAt(i).findViewById(R.id.video_player);
            Rect rect = new Rect();
            player.getGlobalVisibleRect(rect);
            int videoHeight = player.getHeight();
            int[] location = new int[2];
            player.getLocationInWindow(location);
            int videoTopY = location[1];
            int baseHeight = ScreenUtil.getRealScreenHeight(activity);
            // A 20dp margin widens each player's vertical span on both sides, so a player just
            // beyond the middle line still counts.
            int offsetY = UIUtils.dip2px(activity, 20.0F);

            // The player is chosen when the screen's vertical middle lies inside its padded span.
            // Example: screen height 1920 gives a middle of 960; top 800, height 400 and a 60px
            // margin give 740 < 960 < 1260, so it plays.
            if (baseHeight / 2 > videoTopY - offsetY && baseHeight / 2 < (videoTopY + videoHeight + offsetY)) {//播放已可见的Video,否则关闭当前播放
                if (player.currentState != 3) player.startButton.performClick();
                // Returning after the first match starts at most one player per call and skips the
                // release below.
                return;
            }
        }
        // Reached only when no visible player covers the middle; all videos are then released if
        // needAutoPlay is set.
        if (needAutoPlay) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    /**
     * 上拉加载
     */
    public void loadMoreData() {
        // Requests page pageIndex using the cname arrays of the four subscription types "huamei",
        // "difang", "qiaox" and "cnsproduct", the same arrays that refreshData and
        // loadSubscribedNews send.
        new GetDyListApi(activity).fetchDyListPage(pageIndex, dataManager.toCnameArray(MySubscribeDataManager.getInstance().queryByType("huamei")), dataManager.toCnameArray(MySubscribeDataManager.getInstance().queryByType
                ("difang")), dataManager.toCnameArray(MySubscribeDataManager.getInstance().queryByType("qiaox")), dataManager.toCnameArray(MySubscribeDataManager.getInstance().queryByType("cnsproduct")), new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> data) {
                // A non-empty page is appended and advances the counter, so from pageIndex 2 a
                // success moves it to 3; an empty page ends load-more and keeps the counter.
                if (data.size() > 0) {
                    adapter.addData(data);
                    pageIndex++;
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(ApiException e) {
                if (e.getCode() == 6) {    //没有更多数据情况

                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Reloads the first page from the network. It is called from loadData, onResume,
     * onHiddenChanged, updateLazyLoad, the tip-layout click, subscription events and the
     * cached-load error path.
     */
    public void loadSubscribedNews() {
        if (SubscribeDataManager.getInstance().getSubscribedList().size() > 0) {// 已经订阅过
            // Reset before the request so that the increment on success leaves 2 for the next
            // load-more.
            pageIndex = 1;
            updateSubscribeView();
            subscribeCommonView.setVisibility(View.GONE);
            new GetDyListApi(activity).fetchDyList(dataManager.toCnameArray(MySubscribeDataManager.getInstance().queryByType("huamei")), dataManager.toCnameArray(MySubscribeDataManager.getInstance().queryByType("difang")), dataManager
                    .toCnameArray(MySubscribeDataManager.getInstance().queryByType("qiaox")), dataManager.toCnameArray(MySubscribeDataManager.getInstance().queryByType("cnsproduct")), new CallBack<List<NewsListEntity>>() {
                @Override
                public void onSuccess(List<NewsListEntity> data) {
                    adapter.setEnableLoadMore(true);
                    refreshLayout.c(true);
                    adapter.setNewData(data);
                    subscribeTipLayout.setVisibility(View.GONE);
                    pageIndex++;
                }

                @Override
                public void onError(ApiException e) {
                    NetUtil.showNetworkError(refreshHintText, activity, e);
                }
            });
        } else {// 从未订阅过
            refreshLayout.setVisibility(View.GONE);
            noSubscribeLayout.setVisibility(View.VISIBLE);
            // Clearing the adapter drops rows left over from an earlier subscribed state, for
            // example after the last subscription is removed.
            adapter.setNewData(null);
            // This is the recommendation fetch; a network failure hides the recommendation view
            // and shows the error in refreshHintText.
            new GetDyListApi(activity).fetchDlfEntity(languageCode, new CallBack<NewsListEntity>() {
                @Override
                public void onSuccess(NewsListEntity newsListEntity) {
                    if (newsListEntity.getZdDlfList() != null && newsListEntity.getZdDlfList().size() > 0) {
                        subscribeCommonView.setVisibility(View.VISIBLE);
                        subscribeCommonView.bindData(newsListEntity);
                    } else {
                        subscribeCommonView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    subscribeCommonView.setVisibility(View.GONE);
                    NetUtil.showNetworkError(refreshHintText, activity, e);
                }
            });
        }
    }

    /**
     * 刷新
     */
    public void refreshData() {
        // The header is rebuilt from the current subscriptions before the request, so additions or
        // removals appear even if the fetch then fails.
        updateSubscribeView();
        new GetDyListApi(activity).fetchDyList(dataManager.toCnameArray(MySubscribeDataManager.getInstance().queryByType("huamei")), dataManager.toCnameArray(MySubscribeDataManager.getInstance().queryByType("difang")), dataManager.toCnameArray
                (MySubscribeDataManager.getInstance().queryByType("qiaox")), dataManager.toCnameArray(MySubscribeDataManager.getInstance().queryByType("cnsproduct")), new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> data) {
                refreshLayout.h(1000);//提升下拉加载的视觉效果,状态提示页
                int size = data.size();
                // Must run before setNewData, because showUpdateHint compares the incoming list
                // with the rows the adapter still holds.
                showUpdateHint(data, size);
                adapter.setEnableLoadMore(true);
                refreshLayout.c(true);
                adapter.setNewData(data);
                subscribeTipLayout.setVisibility(View.GONE);
                // The refresh has just loaded page 1, so the next load-more asks for page 2.
                // loadSubscribedNews reaches the same value by resetting to 1 and incrementing on success.
                pageIndex = 2;
            }

            @Override
            public void onError(ApiException e) {
                refreshLayout.e();
                NetUtil.showNetworkError(refreshHintText, activity, e);
            }
        });
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Scrolling back to the top happens only when there are subscriptions; in the
        // no-subscription layout nothing changes.
        if (recyclerView != null && SubscribeDataManager.getInstance().getSubscribedList().size()>0) {
            recyclerView.scrollToPosition(0);
            refreshLayout.i();
        }
    }

    private void updateSubscribeView() {
        // Makes the two layouts mutually exclusive: with no subscriptions the header is removed
        // and only noSubscribeLayout shows, otherwise only the refresh layout shows.
        List<SubscribeEntity> entities = SubscribeDataManager.getInstance().getSubscribedList();
        if (entities.size() < 1) {
            if (adapter.getHeaderLayoutCount() > 0) adapter.removeAllHeaderView();
            noSubscribeLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            subscribeView.setData(entities);
            // subscribeView is one instance reused as the header; setData updates it in place and
            // it is added only when no header exists, so repeated calls never stack headers.
            if (adapter.getHeaderLayoutCount() <= 0) {
                adapter.addHeaderView(subscribeView);
            }
            noSubscribeLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showUpdateHint(@NonNull List<NewsListEntity> newData, int newDataCount) {
        // Counts incoming items whose id matches no current row, using a nested scan over old and
        // new lists.
        List<NewsListEntity> oldData = adapter.getData();
        int oldDataCount = oldData.size();

        // Each matching old/new pair subtracts one. Example: old ids {a, b, c} and new ids {b, c,
        // d, e} give 4 - 2 = 2 new items for the hint.
        int count = newDataCount;
        for (int i = 0; i < oldDataCount; i++) {
            for (int j = 0; j < newDataCount; j++) {
                if ((newData.get(j).getId() != null) &&
                        (newData.get(j).getId().equals(oldData.get(i).getId()))) {
                    count -= 1;
                }
            }
        }

        if (count > 0) {
            // The hint text is set only for the two known font modes; under any other textFont the
            // previous text stays but is still shown and animated.
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                refreshHintText.setText(String.format(activity.getResources().getString(R.string.j_update_news_hint), count));
            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                refreshHintText.setText(String.format(activity.getResources().getString(R.string.f_update_news_hint), count));
            }
        } else {
            refreshHintText.setText("已是最新");
        }
        refreshHintText.setVisibility(View.VISIBLE);
        Utils.animateHint(refreshHintText);
    }


    @Override
    public void onResume() {
        super.onResume();
        // cityName and subscribeEntities must be read first, because refreshTexts and
        // updateTipVisibility use both.
        cityName = Utils.getLocationCity(activity);
        subscribeEntities = SubscribeDataManager.getInstance().getDifangList();
        refreshTexts();
        // 顶部提示
        updateTipVisibility();
        //当前站点需要更新,且还没更新显示了页面
        if (hasBeenVisibleFlag() && !isNeedLazyLoad()) {
            subscribeTipLayout.setVisibility(View.GONE);
            loadSubscribedNews();
        }
    }

    /**
     * 顶部提示区域
     */
    private void updateTipVisibility() {
        // The banner is hidden when it was closed earlier the same day, when no city is known, or
        // when hasMatchingSubscribe returns true.
        if (TimeUtil.isToday(SPUtil.getLong(activity, "local_zd_close_time", 0L))
                || TextUtils.isEmpty(cityName)
                || hasMatchingSubscribe()) {
            recommendBg.setVisibility(View.GONE);
        } else {
            recommendBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false only when a difang site's name appears in the city name and no subscribed
     * site's name appears in it. Example: city "A-City" with difang sites "A" and "B" gives false
     * unless a subscribed name is contained in "A-City". With no difang name matching, it returns
     * true, which hides the banner.
     */
    private boolean hasMatchingSubscribe() {
        for (int i = 0; i < subscribeEntities.size(); i++) {
            if (cityName.contains(subscribeEntities.get(i).getName())) {
                List<SubscribeEntity> dy = SubscribeDataManager.getInstance().getSubscribedList();
                for (int j = 0; j < dy.size(); j++) {
                    if (cityName.contains(dy.get(j).getName())) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Subscribes the first difang site whose name appears in the city name, unless it is already
     * subscribed, and stops at that first match either way.
     */
    private void cancelMatchingSubscribe(String cityName) {
        for (int i = 0; i < subscribeEntities.size(); i++) {
            SubscribeEntity entity = subscribeEntities.get(i);
            if (cityName.contains(entity.getName())) {
                if (!SubscribeDataManager.getInstance().getSubscribedList().contains(entity)) {
                    SubscribeDataManager.getInstance().subscribe(entity);
                    // The event carries null and notifies every registered subscriber, including
                    // onCancelDingYueEvent in this fragment, so views can react to the new
                    // subscription.
                    EventBus.getDefault().post(new CancelDingYueEvent(null));
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every path out of this method, including the early return, calls onClickEventExit to
        // match this enter call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.dingyue:
                cancelMatchingSubscribe(cityName);
                recommendBg.setVisibility(View.GONE);
                break;
            case R.id.close:
                recommendBg.setVisibility(View.GONE);
                // Storing the close time hides the banner for the rest of that day through the
                // isToday check in updateTipVisibility.
                SPUtil.putLong(activity, "local_zd_close_time", System.currentTimeMillis());
                break;
            case R.id.getmore:
                openSubscribeActivity();
                break;
            case R.id.mSubscribeTipLl:
                // With no network the tip stays visible and only a toast appears; otherwise the
                // tip is hidden and the first page reloads.
                if (NetUtil.getNetworkType(activity) == NetUtil.NETWORK_NONE) {
                    ToastUtils.show(R.string.net_error);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                subscribeTipLayout.setVisibility(View.GONE);
                loadSubscribedNews();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openSubscribeActivity() {
        activity.startActivity(SubcribeActivity.newIntent(activity, 2));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration lasts from attach to detach, so onCancelDingYueEvent and onChangeTextFont
        // receive events only in that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCancelDingYueEvent(CancelDingYueEvent event) {
        // Events arriving while the fragment is hidden or paused are ignored, and onResume or
        // onHiddenChanged reloads the list later.
        if (isVisible() && isResumed()) {
            int size = SubscribeDataManager.getInstance().getSubscribedList().size();

            if (event.isShowToast()) {//删除添加订阅的站点展示操作订阅的站点数
                if (subscribeTipLayout == null) return;
                if ((noSubscribeLayout == null)) return;
                // The tip appears while the no-subscription layout is visible or when at most one
                // site is subscribed; both views are null-checked because the event can arrive
                // before createContentView has run.
                if (noSubscribeLayout.getVisibility() == View.VISIBLE || size <= 1) {
                    subscribeTipLayout.setVisibility(View.VISIBLE);
                }
            } else {//删除当前站点刷新列表
                // With no subscriptions left, loadSubscribedNews switches to the no-subscription layout.
                if (size < 1) {
                    loadSubscribedNews();
                }
            }

            // The banner is rechecked after every handled event, since a subscription change can
            // make hasMatchingSubscribe return true.
            updateTipVisibility();
        }
    }

    /**
     * 字体变化
     */
    @Subscribe
    public void onChangeTextFont(ChangeTextFont changeTextFont) {
        // Relabels the static texts for the new font mode, then notifyDataSetChanged rebinds every
        // row; the adapter is null-checked because the event can arrive before createContentView.
        refreshTexts();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void updateLazyLoad(boolean needLazyLoad) {
        // The reload runs only when needLazyLoad is true and isNeedLazyLoad reports false after
        // the base class has handled the flag.
        super.updateLazyLoad(needLazyLoad);
        //当前站点需要更新,且还没更新显示了页面
        if (needLazyLoad && !isNeedLazyLoad()) {
            subscribeTipLayout.setVisibility(View.GONE);
            loadSubscribedNews();
        }
        if (needLazyLoad) {
            // The adapter's EventBus registration and the speech observer are added when
            // needLazyLoad is true and removed when it is false, so the two calls must stay
            // paired.
            if (adapter != null) EventBus.getDefault().register(adapter);
            // Syncs the animation with the speech state before observing, since no update call
            // arrives for a state that is already set.
            updateSpeakAnim(!TextSpeechManager.INSTANCE.getState().equals("0"));
            TextSpeechManager.INSTANCE.addObserver(this);
        } else {
            if (adapter != null) EventBus.getDefault().unregister(adapter);
            TextSpeechManager.INSTANCE.deleteObserver(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unhiding reloads only a fragment that has been visible before, so the first show is left
        // to the lazy-load path.
        if (!hidden && hasBeenVisibleFlag()) {
            //当前站点需要更新,且还没更新显示了页面
            subscribeTipLayout.setVisibility(View.GONE);
            loadSubscribedNews();
        }
    }

    public void refreshTexts() {
        // Any textFont other than the jian mode uses the f_ strings; cityName is placed between
        // the two location strings.
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            noSubscribeText.setText(activity.getResources().getString(R.string.j_nosubscriptions_and_clickaddmoresites));
            dingyueButton.setText(activity.getResources().getString(R.string.j_tosubscribeto));
            tipText.setText(activity.getResources().getString(R.string.j_location1) + cityName + activity.getResources().getString(R.string.j_location2));
        } else {
            noSubscribeText.setText(activity.getResources().getString(R.string.f_nosubscriptions_and_clickaddmoresites));
            dingyueButton.setText(activity.getResources().getString(R.string.f_tosubscribeto));
            tipText.setText(activity.getResources().getString(R.string.f_location1) + cityName + activity.getResources().getString(R.string.f_location2));
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // States "1" and "2" both call updateSpeakAnim(true), "0" calls it with false, and a
        // SpeakContentEntity argument also calls it with false; other values are ignored.
        if (arg instanceof String) {
            String state = (String) arg;
            switch (state) {
                case "0":
                    updateSpeakAnim(false);
                    break;
                case "1":
                    updateSpeakAnim(true);
                    break;
                case "2":
                    updateSpeakAnim(true);
                    break;
            }
        }else if(arg instanceof SpeakContentEntity){
            updateSpeakAnim(false);
        }
    }

    /**
     * 按下播报图标后显示播报动画
     * 播报停止后停止动画
     */
    private void updateSpeakAnim(boolean playable) {
        // Touches only rows the layout manager currently has views for; items off screen are
        // styled when they are bound.
        if(adapter == null ||adapter.getData().size() <= 0){
            return;
        }
        if (recyclerView != null) {
            LinearLayoutManager gridlayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = gridlayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                // Layout positions include header views, so they are shifted by the header count
                // to index the data; with one header, position 0 is skipped and position 3 reads
                // data item 2.
                if(i - adapter.getHeaderLayoutCount() < 0){
                    continue;
                }
                View view = recyclerView.getLayoutManager().findViewByPosition(i);
                if (view != null) {
                    SpeakAnimView speakAnimView = view.findViewById(R.id.speak_anim);
                    ImageView logoImg = view.findViewById(R.id.iv_logo_speak);
                    NewsListEntity entity = (NewsListEntity) adapter.getItem(i-adapter.getHeaderLayoutCount());
                    if(entity == null){
                        continue;
                    }
                    if (speakAnimView != null && logoImg != null ) {//纯新闻类型的播报
                        if (isSpeakable(entity)) {
                            SpeakContentEntity speakContentEntity = TextSpeechManager.INSTANCE.getCurrentEntity();
                            boolean isListSpeak = TextSpeechManager.INSTANCE.getKeyword() != null && TextSpeechManager.INSTANCE.getKeyword().equals(channel);
                            // The animation plays only when playable is false, the current speech
                            // keyword equals this fragment's channel and the row's id equals the
                            // current speech entity's id; every other speakable row shows the
                            // static logo.
                            if (!playable && isListSpeak && speakContentEntity != null && entity.getId() != null && entity.getId().equals(speakContentEntity.getId())) {
                                speakAnimView.start();
                                speakAnimView.setVisibility(View.VISIBLE);
                                logoImg.setVisibility(View.GONE);
                            } else {
                                speakAnimView.stop();
                                speakAnimView.setVisibility(View.GONE);
                                logoImg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            speakAnimView.stop();
                            speakAnimView.setVisibility(View.GONE);
                            // Rows that are not speakable hide both the animation and the logo.
                            logoImg.setVisibility(View.GONE);
                        }
                        updateTitleStyle(view, entity);
                    } else {//大专题的父类型的播报
                        // Rows without the speak views refresh only when classify is "zddlf", by
                        // rebinding their nested horizontal list.
                        if("zddlf".equals(entity.getClassify())){
                            RecyclerView mHorizontalRecyclerView = view.findViewById(com.cns.mc.international.R.id.horizontal_recyclerView);
                            if(mHorizontalRecyclerView != null)
                                mHorizontalRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * 按已读状态更新Title样式
     *
     * @param view
     * @param entity
     */
    private void updateTitleStyle(View view, NewsListEntity entity) {
        // Rows use different title ids depending on the layout, so each id is tried in turn, and a
        // row with none of them is left unstyled.
        TextView textView = view.findViewById(R.id.text_title);
        if (textView == null) textView = view.findViewById(R.id.large_title);
        if (textView == null) textView = view.findViewById(R.id.left_title);
        if (textView == null) textView = view.findViewById(R.id.images_title);
        if (textView == null) textView = view.findViewById(R.id.two_images_title);
        if (textView == null) return;
        if (ReadRecordUtil.isRead(entity.getId())) {
            // API 23 added setTextAppearance(int); older releases need the Context overload, which
            // is deprecated from 23.
            if (Build.VERSION.SDK_INT >= 23) {
                textView.setTextAppearance(R.style.ListTitleRead);
            } else {
                textView.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                textView.setTextAppearance(R.style.ListTitleNormal);
            } else {
                textView.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }
    }

    /**
     * 判断是否需要显示播报按钮
     */
    private boolean isSpeakable(NewsListEntity entity) {

        // The checks run in order: the jian font mode, a non-null entity, a non-empty content or
        // audio URL, and finally classify "zw" or "zwsp"; failing any one returns false.
        if (!AppConstant.jianLanguage.equals(AppApplication.textFont))
            return false;//繁体模式 不需要播报

        if (entity == null)   // 无数据时 不需要播报
            return false;

        if (StringUtil.isEmptyOrNull(entity.getContent()) && StringUtil.isEmptyOrNull(entity.getAudioUrl())) //列表页content字段为空 而且无音频url
            return false;

        String type = entity.getClassify();
        if ("zw".equals(type) || "zwsp".equals(type))
            return true;
        return false;
    }
}
