/*
 * Lists one channel's picture galleries in a RecyclerView, with pages fetched through
 * GetYXImgListApi. lazyLoad reads the cached list and falls back to loadFirstPage on any error,
 * while loadData goes straight to loadFirstPage. A successful page-1 load, from loadFirstPage or
 * refreshData, sets page to 2 and turns load-more on, and each successful loadMore increments
 * page, so page always names the next page to fetch. A skeleton placeholder covers the list until
 * a success callback hides it.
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
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.YXVideoListEntity;
import com.api.exception.ApiException;
import com.api.service.GetYXImgListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.adapter.YXImgListAdapter;
import com.calbedor.bj.zxs.base.BaseLazyFragment;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.skeleton.Skeleton;
import com.calbedor.bj.zxs.view.skeleton.SkeletonScreen;

import java.util.List;

/**
 * Picture galleries of one media channel (the 图片 tab of the media page and of a local site). It
 * shows the cached first page when there is one, otherwise loads it; pull to refresh reloads page
 * 1 and scrolling down loads the next pages. A tap opens the gallery.
 */
public class YXImgListFragment extends BaseLazyFragment {
    private View imgRootView;
    private TextView updateHint;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private YXImgListAdapter adapter;
    private SkeletonScreen skeletonScreen;
    private String channelCode;
    private String categoryName;
    /**
     * The next page for loadMore; it stays 0 until a page-1 network load succeeds.
     */
    private int page;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read on attach, so code and name are set before any load; without arguments both stay
        // null and are passed to the API as null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryName = arguments.getString("cname");
            channelCode = arguments.getString("code");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imgRootView = inflater.inflate(R.layout.fragment_news_live, container, false);
        // Created before initViews, because the skeleton binds to this adapter.
        adapter = new YXImgListAdapter(R.layout.item_yx_img_list);
        // Run before any request is built, since every load passes languageCode.
        updateLanguageCode();
        initViews();
        initListeners();
        return imgRootView;
    }

    private void initViews() {
        updateHint = (TextView) imgRootView.findViewById(R.id.xw_refesh);
        refreshLayout = (SmartRefreshLayout) imgRootView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new RefreshHeader(activity));
        adapter.setLoadMoreView(new LoadMoreFooter());
        // Load-more stays off until a first page from the network is shown.
        adapter.setEnableLoadMore(false);
        recyclerView = (RecyclerView) imgRootView.findViewById(com.cns.mc.international.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Shows ten placeholder rows until a success callback calls hide. Error callbacks leave
        // the placeholder in place.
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
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem gives null for a position outside the data, which is ignored.
                YXVideoListEntity entity = (YXVideoListEntity) adapter.getItem(position);
                if (entity == null) {
                    return;
                }
                RouterUtils.routeEntity(entity);
                if (!StringUtil.isEmptyOrNull(entity.getId())) {
                    ReadRecordUtil.markRead(entity.getId());
                    // Adapter positions count header rows, so the header count is added. Example:
                    // with one header, data item 3 redraws row 4.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Cache-only read. Success shows the cached list but leaves load-more off and page unset;
        // any error goes to the network instead.
        new GetYXImgListApi(activity).loadYxImgListFromCache(channelCode, categoryName, languageCode, new CallBack<List<YXVideoListEntity>>() {
            @Override
            public void onSuccess(List<YXVideoListEntity> result) {
                skeletonScreen.hide();
                adapter.setNewData(result);
                refreshLayout.i();
                // Sets the same flag pair as loadFirstPage's success path.
                YXImgListFragment.this.setSuspended(true);
                YXImgListFragment.this.setPrepared(false);
            }

            @Override
            public void onError(ApiException e) {
                loadFirstPage();
            }
        });
    }

    @Override
    protected void loadData() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        GetYXImgListApi api = new GetYXImgListApi(activity);
        // Caching is enabled only for page-1 requests; loadMore builds its API object without it.
        api.setCacheEnabled(true);
        api.loadYxImgList(1, channelCode, categoryName, languageCode, new CallBack<List<YXVideoListEntity>>() {
            @Override
            public void onSuccess(List<YXVideoListEntity> result) {
                skeletonScreen.hide();
                adapter.setNewData(result);
                adapter.setEnableLoadMore(true);
                // The first page is 1, so the next load-more asks for page 2.
                page = 2;
                YXImgListFragment.this.setPrepared(false);
                YXImgListFragment.this.setSuspended(true);
            }

            @Override
            public void onError(ApiException e) {
                NetUtil.showNetworkError(updateHint, activity, e);
                // On failure only the prepared flag is reset, and the skeleton stays visible.
                YXImgListFragment.this.setPrepared(false);
            }
        });
    }

    private void refreshData(final RefreshLayout layout) {
        GetYXImgListApi api = new GetYXImgListApi(activity);
        api.setCacheEnabled(true);
        api.loadYxImgList(1, channelCode, categoryName, languageCode, new CallBack<List<YXVideoListEntity>>() {
            @Override
            public void onSuccess(List<YXVideoListEntity> result) {
                skeletonScreen.hide();
                layout.h(0);
                adapter.setNewData(result);
                adapter.setEnableLoadMore(true);
                // Resetting page means pages loaded earlier are replaced by the new page 1, and
                // loading continues from 2.
                page = 2;
            }

            @Override
            public void onError(ApiException e) {
                layout.o();
                NetUtil.showNetworkError(updateHint, activity, e);
            }
        });
    }

    private void loadMore() {
        GetYXImgListApi api = new GetYXImgListApi(activity);
        // Load-more is enabled only after a page-1 success sets page to 2, so page is at least 2
        // here.
        api.loadYxImgList(page, channelCode, categoryName, languageCode, new CallBack<List<YXVideoListEntity>>() {
            @Override
            public void onSuccess(List<YXVideoListEntity> result) {
                adapter.addData(result);
                // page advances only on success, so a retry after a failure asks for the same page
                // again. Example: if page 3 fails, the retry requests 3.
                page++;
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(ApiException e) {
                // Code 6 means there are no more pages; other failures leave a retryable footer.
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
    public void onFragmentShown() {
        super.onFragmentShown();
        // recyclerView is null until createContentView has run; after that, each showing scrolls
        // back to the top.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.i();
        }
    }
}
