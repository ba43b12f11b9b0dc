/*
 * Shows a live-broadcast list under a header that holds a headline carousel, a channel grid and a
 * scrolling preview strip. Data comes from two chained requests: the header data first, then page
 * 1 of the list only if the header succeeds. On lazy load, and again when the fragment is hidden,
 * it first tries to rebuild both parts from stored cache entries, and it falls back to the network
 * chain when either entry is missing or fails to parse. Pull-to-refresh reruns the chain and then
 * reports how many fetched rows were not already shown. Load-more fetches later pages of 15 and is
 * switched on only after a network load; rows live in liveList, which the adapter receives as its
 * data.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.LiveListEntity;
import com.api.entity.ScrollPreLiveEntity;
import com.api.entity.TopChannelLiveEntity;
import com.api.entity.TopOfZbEntity;
import com.api.entity.XinWenTopsLunBoBean;
import com.api.exception.ApiException;
import com.api.service.GetLiveListApi;
import com.api.service.GetTopOfZbApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.LiveChannelListActivity;
import com.calbedor.bj.zxs.activity.LivePreviewListActivity;
import com.calbedor.bj.zxs.adapter.NewsLiveListAdapter;
import com.calbedor.bj.zxs.adapter.TopGridAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseLazyFragment;
import com.calbedor.bj.zxs.db.NetCacheManager;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.HeadlinesViewZb;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.UPMarqueeView;
import com.calbedor.bj.zxs.view.skeleton.Skeleton;
import com.calbedor.bj.zxs.view.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.List;

public class NewsLiveListFragment extends BaseLazyFragment {

    private RecyclerView recyclerView;
    private TextView updateHintView;
    private SmartRefreshLayout refreshLayout;
    private Bundle arguments;
    /**
     * Next list page that load-more will request. It is set to 2 once page 1 arrives from the
     * network and rises by one for each appended page. A load from cache leaves it unchanged.
     */
    private int pageIndex;
    private View contentView;
    private SkeletonScreen skeletonScreen;

    private HeadlinesViewZb headlinesView;
    private GridView channelGrid;
    private UPMarqueeView marqueeView;
    private LinearLayout previewLayout;
    private LinearLayout topLayout;
    private ImageView topIcon;
    private ImageView previewImage;
    private View dividerView;
    /**
     * Read from the arguments on attach and appended to the header cache key, so each channel has
     * its own stored header entry.
     */
    private String channel;
    private TopGridAdapter channelAdapter;
    /**
     * Same list instance the grid adapter was given, so bindTopData clears and refills it rather
     * than replacing it.
     */
    private List<TopChannelLiveEntity> channels = new ArrayList<>();
    /**
     * Replaced by reference with the server's preview list on each bind, so it can become null;
     * buildPreviewViews allows for that.
     */
    private List<ScrollPreLiveEntity> preLives = new ArrayList<>();
    /**
     * One inflated row per preview. It is rebuilt on each bind and handed to the marquee.
     */
    private List<View> previewViews = new ArrayList<>();
    private NewsLiveListAdapter adapter;
    /**
     * Backing list passed to setNewData on every full load; each load clears and refills it.
     */
    private List<LiveListEntity> liveList = new ArrayList<>();
    /**
     * Rows of the latest refresh that were already on screen. The delayed hint runnable reads it
     * later.
     */
    private int newCount;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_news_live, container, false);
        // The adapter must exist before initViews, which attaches the load-more footer, binds the
        // skeleton to the adapter and adds the header view to it.
        adapter = new NewsLiveListAdapter(activity, liveList);
        // The language code is read before the header is built because updatePreviewImage picks
        // its drawable from it.
        updateLanguageCode();
        initViews();
        // Listeners go on last because they reference views that initViews finds.
        bindListeners();
        return contentView;
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        arguments = getArguments();
        channel = arguments.getString("channel");
    }

    @Override
    protected void lazyLoad() {
        // Cached data is tried first; loadCachedData falls through to the network chain when
        // either cache entry is empty or unreadable.
        loadCachedData();
    }

    public void initViews() {
        updateHintView = contentView.findViewById(R.id.xw_refesh);
        refreshLayout = contentView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new RefreshHeader(activity));
        // Load-more stays off until a network load succeeds, because only those paths set
        // pageIndex.
        adapter.setLoadMoreView(new LoadMoreFooter());
        adapter.setEnableLoadMore(false);
        recyclerView = contentView.findViewById(com.cns.mc.international.R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        // Placeholder rows stand in for the list until a successful load calls hide.
        // onFragmentHidden shows them again before it reloads.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(false)
                .angle(20)
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.item_skeleton_news).show();

        addTopHeader();
    }

    private void addTopHeader() {

        View topHeader = LayoutInflater.from(activity).inflate(R.layout.layout_top_zb, null);
        previewLayout = topHeader.findViewById(R.id.zb_top_yg_lay);
        headlinesView = topHeader.findViewById(R.id.zb_top_pic);
        ViewGroup.LayoutParams layoutParams = headlinesView.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth();
        // The carousel keeps a 16:5 shape at full screen width. A 1080-pixel screen gives 1080 * 5
        // / 16 = 337 pixels after integer division.
        layoutParams.height = ((ScreenUtil.getScreenWidth() * 5) / 16);
        headlinesView.setLayoutParams(layoutParams);
        channelGrid = topHeader.findViewById(R.id.zb_top_channel);
        topLayout = topHeader.findViewById(R.id.top_zb);
        marqueeView = topHeader.findViewById(R.id.zb_top_yg);
        previewImage = topHeader.findViewById(R.id.zb_top_yg_img);
        updatePreviewImage();
        dividerView = topHeader.findViewById(R.id.zb_top_divider);
        // As a header, this view shifts the list rows below it by the header count, and the row
        // click handler corrects for that shift.
        adapter.addHeaderView(topHeader);

        // The grid adapter keeps the channels list, so later binds only need to call
        // notifyDataSetChanged.
        channelAdapter = new TopGridAdapter(channels, activity);
        channelGrid.setAdapter(channelAdapter);
    }

    private void updatePreviewImage() {
        // Does nothing until addTopHeader has found the image.
        if (previewImage != null) {
            // Only the code "chs" selects the first drawable. Any other language code, including
            // null, gets the other one.
            if ("chs".equals(languageCode)) {
                previewImage.setImageResource(R.drawable.zhiboyugao);
            } else {
                previewImage.setImageResource(R.drawable.zhiboyugao_f);
            }
        }
    }

    public void bindListeners() {
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData(refreshLayout);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreList();
            }
        }, recyclerView);
        // 预告滚动栏点击监听
        marqueeView.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                openPreviewList();
            }
        });
        // 预告图片点击监听
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreviewList();
            }
        });
        // 频道点击监听
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes channels directly because the grid adapter shows that same
                // list.
                TopChannelLiveEntity bean = channels.get(position);
                //跳转到频道列表
                Intent intent = new Intent(activity, LiveChannelListActivity.class);
                // When textFont equals jianLanguage the title comes from getName, otherwise from
                // getFname. The channel's cname is passed as the channel extra in both cases.
                if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                    intent.putExtra("title", bean.getName());
                } else {
                    intent.putExtra("title", bean.getFname());
                }
                intent.putExtra("channel", bean.getCname());
                startActivity(intent);
            }
        });

        // 点击直播列表跳转到详情或者频道列表
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is an index into the adapter data, which excludes the header.
                LiveListEntity bean = (LiveListEntity) adapter.getData().get(position);
                // There are three outcomes by classify. Rows with "zb" or "zbdlf" open
                // LiveActivity with the row's details, placeholder rows open nothing, and every
                // other row opens the channel list by liveTopicId with its share fields.
                if ("zb".equals(bean.classify) || "zbdlf".equals(bean.classify)) {
                    Intent intent = new Intent(activity, LiveActivity.class);
                    intent.putExtra("id", bean.id);
                    intent.putExtra("picture", bean.picture);
                    intent.putExtra("title", bean.title);
                    intent.putExtra("pubtime", bean.pubtime);
                    intent.putExtra("source", "");
                    intent.putExtra("live_status", bean.status);
                    intent.putExtra("classify", bean.classify);
                    startActivity(intent);
                } else if ("item_placehold".equals(bean.classify)) {//占位item禁止跳转
                } else {
                    Intent intent = new Intent(activity, LiveChannelListActivity.class);
                    intent.putExtra("title", bean.title);
                    intent.putExtra("zbtopic", bean.liveTopicId);
                    intent.putExtra("isZbList", true);
                    intent.putExtra("shareTitle", bean.shareTitle);
                    intent.putExtra("shareUrl", bean.shareUrl);
                    intent.putExtra("shrPic", bean.shrPic);
                    intent.putExtra("isFromLiveReview", true);
                    startActivity(intent);
                }

                // The read mark is recorded whenever the row has an id, whichever branch ran,
                // placeholders included.
                if (!StringUtil.isEmptyOrNull(bean.getId())) {
                    ReadRecordUtil.markRead(bean.getId());
                    // Adding the header count turns the data index into the adapter's layout
                    // position; with one header, data row 3 redraws as item 4.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            }
        });
    }

    private void openPreviewList() {
        Intent intent = new Intent(activity, LivePreviewListActivity.class);
        // The title text is picked by the same textFont test as the channel grid. Empty channel
        // and topic extras go along with the preview status.
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            intent.putExtra("title", "直播预告");
        } else {
            intent.putExtra("title", "直播預告");
        }
        intent.putExtra("channel", "");
        intent.putExtra("status", AppConstant.LIVE_STATUS_PREVIEW);
        intent.putExtra("zbtopic", "");
        startActivity(intent);
    }

    private void loadMoreList() {
        // Pages of 15, as page 1, at the current pageIndex. The index only advances on success, so a
        // failed page is retried with the same index.
        new GetLiveListApi(activity).fetchLiveList(pageIndex, 15, "", "", "", languageCode, new CallBack<List<LiveListEntity>>() {
            @Override
            public void onSuccess(List<LiveListEntity> entity) {
                adapter.addData(entity);
                pageIndex++;
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(ApiException e) {
                // Error code 6 ends paging with no message. Any other error marks the load failed
                // and shows the network error.
                if (e.getCode() == 6) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                    NetUtil.showNetworkError(updateHintView, activity, e);
                }
            }
        });
    }

    private void refreshData(RefreshLayout refreshLayout) {
        // The start time lets the hint wait until at least one second after the refresh began.
        final long startTime = System.currentTimeMillis();
        GetTopOfZbApi getTopOfZbApi = new GetTopOfZbApi(activity);
        // The header request uses the same cache key that loadCachedData reads.
        getTopOfZbApi.setCacheEnabled(true).setCacheUrl("getLiveTop" + languageCode + channel);
        getTopOfZbApi.loadTopOfZb(languageCode, new CallBack<TopOfZbEntity>() {
            @Override
            public void onSuccess(TopOfZbEntity entity) {
                bindTopData(entity);
                // The list is requested only after the header succeeds, so a header failure means
                // the list is not fetched at all.
                GetLiveListApi getLiveListApi = new GetLiveListApi(activity);
                getLiveListApi.setCacheEnabled(true);
                getLiveListApi.fetchLiveList(1, 15, "", "", "", languageCode, new CallBack<List<LiveListEntity>>() {
                    @Override
                    public void onSuccess(List<LiveListEntity> entity) {
                        skeletonScreen.hide();
                        adapter.setEnableLoadMore(true);
                        setSuspended(true);
                        setPrepared(false);
                        // Page 1 was just loaded, so load-more continues at page 2.
                        pageIndex = 2;
                        newCount = 0;
                        // Counts each fetched row once when its id is empty or equals a shown
                        // id. Example: 15 rows shown and 15 fetched,
                        // 12 of them already shown, gives newCount = 12 and a hint of 3. An empty
                        // fetched id adds one when any row is shown. Once newCount reaches netSize the
                        // hint reads "已是最新". This must run before setNewData replaces the shown
                        // rows.
                        int currSize = adapter.getData().size();
                        final int netSize = entity.size();
                        for (int j = 0; j < netSize; j++) {
                            String id = entity.get(j).id;
                            for (int i = 0; i < currSize; i++) {
                                if (StringUtil.isEmptyOrNull(id) || id.equals(((LiveListEntity) adapter.getData().get(i)).id)) {
                                    newCount++;
                                    break;
                                }
                            }
                        }
                        liveList.clear();
                        liveList.addAll(entity);
                        adapter.setNewData(liveList);
                        // The hint is posted after 1000 ms minus the time already spent, and the
                        // delay is never negative. A refresh that took 400 ms waits 600 ms more;
                        // one that took 1500 ms posts at once.
                        updateHintView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.h(0);
                                String pattern = AppConstant.jianLanguage.equals(AppApplication.textFont) ?
                                        activity.getResources().getString(R.string.j_update_news_hint) :
                                        activity.getResources().getString(R.string.f_update_news_hint);
                                updateHintView.setText(newCount < netSize ? String.format(pattern, netSize - newCount) : "已是最新");
                                updateHintView.setVisibility(View.VISIBLE);
                                Utils.animateHint(updateHintView);
                            }
                        }, Math.max(0, 1000 - (int) (System.currentTimeMillis() - startTime)));
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failure in either stage leaves the shown list and the load-more state
                        // as they were, and sets the prepared flag false.
                        refreshLayout.o();
                        NetUtil.showNetworkError(updateHintView, activity, e);
                        setPrepared(false);
                    }
                });
            }

            @Override
            public void onError(ApiException e) {
                refreshLayout.o();
                NetUtil.showNetworkError(updateHintView, activity, e);
                setPrepared(false);
            }
        });
    }


    @Override
    protected void loadData() {
        // Overrides the base class hook and goes straight to the network chain, skipping the
        // cache.
        loadLiveFromNetwork();
    }


    /**
     * Runs the same header-then-list chain as refreshData, but with no refresh header, no timing
     * and no update hint. Errors only show the network message and set the prepared flag false.
     */
    private void loadLiveFromNetwork() {
        GetTopOfZbApi getTopOfZbApi = new GetTopOfZbApi(activity);
        getTopOfZbApi.setCacheEnabled(true).setCacheUrl("getLiveTop" + languageCode + channel);

        getTopOfZbApi.loadTopOfZb(languageCode, new CallBack<TopOfZbEntity>() {
            @Override
            public void onSuccess(TopOfZbEntity entity) {
                bindTopData(entity);
                GetLiveListApi getLiveListApi = new GetLiveListApi(activity);
                getLiveListApi.setCacheEnabled(true);
                getLiveListApi.fetchLiveList(1, 15, "", "", "", languageCode, new CallBack<List<LiveListEntity>>() {
                    @Override
                    public void onSuccess(List<LiveListEntity> entity) {
                        // Unlike the cache path, a network load turns load-more on and sets
                        // pageIndex.
                        adapter.setEnableLoadMore(true);
                        skeletonScreen.hide();
                        liveList.clear();
                        liveList.addAll(entity);
                        adapter.setNewData(liveList);
                        pageIndex = 2;
                        setPrepared(false);
                        setSuspended(true);
                    }

                    @Override
                    public void onError(ApiException e) {
                        NetUtil.showNetworkError(updateHintView, activity, e);
                        setPrepared(false);
                    }
                });
            }

            @Override
            public void onError(ApiException e) {
                NetUtil.showNetworkError(updateHintView, activity, e);
                setPrepared(false);
            }
        });
    }

    private void loadCachedData() {
        // Both stored entries must be present and non-empty. The header key matches the one the
        // network header requests are given.
        String json = NetCacheManager.getInstance().getCache("getLiveTop" + languageCode + channel).getJson();
        if (json == null || "".equals(json)) {
            loadLiveFromNetwork();
            return;
        }

        // This key is built by hand, so a mismatch with the list request's stored key leads to a
        // cache miss, and the method then loads from the network.
        String liveListJson = NetCacheManager.getInstance().getCache("getLiveList?language=" + languageCode + "&dtp=3").getJson();
        if (liveListJson == null || "".equals(liveListJson)) {
            loadLiveFromNetwork();
            return;
        }

        // Any exception while parsing or binding falls back to the network chain; that includes a
        // null parse result reaching addAll.
        try {
            TopOfZbEntity TopOfZbEntity = new Gson().fromJson(json, new TypeToken<TopOfZbEntity>() {
            }.getType());
            List<LiveListEntity> liveListEntities = new Gson().fromJson(liveListJson, new TypeToken<List<LiveListEntity>>() {
            }.getType());
            bindTopData(TopOfZbEntity);

            skeletonScreen.hide();
            liveList.clear();
            liveList.addAll(liveListEntities);
            adapter.setNewData(liveList);
            refreshLayout.i();
            setSuspended(true);
            setPrepared(false);
            // Load-more is turned off because cached data does not set pageIndex. A refresh or a
            // network load turns it back on.
            adapter.setEnableLoadMore(false);

        } catch (Exception e) {
            loadLiveFromNetwork();
        }

    }

    private void bindTopData(TopOfZbEntity bean) {
        // 绑定频道数据
        channels.clear();
        // A null channel list from the server leaves channels empty, which hides the grid.
        if (bean.getChannels() != null) {
            channels.addAll(bean.getChannels());
        }
        if (channels != null && channels.size() == 0) {
            channelGrid.setVisibility(View.GONE);
        } else {
            channelGrid.setVisibility(View.VISIBLE);
            // One column per channel keeps every channel in a single row, so 4 channels give 4
            // columns.
            channelGrid.setNumColumns(channels.size());
        }
        // 绑定预告数据
        preLives = bean.getPreLive();
        // Only an empty list hides the preview strip. A null list leaves it visible with no rows,
        // because buildPreviewViews then yields nothing.
        if (preLives != null && preLives.size() == 0) {
            previewLayout.setVisibility(View.GONE);
        } else {
            previewLayout.setVisibility(View.VISIBLE);
        }
        // 绑定头条数据
        List<XinWenTopsLunBoBean> topNews = bean.getNewsTruns();

        // 设置头部是否显示
        if (topNews != null && topNews.size() == 0) {
            headlinesView.setVisibility(View.GONE);
        } else {
            // Only an empty list hides the carousel; otherwise the list goes to setData as
            // received.
            headlinesView.setVisibility(View.VISIBLE);
            headlinesView.setData(topNews);
        }
        // The grid redraws from the channels list that was refilled above.
        channelAdapter.notifyDataSetChanged();
        //添加预览的view
        buildPreviewViews();
        // The marquee gets a fresh set of rows on each bind, built from preLives.
        marqueeView.setViews(previewViews);
        // The divider shows whenever at least one of the three header sections is visible.
        if (channelGrid.getVisibility() == View.GONE && headlinesView.getVisibility() == View.GONE && previewLayout.getVisibility() == View.GONE) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void buildPreviewViews() {
        // The list is cleared first so repeated binds do not stack old rows. The null test in the
        // loop condition covers a missing preview list.
        previewViews.clear();
        for (int i = 0; preLives != null && i < preLives.size(); i++) {
            // Each row pairs a preview's title with its publish time formatted by TimeUtil, in
            // server order.
            ScrollPreLiveEntity bean = preLives.get(i);
            // 设置滚动的单个布局
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.prelive_item, null);
            // 初始化布局的控件
            TextView tv1 = moreView.findViewById(R.id.prelive_text);
            TextView tv2 = moreView.findViewById(R.id.prelive_time);
            // 进行对控件赋值
            tv1.setText(bean.getTitle());
            tv2.setText(TimeUtil.formatTime(bean.getPubtime(), true));
            // 添加到循环滚动数组里面去
            previewViews.add(moreView);
        }
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // The null checks cover calls made before the views exist. Otherwise the list returns to
        // the top on each show.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            refreshLayout.i();
        }
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        // The language code is refreshed first because the cache keys and the preview drawable
        // both depend on it.
        updateLanguageCode();
        // When isNeedLazyLoad reports true, the method stops here without reloading.
        if (isNeedLazyLoad())
            return;
        updatePreviewImage();
        // Skeleton rows cover the list until a successful load, from cache or from the network
        // fallback, hides them again.
        skeletonScreen.show();
        loadCachedData();
    }
}
