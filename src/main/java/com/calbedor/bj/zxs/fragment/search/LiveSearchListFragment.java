/*
 * Shows live search results for the search keyword and pages through them. lazyLoad saves the
 * keyword into lastKeyword and requests page 1. Pull-down refresh also requests page 1, and the
 * adapter's load-more requests the saved next page, all through loadLives. loadLives either
 * refills the list and resets the loading and error layouts, or appends rows and updates the
 * load-more footer. Tapping a live row opens LiveActivity and marks the row read.
 */
package com.calbedor.bj.zxs.fragment.search;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.api.CallBack;
import com.api.entity.LiveListEntity;
import com.api.exception.ApiException;
import com.api.service.GetSearchListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.adapter.NewsLiveListAdapter;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.view.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播搜索结果列表：the lives found for the keyword, in the rows of the live list; the next page
 * leaves out the lives already shown.
 */
public class LiveSearchListFragment extends BaseSearchFragment {
    /**
     * Built in initAdapter over liveList, so it must exist before initListeners attaches its
     * load-more and click listeners.
     */
    private NewsLiveListAdapter adapter;
    /**
     * Next page number to request.
     */
    private int page;
    /**
     * Item clicks read this list by adapter position. Page 1 hands the same instance back to the
     * adapter through setNewData, so this list and the adapter's rows must stay the same list.
     */
    private List<LiveListEntity> liveList = new ArrayList<>();

    @Override
    protected void initAdapter() {
        adapter = new NewsLiveListAdapter(activity, liveList);
        adapter.setLoadMoreView(new LoadMoreFooter());
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void initListeners() {
        // Pull-down always restarts at page 1 with lastKeyword, not with the current keyword
        // field.
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadLives(1);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page only advances after a successful load, so after a failed load-more the next
                // request asks for the same page again.
                loadLives(page);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveListEntity bean = liveList.get(position);
                // Only rows whose classify is "zb" or "zbdlf" react to a tap. Any other row is
                // ignored.
                if (!"zb".equals(bean.classify) && !"zbdlf".equals(bean.classify)) {
                    return;
                }
                Intent intent = new Intent(activity, LiveActivity.class);
                intent.putExtra("id", bean.id);
                intent.putExtra("picture", bean.picture);
                intent.putExtra("title", bean.title);
                intent.putExtra("pubtime", bean.pubtime);
                intent.putExtra("source", "");
                intent.putExtra("live_status", bean.status);
                intent.putExtra("classify", bean.classify);
                startActivity(intent);
                // The row is redrawn after being marked read. Adapter positions count header views
                // but liveList indices do not, so the header count is added back: with one header,
                // list item 3 is adapter row 4.
                ReadRecordUtil.markRead(bean.id);
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // With no keyword nothing is requested, and the loading and error layouts keep their
        // current state.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        anomalyLayout.setVisibility(View.GONE);
        // Refresh and paging query lastKeyword, so they keep using the keyword this load started
        // with even if keyword changes later.
        lastKeyword = keyword;
        loadLives(1);
        // Tapping the error layout reruns the whole first load and reads keyword again.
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

    /**
     * Page 1 replaces the list (first load and pull-down); a later page is added below it.
     */
    private void loadLives(final int pageNo) {
        // Page 1 sends null instead of the list. Later pages send the rows already shown along
        // with the page number.
        new GetSearchListApi(activity).loadLiveSearchList(pageNo, language, lastKeyword, pageNo == 1 ? null : liveList,
                new CallBack<List<LiveListEntity>>() {
            @Override
            public void onSuccess(List<LiveListEntity> result) {
                // For example, page 1 succeeds and page becomes 2, then load-more of page 2
                // succeeds and page becomes 3.
                page = pageNo + 1;
                if (pageNo == 1) {
                    setSuspended(true);
                    setPrepared(false);
                    liveList.clear();
                    liveList.addAll(result);
                    adapter.setNewData(liveList);
                    // refreshLayout.e() runs after every page-1 result, success or error. Later
                    // pages only update the load-more footer.
                    refreshLayout.e();
                    loadingLayout.setVisibility(View.GONE);
                    anomalyLayout.setVisibility(View.GONE);
                } else {
                    adapter.addData(result);
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(ApiException error) {
                // An error on a later page keeps the shown rows and layouts. Code 6 ends paging
                // for good, and any other code lets the footer offer a retry.
                if (pageNo > 1) {
                    if (error.getCode() == 6) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreFail();
                    }
                    return;
                }
                refreshLayout.e();
                setPrepared(false);
                loadingLayout.setVisibility(View.GONE);
                anomalyLayout.setVisibility(View.VISIBLE);
                // On page 1, code 6 shows the no-result image and text. Any other code shows the
                // no-network ones.
                if (error.getCode() == 6) {
                    anomalyImage.setImageResource(R.drawable.no_search);
                    anomalyText.setText(R.string.no_search_result);
                } else {
                    anomalyImage.setImageResource(R.drawable.nonetwork);
                    anomalyText.setText(R.string.nonetwork);
                }
            }
        });
    }
}
