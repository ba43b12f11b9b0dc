/*
 * Pages the lives of one channel or topic into a single list and, for a topic opened from a review
 * row, continues with the review topics once those lives run out. refreshList loads page 1 and
 * resets both page counters. The adapter's load-more callback then goes to loadMore while
 * reviewPageIndex is 0 and to loadReviews after that, so the two feeds are chained through that
 * one field. liveList is the list handed to the adapter, both at construction and on each refresh.
 * A row tap opens a live page or another instance of this screen for a topic, and marks the row
 * read.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.LiveListEntity;
import com.api.exception.ApiException;
import com.api.service.GetLiveListApi;
import com.api.service.GetLiveTopicReviewListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.adapter.NewsLiveListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道列表
 *
 * The lives of one live channel (extra "channel", from the channel grid of the live tab) or of one
 * live topic (extra "zbtopic", from a topic row), paged 20 at a time from getLiveList. A topic opened
 * from a review row ("isFromLiveReview") goes on, once its own lives are all shown, with the other
 * topics of getLiveTopicReviewList under the "直播回顾" title row. The share extras (shareTitle,
 * shareUrl, shrPic) give the topic's share button.
 */
public class LiveChannelListActivity extends BaseActivity {

    /**
     * Used as the page size of both feeds; a short last page does not by itself stop paging.
     */
    private static final int PAGE_SIZE = 20;

