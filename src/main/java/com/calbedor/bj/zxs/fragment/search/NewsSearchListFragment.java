/*
 * Shows news search results in a list, with optional headers above the rows. lazyLoad, which
 * loadData and the error panel also reach, fetches page 1 for lastKeyword, replaces newsList and
 * rebuilds headers through renderHeaders. Pull-to-refresh does the same through refreshNews, and
 * reaching the list end calls loadMoreNews with the stored page. These three paths share page,
 * newsList and searchListEntity. The header built from the result's hmMsg carries a subscribe
 * button kept in step with SubscribeDataManager, and an EventBus subscription held from attach to
 * destroy refreshes it.
 */
package com.calbedor.bj.zxs.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.NewsListEntity;
import com.api.entity.SearchListEntity;
import com.api.entity.SubscribeEntity;
import com.api.exception.ApiException;
import com.api.service.GetSearchListApi;
import com.bilibili.magicasakura.manage.SkinCompatResources;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.HMActivity;
import com.calbedor.bj.zxs.adapter.HmSearchAdapter;
import com.calbedor.bj.zxs.adapter.NewsListAdapter;
import com.calbedor.bj.zxs.adapter.SearchZdAdapter;
import com.calbedor.bj.zxs.event.CancelDingYueEvent;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UIUtils;
import com.calbedor.bj.zxs.view.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 资讯搜索结果列表
 */
public class NewsSearchListFragment extends BaseSearchFragment {
    private NewsListAdapter adapter;
    /**
     * Next page to request: 2 after any successful first-page load, then one higher after each
     * successful load-more.
     */
    private int page;
    /**
     * Backing list handed to the adapter; first-page loads clear and refill it in place rather
     * than replacing it.
     */
    private List<NewsListEntity> newsList = new ArrayList<>();
    private SearchListEntity searchListEntity;
    private View headerView;
    /**
     * Whether the button currently shows the unsubscribe state; the click handler uses it to
     * choose between subscribe and unsubscribe.
     */
    private boolean subscribed;
    private TextView subscribeView;
    /**
     * Entry of SubscribeDataManager's list whose cname matches the header's; while null, the
     * subscribe button does nothing unless isOwnChannel is set.
     */
    private SubscribeEntity subscribeEntity;
    private boolean isOwnChannel; // 是否是 自己的频道
    /**
     * True only while the hmMsg header is attached; the event handler checks it before touching
     * subscribeView.
     */
    private boolean headerAdded;
    private ImageView hmLogoView;
    private TextView hmNameView;

