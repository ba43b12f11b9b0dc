/*
 * Shows one live room's entries in a paged RecyclerView, fed by GetNewsLiveRoomApi with a room id
 * from the fragment arguments and a language code chosen from the app's font setting. onCreateView
 * builds the views, wires pull-to-refresh and load-more, then requests page 1. A refresh also
 * requests page 1 and replaces the adapter data, while load-more appends the page held in
 * pageIndex. Every successful page-1 load sets pageIndex to 2 and each successful append raises it
 * by one, so the next load-more asks for the page after the last one shown. A status text view
 * becomes visible when the first load fails, or when a refresh fails while the list is empty.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.ZBJListEntity;
import com.api.exception.ApiException;
import com.api.service.GetNewsLiveRoomApi;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calbedor.bj.zxs.adapter.ZhiBoZBJNewAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;

import java.util.List;

/**
 * Description: 直播室直播
 */

public class ZhiBoZBJFragmentNew extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;
    private List<ZBJListEntity> liveList;
    private String pageTag;
    private ZhiBoZBJNewAdapter adapter;
    /**
     * Either "chs" or "cht", chosen once in onCreateView and sent with every request.
     */
    private String langCode;
    /**
     * Room id sent with each request; replaced in onCreateView by the "id" argument.
     */
    private String liveId = "";
    /**
     * Next page for load-more: 1 at first, set to 2 after any successful page-1 load, then raised
     * by one per appended page.
     */
    private int pageIndex = 1;
    private RefreshHeader refreshHeader;
    /**
     * Status text shown when loading fails; hidden again by every successful page-1 load.
     */
    private TextView anomalyView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned as is when the view is requested
        // again, so views, listeners and the first request are set up only once per fragment
        // instance.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_zbj_new, null, false);
        // getArguments() must be non-null here, since its result is used without a check.
        liveId = getArguments().getString("id");
        // Example: when AppApplication.textFont equals AppConstant.jianLanguage the requests use
        // "chs"; any other value, including null, gives "cht".
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            langCode = "chs";
        } else {
            langCode = "cht";
        }
        // Order matters: bindListeners and loadInitialData use refreshLayout, adapter and
        // anomalyView, which initViews assigns.
        initViews();
        bindListeners();
        loadInitialData();
        return rootView;
    }

    private void bindListeners() {
        // The lambda forwards the RefreshLayout it receives to refreshLiveList.
        refreshLayout.a((RefreshLayout refreshLayout) -> {
            refreshLiveList(refreshLayout);
        });
        // The adapter calls loadMoreData when recyclerView needs its next page.
        adapter.setOnLoadMoreListener(() -> {
            loadMoreData();
        }, recyclerView);
    }

    /**
     * Requests page 1 again; on success the adapter's data is replaced rather than appended and
     * pageIndex goes back to 2, so paging restarts after the new first page.
     */
    private void refreshLiveList(RefreshLayout refreshLayout) {
        new GetNewsLiveRoomApi(activity).loadNewsLiveRoom(langCode, liveId, 1, new CallBack<List<ZBJListEntity>>() {
            @Override
            public void onSuccess(List<ZBJListEntity> entity) {
                anomalyView.setVisibility(View.GONE);
                adapter.setNewData(entity);
                refreshLayout.o();
                pageIndex = 2;
            }

            @Override
            public void onError(ApiException e) {
                // A failed refresh shows the status text only when the list is empty; entries
                // already shown stay visible with the text hidden.
                if (adapter.getData().size() <= 0) {
                    anomalyView.setVisibility(View.VISIBLE);
                } else {
                    anomalyView.setVisibility(View.GONE);
                }
                // o() is called on the layout on success and failure alike, so neither outcome
                // skips it.
                refreshLayout.o();
            }
        });
    }

    /**
     * pageIndex advances only after a successful append, so a failed page is asked for again on
     * the next load-more. Example: after page 1 loads pageIndex is 2; page 2 is appended and
     * pageIndex becomes 3.
     */
    private void loadMoreData() {
        new GetNewsLiveRoomApi(activity).
                loadNewsLiveRoom(langCode, liveId, pageIndex, new CallBack<List<ZBJListEntity>>() {
                    @Override
                    public void onSuccess(List<ZBJListEntity> entity) {
                        adapter.addData(entity);
                        adapter.loadMoreComplete();
                        pageIndex++;
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Error code 6 ends paging; any other error marks only this load as failed
                        // without ending paging.
                        if (e.getCode() == 6) {
                            adapter.loadMoreEnd();//没有更多数据
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * The adapter is bound to recyclerView here, the same view later passed to
     * setOnLoadMoreListener in bindListeners.
     */
    private void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshHeader = new RefreshHeader(activity);
        refreshLayout.a(refreshHeader);
        recyclerView = (RecyclerView) rootView.findViewById(com.cns.mc.international.R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        adapter = new ZhiBoZBJNewAdapter(liveList != null ? liveList : null, activity);
        adapter.setLoadMoreView(new LoadMoreFooter());
        adapter.bindToRecyclerView(recyclerView);
        // The status text starts hidden until a request fails.
        anomalyView = (TextView) rootView.findViewById(com.cns.mc.international.R.id.tvAnomaly);
        anomalyView.setVisibility(View.GONE);
    }

    /**
     * 加载初始化数据
     */
    private void loadInitialData() {
        // Unlike refreshLiveList, a failure here shows the status text without checking the
        // adapter's contents.
        new GetNewsLiveRoomApi(activity).loadNewsLiveRoom(langCode, liveId, 1, new CallBack<List<ZBJListEntity>>() {
            @Override
            public void onSuccess(List<ZBJListEntity> entity) {
                anomalyView.setVisibility(View.GONE);
                adapter.setNewData(entity);
                refreshLayout.e();
                pageIndex = 2;
            }

            @Override
            public void onError(ApiException e) {
                anomalyView.setVisibility(View.VISIBLE);
                refreshLayout.e();
            }
        });
    }
}
