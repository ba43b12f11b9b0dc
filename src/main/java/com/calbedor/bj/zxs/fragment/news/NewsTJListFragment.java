/*
 * Shows one news channel as a pull-to-refresh list, fed first from a local JSON cache and then
 * from the network, with optional video autoplay on Wi-Fi. The channel id and category name come
 * from the fragment arguments in onAttach, so they are set before createContentView builds the
 * adapter. lazyLoad builds the cache key and tries the cache, falling back to loadFirstPage; after
 * that, pulls go to requestRefresh and bottom loads go to loadMore. All three network paths write
 * into the shared entities list and the adapter. Each successful page-1 load overwrites the cache
 * entry, and its timestamp feeds the three-hour rule in requestRefresh.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.api.CallBack;
import com.api.entity.NetCacheEntity;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.service.GetNewsListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.adapter.NewsListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseLazyFragment;
import com.calbedor.bj.zxs.db.NetCacheManager;
import com.calbedor.bj.zxs.presenter.TextSpeechManager;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.UIUtils;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.RefreshFooterSecond;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.skeleton.Skeleton;
import com.calbedor.bj.zxs.view.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.List;

public class NewsTJListFragment extends BaseLazyFragment {
    private View contentView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewsListAdapter adapter;
    private SkeletonScreen skeletonScreen;
    private TextView refreshTipView;

    private LinearLayoutManager layoutManager;
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int visibleCount;
    /**
     * Empty until lazyLoad builds it, so every cache read and save uses whatever key lazyLoad last
     * built.
     */
    private String cacheKey = "";

    /**
     * Index of the inserted divider row in the adapter, or -1 while there is none; requestRefresh
     * removes that row before placing a new one.
     */
    private int dividerPosition = -1;

    /**
     * Shared backing list, handed to the adapter at construction and again through setNewData
     * whenever the content is replaced outright.
     */
    private List<NewsListEntity> entities = new ArrayList<>();

    /**
     * Epoch millis of the data currently on screen, or -1 before anything has loaded; it comes
     * from the cache save time or from the last successful load.
     */
    private long lastRefreshTime = -1;

    //分隔线时效性
    private int dividerSeq = 0;

    //栏目id
    private String channel;
    private String categoryName;

    /**
     * fragment初始化，具体代码逻辑可查看BaseFragment（必须实现）
     */
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_headline_news, container, false);
        // Relies on channel being read already, which readArguments does in onAttach, a lifecycle
        // step that runs before the view is created.
        adapter = new NewsListAdapter(entities, activity, channel);
        updateLanguageCode();

        initViews();
        initListeners();
        return contentView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        readArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            channel = arguments.getString("channel");//信息列表id
            categoryName = arguments.getString("cname");
        }
    }

    /**
     * 需要懒加载的操作写在此方法逻辑，比如需要联网请求（必须实现）
     */
    @Override
    protected void lazyLoad() {
        // The key joins language code, channel and category name with a fixed suffix, so each
        // language and channel pair gets its own cache entry.
        cacheKey = "getNewsList" + languageCode + channel + categoryName + "searchType = 1dtp = 13";
        loadFromCache();
    }

    @Override
    protected void loadData() {
        loadFirstPage();
    }


    private void loadFromCache() {
        NetCacheEntity netCacheEntity = NetCacheManager.getInstance().getCache(cacheKey);
        String cacheData = netCacheEntity.getJson();
        // A null or empty cached string means nothing usable was stored, so the network load runs
        // instead and the skeleton stays up until it answers.
        if (cacheData == null || "".equals(cacheData)) {
            loadFirstPage();
        } else {
            List<NewsListEntity> newsListEntities = new Gson().fromJson(cacheData, new TypeToken<List<NewsListEntity>>() {
            }.getType());
            // An empty cached list is treated like a missing cache and also falls back to the
            // network.
            if (newsListEntities.size() > 0) {
                // Taking the cache save time as the refresh time means a pull within three hours
                // of that save prepends new items instead of replacing them.
                lastRefreshTime = netCacheEntity.getTime();
                skeletonScreen.hide();
                entities.clear();
                entities.addAll(newsListEntities);
                adapter.setNewData(entities);
                refreshLayout.i();
            } else {
                loadFirstPage();
            }
        }
    }

    private void initViews() {
        refreshLayout = contentView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new RefreshHeader(activity));
        refreshLayout.a(new RefreshFooterSecond(activity));

        recyclerView = contentView.findViewById(com.cns.mc.international.R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);//这里用线性显示 类似于listview

        refreshTipView = contentView.findViewById(R.id.xw_refesh);

        // Shows 10 placeholder rows over the list until hide() is called, after a cache hit or a
        // successful network load; a failed first load leaves them showing.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(false)
                .angle(20)
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.item_skeleton_news)
                .show();

    }

    private void initListeners() {
        refreshLayout.a(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestRefresh(refreshLayout);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against negative positions before indexing the adapter data.
                if (position >= 0) {
                    NewsListEntity entity = (NewsListEntity) adapter.getData().get(position);

                    // The divider row inserted by requestRefresh is clickable: tapping it scrolls
                    // back to the top instead of opening an article.
                    if (("data_divider").equals(entity.getClassify())) {
                        if (NewsTJListFragment.this.recyclerView != null) {
                            recyclerView.scrollToPosition(0);
                            refreshLayout.i();
                        }
                        return;
                    }

                    //首先去看需要跳转的页面
                    RouterUtils.routeNewsList(activity, entity);

                    //进行标记的操作
                    if (StringUtil.isEmptyOrNull(entity.getId()) || ReadRecordUtil.isRead(entity.getId())) {
                    } else {
                        // Marks the item only when it has an id and is not yet read; the position
                        // is shifted by the header count because the adapter's positions include
                        // header rows.
                        ReadRecordUtil.markRead(entity.getId());
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }
            }

        });

        // Child-view clicks go to onItemChildClick, which switches the main screen to another tab.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has stopped: on Wi-Fi, with the autoplay setting on and
                // the speech manager in state "2", it tries to start a video; on mobile data it
                // stops every player.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否是wifi网络，是就自动播放
                    if (NetUtil.getNetworkType(activity) == ConnectivityManager.TYPE_WIFI) {
                        if (SPUtil.getBoolean(activity, "wifi_autoplay", false)
                                && TextSpeechManager.INSTANCE.getState().equals("2")) {
                            autoPlayVideo(recyclerView, true);
                        }
                    } else if (NetUtil.getNetworkType(activity) == ConnectivityManager.TYPE_MOBILE) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if ((NetUtil.getNetworkType(activity) == ConnectivityManager.TYPE_WIFI)
                        && SPUtil.getBoolean(activity, "wifi_autoplay", false)) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Number of rows on screen, counting partly visible ones; first 3 and last 6
                    // give 4. It is only updated on Wi-Fi with autoplay on, and autoPlayVideo
                    // loops over that many children.
                    visibleCount = lastVisibleItem - firstVisibleItem + 1;
                }
            }
        });

    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        NewsListEntity entity = (NewsListEntity) adapter.getItem(position);
        String tag = "";
        // Maps the item's classify value to a tab tag: "rdzt" gives "zy", "rdzb" gives "zb",
        // anything else an empty tag.
        if ("rdzt".equals(entity.getClassify())) {
            tag = "zy";
        } else if ("rdzb".equals(entity.getClassify())) {
            tag = "zb";
        }
        // The switch only happens when the host is MainActivity; in any other host the click does
        // nothing.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).switchToFragment(NewsFragment.class, tag);
        }
    }

    private void requestRefresh(RefreshLayout refreshLayout) {
        // Start time of the pull, used below so the result tip appears no sooner than one second
        // after the request began.
        long startTime = System.currentTimeMillis();
        GetNewsListApi newsListApi = new GetNewsListApi(this.activity);
        newsListApi.setShowLoading(false);
        newsListApi.loadNewsList(1, channel, languageCode, categoryName, null, new CallBack<List<NewsListEntity>>() {
            @Override
            public void onError(ApiException exception) {
                refreshLayout.o();
                showError(refreshTipView, activity, exception);
            }

            @Override
            public void onSuccess(List<NewsListEntity> rdzxNewsListEntities) {
                // Every successful refresh overwrites the cache entry with only the newly fetched
                // page, not the merged list.
                NetCacheManager.getInstance().save(new NetCacheEntity(cacheKey, System.currentTimeMillis(), new Gson().toJson(rdzxNewsListEntities)));


                skeletonScreen.hide();

                int incrementSize = rdzxNewsListEntities.size();
                if (incrementSize > 0) {
                    // The old divider is removed only when new items arrived, so an empty refresh
                    // keeps the previous divider where it was.
                    if (dividerPosition > 0) {
                        adapter.remove(dividerPosition);
                    }
                    //此处判断，如果时间间隔小于3个小时，则追加
                    if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) < 3 * 60 * 60 * 1000) {
                        // Prepends when the shown data is younger than three hours (3 * 60 * 60 *
                        // 1000 = 10,800,000 ms); data shown 1 hour ago gets the new items on top,
                        // while 4 hours, or a lastRefreshTime of -1, replaces the whole list.
                        adapter.addData(0, rdzxNewsListEntities);
                    } else {
                        entities.clear();
                        entities.addAll(rdzxNewsListEntities);
                        adapter.setNewData(entities);
                    }

                    lastRefreshTime = System.currentTimeMillis();

                    NewsListEntity dividerEntity = new NewsListEntity();
                    dividerEntity.setId("divider" + dividerSeq);
                    dividerEntity.setClassify("data_divider");

                    // Adding the divider to the fetched list makes its size count the new items
                    // plus one, so with 5 new items the divider goes in at index 5, right below
                    // them, and dividerPosition becomes 5.
                    rdzxNewsListEntities.add(dividerEntity);
                    adapter.addData(rdzxNewsListEntities.size() - 1, dividerEntity);
                    dividerPosition = rdzxNewsListEntities.size() - 1;

                }
                // The delay is 1000 ms minus the elapsed request time, floored at 0: a 300 ms
                // request waits 700 ms, a 1500 ms request shows the tip at once.
                refreshTipView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.h(0);
                        if (incrementSize > 0) {
                            // Picks simplified or traditional text by matching
                            // AppApplication.textFont; if it matches neither, the tip keeps its
                            // old text but is still shown and animated.
                            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                                refreshTipView.setText("为您推荐了" + incrementSize + activity.getResources().getString(R.string.j_new_content));
                            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                                refreshTipView.setText("為您推薦了" + incrementSize + activity.getResources().getString(R.string.f_new_content));
                            }
                        } else {
                            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                                refreshTipView.setText(activity.getResources().getString(R.string.j_no_more_data));
                            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                                refreshTipView.setText(activity.getResources().getString(R.string.f_no_more_data));
                            }
                        }
                        refreshTipView.setVisibility(View.VISIBLE);
                        Utils.animateHint(refreshTipView);
                    }
                }, Math.max(0, 1000 - (int) (System.currentTimeMillis() - startTime)));

                refreshLayout.N(true);
            }
        });

    }

    public void loadFirstPage() {
        GetNewsListApi newsListApi = new GetNewsListApi(activity);
        newsListApi.setShowLoading(false);
        newsListApi.loadNewsList(1, channel, languageCode, categoryName, null, new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> rdzxNewsListEntities) {
                // Page-1 load always replaces the list outright and stamps the refresh time, so a
                // pull within three hours afterwards prepends.
                lastRefreshTime = System.currentTimeMillis();
                NetCacheManager.getInstance().save(new NetCacheEntity(cacheKey, System.currentTimeMillis(), new Gson().toJson(rdzxNewsListEntities)));

                entities.clear();
                entities.addAll(rdzxNewsListEntities);
                adapter.setNewData(entities);
                refreshLayout.b(true);
                skeletonScreen.hide();
            }

            @Override
            public void onError(ApiException exception) {
                // On failure only the tip is shown; the skeleton and the current list stay as they
                // were.
                showError(refreshTipView, activity, exception);
            }
        });
    }

    private void loadMore() {
        GetNewsListApi newsListApi = new GetNewsListApi(activity);
        newsListApi.setShowLoading(false);
        // Page 2 is requested with the adapter's current data list passed along, and the results
        // are appended at the bottom.
        newsListApi.loadNewsList(2, channel, languageCode, categoryName, adapter.getData(), new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> rdzxNewsListEntities) {
                adapter.addData(rdzxNewsListEntities);
                refreshLayout.v(true);
            }

            @Override
            public void onError(ApiException exception) {
                if (exception.getCode() == 6) {
                    refreshLayout.f();
                    showError(refreshTipView, activity, exception);
                } else {
                    refreshLayout.f();
                    showError(refreshTipView, activity, exception);
                }
            }
        });
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // recyclerView is null until the view has been created, so a show event before then does
        // nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.i();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        super.onDestroyView();
        // Detaches the inflated layout from its container when the view is torn down.
        if (null != contentView) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    /**
     * The tip text depends on the error code: code 6 gives the no-more-data string, every other
     * code the network-failure string, each in the language that textFont selects.
     */
    public void showError(TextView refreshTipView, Context activity, ApiException exception) {
        refreshTipView.setVisibility(View.VISIBLE);
        if (exception.getCode() == 6) {
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                refreshTipView.setText(activity.getResources().getString(R.string.j_no_more_data));
            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                refreshTipView.setText(activity.getResources().getString(R.string.f_no_more_data));
            }
        } else {
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                refreshTipView.setText(activity.getResources().getString(R.string.j_unable_to_connect_to_network));
            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                refreshTipView.setText(activity.getResources().getString(R.string.f_unable_to_connect_to_network));
            }
        }

        Utils.animateHint(refreshTipView);
    }

    private void autoPlayVideo(RecyclerView view, boolean forceStop) {
        // 可视的第一个view 不一定是完全可见的view
        for (int i = 0; i < visibleCount; i++) {
            // Skips rows that have no view at that index or whose layout has no video_player view.
            if (view == null || view.getChildAt(i) == null
                    || view.getChildAt(i).findViewById(R.id.video_player) == null) {
                continue;
            }
            JZVideoPlayerStandard videoPlayerStandard = (JZVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.video_player);
            Rect rect = new Rect();
            videoPlayerStandard.getGlobalVisibleRect(rect);
            int h = videoPlayerStandard.getHeight();
            int[] location = new int[2];
            videoPlayerStandard.getLocationInWindow(location);  //获取在窗口内的坐标
            int top = location[1];

            int screenH = ScreenUtil.getScreenHeight();
            int offSet = UIUtils.dip2px(activity, 20);
            // A player is chosen when the screen's vertical middle lies within its window-relative
            // span widened by 20 dp on each side; with a 1920 px screen (middle 960), 60 px of
            // offset, top 800 and height 400, the test is 960 > 740 and 960 < 1260, so it plays.
            if (((screenH / 2) > (top - offSet))
                    && ((screenH / 2) < (top + h + offSet))) {
                // The start button is clicked only when currentState is not 3, so a player already
                // in that state is not clicked again.
                if (videoPlayerStandard.currentState != 3) //如果不是播放的状态，才执行点击操作（也可能是错误的状态，但是没有关系，直接进入播放）
                {
                    videoPlayerStandard.startButton.performClick();
                }
                // The first matching player ends the search, which also skips the forced release
                // below.
                return;
            }
        }

        // Reached only when no visible player spans the screen middle; with forceStop set, all
        // players are then released.
        if (forceStop) {
            JZVideoPlayer.releaseAllVideos();
        }
    }
}