    /**
     * The search type goes under the key the base class reads in onAttach.
     */
    public static NewsSearchListFragment newInstance(String keyword, int searchType) {
        Bundle bundle = new Bundle();
        NewsSearchListFragment searchListFragment = new NewsSearchListFragment();
        bundle.putInt("mSearchType", searchType);
        bundle.putString("searchword", keyword);
        searchListFragment.setArguments(bundle);
        return searchListFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and unregistered in onDestroy, so subscription events arrive for the
        // whole span between them, even while the view is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initAdapter() {
        adapter = new NewsListAdapter(newsList, activity, "SEARCH_LIST");
        adapter.setLoadMoreView(new LoadMoreFooter());
        // Load-more starts disabled; the adapter is bound directly to the base class's list.
        adapter.setEnableLoadMore(false);
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void initListeners() {
        // Pulling down reloads page 1 through refreshNews; reaching the end of the list calls
        // loadMoreNews.
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshNews();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreNews();
            }
        }, recyclerView);
        // position is a data index, but notifyItemChanged needs an adapter row, and rows count
        // headers first: with three headers, data index 0 is row 3. Items without an id are still
        // opened but not marked read.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<NewsListEntity> dataList = adapter.getData();
                // Positions at or beyond the current data size are ignored.
                if (dataList.size() <= position) {
                    return;
                }
                if (position >= 0) {
                    NewsListEntity newsListEntity = dataList.get(position);
                    RouterUtils.routeNewsList(activity, newsListEntity);
                    if (!StringUtil.isEmptyOrNull(newsListEntity.getId())) {
                        ReadRecordUtil.markRead(newsListEntity.getId());
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }

            }
        });
    }

    /**
     * 加载资讯数据
     */
    @Override
    protected void lazyLoad() {
        // With no keyword nothing is requested and the current views are left as they are.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        anomalyLayout.setVisibility(View.GONE);
        // Recorded before the request, so setKeyword with the same word is ignored from now on,
        // even if this request fails.
        lastKeyword = keyword;
        GetSearchListApi getSearchListApi = new GetSearchListApi(activity);
        // First-page requests pass null as the list argument, while loadMoreNews passes the
        // current newsList.
        getSearchListApi.loadSearchList(1, searchType, language, lastKeyword, null, new CallBack<SearchListEntity<NewsListEntity>>() {
            @Override
            public void onSuccess(SearchListEntity<NewsListEntity> result) {
                // Reset to 1 and incremented once the rows are set, so the next load-more asks for
                // page 2.
                page = 1;
                newsList.clear();
                searchListEntity = result;
                // renderHeaders reads searchListEntity, so it must be assigned first.
                renderHeaders();
                // The lazy-load flags are set after a successful load; setKeyword clears them
                // again for a new query.
                setSuspended(true);
                setPrepared(false);
                newsList.clear();
                List<NewsListEntity> subList = result.getList();
                newsList.addAll(subList);
                adapter.setNewData(newsList);
                page++;
                anomalyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(ApiException error) {
                setPrepared(false);
                loadingLayout.setVisibility(View.GONE);
                anomalyLayout.setVisibility(View.VISIBLE);
                // Error code 6 shows the no-result image and text, and any other code shows the
                // network-error pair. The panel stays visible until a later load hides it.
                if (error.getCode() == 6) {
                    anomalyImage.setImageResource(R.drawable.no_search);
                    anomalyText.setText(activity.getResources().getString(R.string.no_search_result));
                } else {
                    anomalyImage.setImageResource(R.drawable.nonetwork);
                    anomalyText.setText(activity.getResources().getString(R.string.nonetwork));
                }
            }
        });
        // Set on every call regardless of outcome; tapping the panel repeats the whole first-page
        // load.
        anomalyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
    }

    @Override
    public void loadData() {
        lazyLoad();
    }

    // 渲染 header
    private void renderHeaders() {
        // All headers are removed first, so each load or refresh rebuilds them from
        // searchListEntity instead of stacking copies. They are added in this order: the hmMsg
        // header when non-null, the horizontal hmList row, then the horizontal zdList row followed
        // by a spacer. Each list row is added only when its list is non-empty.
        adapter.removeAllHeaderView();
        headerAdded = false;
        if (searchListEntity == null) {
            return;
        }

        // 渲染华媒信息
        final SearchListEntity.HmMsgBean hmMsg = searchListEntity.getHmMsg();
        if (hmMsg != null) {
            initHeaderView();
            // subscribeEntity is matched by cname in the huamei list. When nothing matches, it
            // stays null.
            subscribeEntity = null;
            // Matching is by exact cname, and the first match wins.
            List<SubscribeEntity> huameiList = SubscribeDataManager.getInstance().getHuameiList();
            for (SubscribeEntity subscribeItem : huameiList) {
                if (subscribeItem.getCname().equals(hmMsg.getCname())) {
                    subscribeEntity = subscribeItem;
                    break;
                }
            }

            GlideHelper.loadImage(activity, hmMsg.getLogo(), hmLogoView);
            hmNameView.setText(hmMsg.getName());
            headerView.findViewById(R.id.iv_icon_v).setVisibility("y".equals(hmMsg.getIsV()) ? View.VISIBLE : View.GONE);

            // The button state is read from SubscribeDataManager on each render, not carried over
            // from the previous value of subscribed.
            if (SubscribeDataManager.getInstance().isSubscribedEntity(subscribeEntity)) {
                subscribeView.setBackground(getResources().getDrawable(R.drawable.bg_detail_dy_shape_grey));
                subscribeView.setText(getResources().getString(R.string.cancel_dy));
                subscribeView.setTextColor(getResources().getColor(R.color.color_626262));
                subscribed = true;
            } else {
                subscribeView.setBackground(getResources().getDrawable(R.drawable.bg_detail_dy_shape_red));
                subscribeView.setText(getResources().getString(R.string.tosubscribeto));
                subscribeView.setTextColor(getResources().getColor(R.color.white));
                subscribed = false;
            }

            // When the header's cname equals the home entity's cname, the button only shows a
            // toast.
            isOwnChannel = SubscribeDataManager.getInstance().getHomeEntity().getCname().equals(hmMsg.getCname());

            adapter.addHeaderView(headerView);
            headerAdded = true;
        }

        // 渲染华媒媒体号
        if (searchListEntity.getHmList() != null && searchListEntity.getHmList().size() > 0) {
            // A new horizontal list is built on every render; the next removeAllHeaderView
            // discards it.
            RecyclerView recyclerViewHuaMei = new RecyclerView(activity);
            recyclerViewHuaMei.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewHuaMei.setLayoutManager(layoutManager);
            HmSearchAdapter hmAdapter = new HmSearchAdapter(searchListEntity.getHmList(), activity);
            recyclerViewHuaMei.setAdapter(hmAdapter);
            hmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // An article opens itself; the blank card at the end opens the page for the
                    // header's cname, and does nothing when the result had no hmMsg.
                    NewsListEntity item = (NewsListEntity) adapter.getItem(position);
                    if (item != null && !TextUtils.isEmpty(item.getId())) {
                        RouterUtils.routeNewsList(activity, item);
                        return;
                    }
                    if (hmMsg == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, HMActivity.class);
                    intent.putExtra("cname", hmMsg.getCname());
                    activity.startActivity(intent);
                }
            });
            adapter.addHeaderView(recyclerViewHuaMei);
        }

        // 渲染 zd 列表及分隔条
        if (searchListEntity.getZdList() != null && searchListEntity.getZdList().size() > 0) {
            RecyclerView recyclerViewZd = new RecyclerView(activity);
            recyclerViewZd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewZd.setLayoutManager(layoutManager);
            // Given lastKeyword, the word these results were fetched for.
            SearchZdAdapter zdAdapter = new SearchZdAdapter(searchListEntity.getZdList(), lastKeyword);
            recyclerViewZd.setAdapter(zdAdapter);
            View space = new View(activity);
            // Spacer height is 10dp converted to pixels for the device density.
            space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity, 10f)));
            space.setBackgroundColor(SkinCompatResources.a(activity, R.color.mainbackground2_skin));
            adapter.addHeaderView(recyclerViewZd);
            adapter.addHeaderView(space);
        }
    }

    private void initHeaderView() {
        // The header and its listeners are created once and reused by later renders. The listeners
        // read searchListEntity and the subscribe fields at click time, so they act on the latest
        // result.
        if (headerView != null) {
            return;
        }
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_header_huamei_search, null);
        hmLogoView = headerView.findViewById(R.id.hm_theme_logo);
        hmNameView = headerView.findViewById(R.id.hm_theme_name);
        subscribeView = headerView.findViewById(R.id.hm_theme_dy);

        hmLogoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListEntity == null) {
                    return;
                }
                Intent intent = new Intent(activity, HMActivity.class);
                intent.putExtra("cname", searchListEntity.getHmMsg().getCname());
                activity.startActivity(intent);
            }
        });

        hmNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListEntity == null) {
                    return;
                }
                Intent intent = new Intent(activity, HMActivity.class);
                intent.putExtra("cname", searchListEntity.getHmMsg().getCname());
                activity.startActivity(intent);
            }
        });

        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isOwnChannel takes precedence over the subscribe state. Otherwise the manager is
                // updated, the button restyled and an event posted for other subscribers.
                if (isOwnChannel) {
                    ToastUtils.showSubscribeToast(activity, 2); // 不能订阅
                } else if (subscribeEntity != null) {
                    if (subscribed) { // 取消订阅
                        SubscribeDataManager.getInstance().unsubscribe(subscribeEntity);
                        ToastUtils.showSubscribeToast(activity, 1);
                        subscribeView.setBackground(getResources().getDrawable(R.drawable.bg_detail_dy_shape_red));
                        subscribeView.setText(getResources().getString(R.string.tosubscribeto));
                        subscribeView.setTextColor(getResources().getColor(R.color.white));
                        EventBus.getDefault().post(new CancelDingYueEvent(null, false));
                    } else {
                        ToastUtils.showSubscribeToast(activity, 0); // 订阅成功
                        SubscribeDataManager.getInstance().subscribe(subscribeEntity);
                        subscribeView.setBackground(getResources().getDrawable(R.drawable.bg_detail_dy_shape_grey));
                        subscribeView.setText(getResources().getString(R.string.cancel_dy));
                        subscribeView.setTextColor(getResources().getColor(R.color.color_626262));
                        EventBus.getDefault().post(new CancelDingYueEvent(null));
                    }
                    subscribed = !subscribed;
                }
            }
        });
    }

    /**
     * 获取更多资讯
     */
    private void loadMoreNews() {
        GetSearchListApi getSearchListApi = new GetSearchListApi(activity);
        // Requests the stored page, passing the current list along. On success the rows are
        // appended and page advances; for example, after page 2 loads, the next request is for
        // page 3.
        getSearchListApi.loadSearchList(page, searchType, language, lastKeyword, newsList, new CallBack<SearchListEntity<NewsListEntity>>() {

            @Override
            public void onSuccess(SearchListEntity<NewsListEntity> result) {
                List<NewsListEntity> subList = result.getList();
                adapter.addData(subList);
                page++;
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(ApiException error) {
                // Code 6 ends load-more; other errors mark a failure. In both cases page stays
                // unchanged, so a retry asks for the same page.
                if (error.getCode() == 6) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 刷新资讯
     */
    private void refreshNews() {
        GetSearchListApi getSearchListApi = new GetSearchListApi(activity);
        // Same first-page request as lazyLoad, but without the loading overlay, and page is set
        // straight to 2. On error the current list and headers are left as they were.
        getSearchListApi.loadSearchList(1, searchType, language, lastKeyword, null, new CallBack<SearchListEntity<NewsListEntity>>() {
            @Override
            public void onSuccess(SearchListEntity<NewsListEntity> result) {
                newsList.clear();
                searchListEntity = result;
                renderHeaders();
                setSuspended(true);
                setPrepared(false);
                List<NewsListEntity> subList = result.getList();
                newsList.addAll(subList);
                adapter.setNewData(newsList);
                page = 2;
                refreshLayout.e();
            }

            @Override
            public void onError(ApiException error) {
                refreshLayout.e();
                setPrepared(false);
            }
        });
    }

    @Subscribe
    public void onCancelDingYueEvent(CancelDingYueEvent event) {
        // Before the hmMsg header exists subscribeView may not have been created, so the event is
        // ignored until then.
        if (adapter == null || !headerAdded) {
            return;
        }
        // Recomputed from SubscribeDataManager, so whichever code posted the event, the button
        // matches the manager's state.
        if (SubscribeDataManager.getInstance().isSubscribedEntity(subscribeEntity)) {
            subscribeView.setBackground(getResources().getDrawable(R.drawable.bg_detail_dy_shape_grey));
            subscribeView.setText(getResources().getString(R.string.cancel_dy));
            subscribeView.setTextColor(getResources().getColor(R.color.color_626262));
            subscribed = true;
        } else {
            subscribeView.setBackground(getResources().getDrawable(R.drawable.bg_detail_dy_shape_red));
            subscribeView.setText(getResources().getString(R.string.tosubscribeto));
            subscribeView.setTextColor(getResources().getColor(R.color.white));
            subscribed = false;
        }
    }
}
