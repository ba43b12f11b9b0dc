/*
 * Shows a pull-to-refresh, paged list of live entries for the channel and category passed in the
 * fragment arguments, and opens LiveActivity when a row is tapped. The first lazy load tries a
 * cached list through loadNetworkData and falls back to a network fetch of page 1 in
 * loadFirstPage. Pull-to-refresh fetches page 1 again and reports how many rows are new, and
 * reaching the list end calls loadMore for the next page. These paths write into liveList, the
 * list the adapter was built with, and set page to the next page to request. A skeleton
 * placeholder covers the list until a successful load hides it.
 */
package com.calbedor.bj.zxs.fragment;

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
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.LiveListEntity;
import com.api.exception.ApiException;
import com.api.service.GetYXLiveListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.adapter.NewsLiveListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseLazyFragment;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.skeleton.Skeleton;
import com.calbedor.bj.zxs.view.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.List;

public class YXLiveListFragmet extends BaseLazyFragment {
    private TextView updateHint;
    private View contentView;
    private NewsLiveListAdapter adapter;
    /**
     * Next page number for loadMore. It is set to 2 after a page-1 load succeeds and is advanced
     * only when a later page succeeds, so a failed load-more retries the same page. It stays at
     * its default after a cache-only load, which is why that path keeps load-more off.
     */
    private int page;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of id matches found by the last refresh; the delayed hint subtracts it from the
     * result size to get the count it shows as new.
     */
    private int newCount;
    private String channelCode;
    private String categoryName;
    private SkeletonScreen skeletonScreen;
    private Bundle arguments;
    /**
     * Backing list handed to the adapter at construction. Page-1 and cache loads clear and refill
     * it before calling setNewData with it, while loadMore appends through the adapter instead.
     */
    private List<LiveListEntity> liveList = new ArrayList<>();

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_news_live, container, false);
        // The adapter must exist before initViews, which binds it to the skeleton screen, and
        // before initListeners, which registers listeners on it.
        adapter = new NewsLiveListAdapter(activity, liveList);
        updateLanguageCode();
        // initViews must run before initListeners, because the listeners attach to the
        // refreshLayout and recyclerView that initViews looks up.
        initViews();
        initListeners();
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read on attach, before any load, so channelCode and categoryName are in
        // place for every request; without arguments both stay null.
        arguments = getArguments();
        if (arguments != null) {
            categoryName = arguments.getString("cname");
            channelCode = arguments.getString("code");
        }
    }

    @Override
    protected void lazyLoad() {
        loadNetworkData();
    }

    public void initViews() {
        updateHint = (TextView) contentView.findViewById(R.id.xw_refesh);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new RefreshHeader(activity));
        adapter.setLoadMoreView(new LoadMoreFooter());
        // Load more starts disabled so the footer cannot call loadMore before page holds a usable
        // page number; the page-1 success paths switch it on.
        adapter.setEnableLoadMore(false);
        recyclerView = (RecyclerView) contentView.findViewById(com.cns.mc.international.R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);

        // The skeleton binds to the recycler view with the real adapter and 20 placeholder rows
        // from item_skeleton_news; each successful load calls hide() on it.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(false)
                .count(20)
                .duration(2000)
                .load(R.layout.item_skeleton_news)
                .build();
    }

    public void initListeners() {
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshData(refreshlayout);
            }
        });

        // The recycler view is passed along so the adapter can call loadMore when the list is
        // scrolled to its footer.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                YXLiveListFragmet.this.loadMore();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is a data index, so getItem returns the tapped entry
                // directly.
                LiveListEntity liveBean = (LiveListEntity) adapter.getItem(position);
                Intent intent = new Intent(activity, LiveActivity.class);
                intent.putExtra("id", liveBean.getId());
                intent.putExtra("picture", liveBean.getPicture());
                intent.putExtra("title", liveBean.getTitle());
                intent.putExtra("pubtime", liveBean.getPubtime());
                // source is always sent empty from this list; the other extras are copied from the
                // tapped entry.
                intent.putExtra("source", "");
                intent.putExtra("live_status", liveBean.getStatus());
                startActivity(intent);

                if (!StringUtil.isEmptyOrNull(liveBean.getId())) {
                    ReadRecordUtil.markRead(liveBean.getId());
                    // Only entries with an id are recorded as read. The row is then rebound so it
                    // can show that state, and the header count is added because the click
                    // position counts data rows only.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            }
        });
    }

    /* 加载更多 */
    private void loadMore() {
        // Requests the current page with the same channel, category and language as page 1, but
        // without enabling the cache.
        GetYXLiveListApi api = new GetYXLiveListApi(activity);
        api.loadYxLiveList(page, channelCode, categoryName, languageCode, new CallBack<List<LiveListEntity>>() {

            @Override
            public void onSuccess(List<LiveListEntity> result) {
                adapter.addData(result);
                // page advances only after the data is added. For example, after a refresh page is
                // 2, and two successful load-mores leave it at 4.
                page++;
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(ApiException e) {
                // Error code 6 ends paging with loadMoreEnd, so the footer stops asking. Any other
                // error marks the attempt failed, keeps page unchanged for a retry, and shows the
                // network error hint.
                if (e.getCode() == 6) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                    NetUtil.showNetworkError(updateHint, activity, e);
                }
            }
        });
    }

    private void refreshData(final RefreshLayout refreshLayout) {
        // Request start time, used below to keep the refresh animation up for about one second.
        final long serviceBeginTime = System.currentTimeMillis();

        GetYXLiveListApi api = new GetYXLiveListApi(activity);
        // Caching is enabled for page 1 here and in loadFirstPage, but not in loadMore.
        api.setCacheEnabled(true);
        api.loadYxLiveList(1, channelCode, categoryName, languageCode, new CallBack<List<LiveListEntity>>() {
            @Override
            public void onError(ApiException e) {
                refreshLayout.o();

                NetUtil.showNetworkError(updateHint, activity, e);
                YXLiveListFragmet.this.setPrepared(false);
            }

            @Override
            public void onSuccess(final List<LiveListEntity> result) {
                skeletonScreen.hide();
                // Load more is switched on only once page 1 has arrived, and page is set to 2 at
                // the end of this callback.
                adapter.setEnableLoadMore(true);
                YXLiveListFragmet.this.setSuspended(true);
                YXLiveListFragmet.this.setPrepared(false);
                // newCount counts pairs of a returned entry and an existing row that match by id.
                // A returned entry with an empty id never matches.
                newCount = 0;
                int size = liveList.size();
                int resultSize = result.size();
                // For example, with rows a, b, c shown and a result of b, c, d, e, two pairs
                // match, so newCount is 2 and the hint later reports 4 - 2 = 2 new entries.
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < resultSize; j++) {
                        String id = result.get(j).id;
                        if (!StringUtil.isEmptyOrNull(id) && id.equals(liveList.get(i).id)) {
                            newCount++;
                        }
                    }
                }
                // The comparison must finish before this clear, because it reads the old rows from
                // this same list.
                liveList.clear();
                liveList.addAll(result);
                adapter.setNewData(liveList);

                //为了显示刷新动画，隐藏掉加载头部
                long serviceEndTime = System.currentTimeMillis();
                // The hint runs after max(0, 1000 - elapsed) ms. A request that took 300 ms waits
                // 700 ms more, and one that took 1500 ms runs at once.
                updateHint.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.h(0);

                        // The hint format string is picked by the app-wide text font setting, one
                        // resource per variant, and receives the new-entry count as its argument.
                        String hint = AppConstant.jianLanguage.equals(AppApplication.textFont) ? activity.getResources().getString(R.string.j_update_news_hint) : activity.getResources().getString(R.string.f_update_news_hint);
                        int resultSize = result.size();

                        // If newCount is not below the result size, for example when every
                        // returned entry matched or the result is empty, a fixed literal is shown
                        // instead of the formatted count.
                        updateHint.setText(newCount < resultSize ? String.format(hint, resultSize - newCount) : "已是最新");
                        updateHint.setVisibility(View.VISIBLE);
                        Utils.animateHint(updateHint);
                    }
                }, Math.max(0, 1000 - (int) (serviceEndTime - serviceBeginTime)));

                page = 2;
            }
        });
    }

    @Override
    protected void loadData() {
        // loadData goes straight to a network fetch of page 1, skipping the cache attempt that
        // lazyLoad makes.
        loadFirstPage();
    }

    /* 加载第一页 */
    private void loadFirstPage() {
        GetYXLiveListApi api = new GetYXLiveListApi(activity);
        api.setCacheEnabled(true);
        api.loadYxLiveList(1, channelCode, categoryName, languageCode, new CallBack<List<LiveListEntity>>() {
            @Override
            public void onSuccess(final List<LiveListEntity> result) {
                adapter.setEnableLoadMore(true);
                liveList.clear();
                liveList.addAll(result);

                skeletonScreen.hide();
                adapter.setNewData(liveList);
                // Leaves the same state as a refresh, with page 1 shown and load more continuing
                // at page 2, but shows no new-entry hint.
                page = 2;
                YXLiveListFragmet.this.setPrepared(false);
                YXLiveListFragmet.this.setSuspended(true);
            }

            @Override
            public void onError(ApiException e) {
                NetUtil.showNetworkError(updateHint, activity, e);
                YXLiveListFragmet.this.setPrepared(false);
            }
        });
    }

    private void loadNetworkData() {
        GetYXLiveListApi api = new GetYXLiveListApi(activity);
        // Tries the cached list first; on any error it falls back to loadFirstPage so the list is
        // still filled from the network.
        api.loadYxLiveListFromCache(channelCode, categoryName, languageCode, new CallBack<List<LiveListEntity>>() {
            @Override
            public void onSuccess(final List<LiveListEntity> result) {
                skeletonScreen.hide();
                liveList.clear();
                liveList.addAll(result);
                adapter.setNewData(liveList);
                refreshLayout.i();
                YXLiveListFragmet.this.setSuspended(true);
                YXLiveListFragmet.this.setPrepared(false);
                // Load more is turned off for cached rows because page is not set on this path; a
                // refresh or loadFirstPage turns it back on together with page = 2.
                adapter.setEnableLoadMore(false);
            }

            @Override
            public void onError(ApiException e) {
                loadFirstPage();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        /* 回到顶部，刷新 */
        recyclerView.scrollToPosition(0);
        refreshLayout.i();
    }
}