    private String channel;
    private String zbtopic;
    private String shareTitle;
    private String shareUrl;
    private String sharePic;
    /**
     * Decides whether the review topics follow once the topic's own lives end; only rows opened
     * from another list of this screen set it.
     */
    private boolean fromLiveReview;
    /**
     * Sent with each getLiveList request: "chs" when the app text font equals
     * AppConstant.jianLanguage, otherwise "cht"; the review request does not take it.
     */
    private String languageCode;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private NewsLiveListAdapter adapter;
    private List<LiveListEntity> liveList = new ArrayList<>();
    /**
     * Next getLiveList page to ask for: refreshList sets it to 2 after page 1, and each successful
     * loadMore adds one, so two more loaded pages leave it at 4.
     */
    private int pageIndex = 1;
    /**
     * 0 while the channel's own lives are paged; from 1 on, the next page of the review topics.
     */
    private int reviewPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_live_list);
        Intent intent = getIntent();
        channel = intent.getStringExtra("channel");
        zbtopic = intent.getStringExtra("zbtopic");
        shareTitle = intent.getStringExtra("shareTitle");
        shareUrl = intent.getStringExtra("shareUrl");
        sharePic = intent.getStringExtra("shrPic");
        fromLiveReview = intent.getBooleanExtra("isFromLiveReview", false);
        languageCode = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
        // The extras are read first because initViews hides or wires the share button from
        // shareUrl.
        initViews(intent.getStringExtra("title"));
        refreshLayout.i();
    }

    private void initViews(String title) {
        findViewById(R.id.tv_live_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_live_list_title)).setText(title);
        TextView shareView = (TextView) findViewById(R.id.tv_live_list_share);
        // Without a share URL, as when a channel is opened without share extras, there is nothing
        // to share, so the button is hidden.
        if (TextUtils.isEmpty(shareUrl)) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog takes the topic's share extras, with a fixed app line as its
                    // text.
                    ShareDialog dialog = shareBuilder.setTitle(shareTitle)
                            .setText(getString(R.string.come_from_zxsapp))
                            .setImageUrl(sharePic)
                            .setUrl(shareUrl)
                            .setMode(ShareDialog.MODE_PLAIN)
                            .build();
                    dialog.show();
                }
            });
        }
        emptyView = findViewById(R.id.cl_empty_view);
        ((TextView) findViewById(R.id.tvAnomaly)).setText(R.string.j_no_data);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new RefreshHeader(this));
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refreshList();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsLiveListAdapter(this, liveList);
        adapter.setLoadMoreView(new LoadMoreFooter());
        // Load-more stays off until refreshList has put page 1 in, so the footer cannot ask for
        // page 2 first.
        adapter.setEnableLoadMore(false);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A positive reviewPageIndex means the topic's own lives are done, so further
                // pages come from the review feed.
                if (reviewPageIndex > 0) {
                    loadReviews();
                } else {
                    loadMore();
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getData is the adapter's list, which after setNewData is liveList itself.
                openItem((LiveListEntity) adapter.getData().get(position), position);
            }
        });
    }

    private void refreshList() {
        // A refresh always asks for page 1. The third argument is the one LivePreviewListActivity
        // fills with its status; here it is empty.
        new GetLiveListApi(this).fetchLiveList(1, PAGE_SIZE, "", channel, zbtopic, languageCode, new CallBack<List<LiveListEntity>>() {
            @Override
            public void onSuccess(List<LiveListEntity> entity) {
                refreshLayout.o();
                // The old rows are replaced, not appended to, so a pull-to-refresh drops every
                // page loaded before it.
                liveList.clear();
                liveList.addAll(entity);
                adapter.setNewData(liveList);
                adapter.setEnableLoadMore(true);
                // With page 1 in, the next loadMore asks for page 2. reviewPageIndex goes back to
                // 0 so load-more pages the own lives again, even after an earlier round had moved
                // on to the reviews.
                pageIndex = 2;
                reviewPageIndex = 0;
                emptyView.setVisibility(liveList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ApiException e) {
                refreshLayout.o();
                // Error code 6 on page 1 of a topic opened from a review row clears the list and
                // starts the review feed at page 1. Any other error keeps the rows already shown
                // and shows the empty view only when there are none.
                if (e.getCode() == 6 && fromLiveReview) {
                    // A topic with no lives of its own still lists the other topics.
                    liveList.clear();
                    adapter.setNewData(liveList);
                    adapter.setEnableLoadMore(true);
                    reviewPageIndex = 1;
                    loadReviews();
                } else if (adapter.getData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadMore() {
        new GetLiveListApi(this).fetchLiveList(pageIndex, PAGE_SIZE, "", channel, zbtopic, languageCode, new CallBack<List<LiveListEntity>>() {
            @Override
            public void onSuccess(List<LiveListEntity> entity) {
                // Appends the page behind the rows already shown; only a success advances
                // pageIndex, so a failed page is asked for again on retry.
                adapter.addData(entity);
                pageIndex++;
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(ApiException e) {
                // Errors other than code 6 leave the footer in its failed, retryable state. Code 6
                // hands a review-opened topic over to review page 1; any other list stops loading
                // more.
                if (e.getCode() != 6) {
                    adapter.loadMoreFail();
                } else if (fromLiveReview) {
                    reviewPageIndex = 1;
                    loadReviews();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        });
    }

    private void loadReviews() {
        // The review feed is keyed by zbtopic alone, with no channel or language code.
        new GetLiveTopicReviewListApi(this).fetchLiveTopicReviews(reviewPageIndex, PAGE_SIZE, "", zbtopic, new CallBack<List<LiveListEntity>>() {
            @Override
            public void onSuccess(List<LiveListEntity> entity) {
                adapter.addData(entity);
                // reviewPageIndex is both the switch and the counter: after review page 1 loads it
                // is 2, and the next request asks for page 2.
                reviewPageIndex++;
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(ApiException e) {
                // Code 6 ends paging for good; any other error lets the footer retry the same
                // review page.
                if (e.getCode() == 6) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * A live opens its page; a topic row ("zbzt", a group header) opens that topic's list here again.
     */
    private void openItem(LiveListEntity bean, int position) {
        // Lives of classify "zb" or "zbdlf" open LiveActivity with the row's id, picture, title,
        // time, status and classify.
        if ("zb".equals(bean.classify) || "zbdlf".equals(bean.classify)) {
            Intent intent = new Intent(this, LiveActivity.class);
            intent.putExtra("id", bean.id);
            intent.putExtra("picture", bean.picture);
            intent.putExtra("title", bean.title);
            intent.putExtra("pubtime", bean.pubtime);
            intent.putExtra("source", "");
            intent.putExtra("live_status", bean.status);
            intent.putExtra("classify", bean.classify);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(bean.liveTopicId)) {
            Intent intent = new Intent(this, LiveChannelListActivity.class);
            intent.putExtra("title", bean.title);
            intent.putExtra("zbtopic", bean.liveTopicId);
            intent.putExtra("isZbList", true);
            intent.putExtra("shareTitle", bean.shareTitle);
            intent.putExtra("shareUrl", bean.shareUrl);
            intent.putExtra("shrPic", bean.shrPic);
            intent.putExtra("isFromLiveReview", true);
            startActivity(intent);
        } else {
            // Rows that open nothing are not marked read either.
            return;
        }
        // The read mark is keyed by id. The changed row's adapter position adds the header count,
        // because position indexes the data list and the RecyclerView also counts header rows.
        if (!TextUtils.isEmpty(bean.id)) {
            ReadRecordUtil.markRead(bean.id);
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        }
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
