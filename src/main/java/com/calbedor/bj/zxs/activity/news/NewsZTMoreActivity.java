/*
 * Shows one column of a special topic as a paged list. onCreate reads the topic and column keys
 * once into fields, wires the list's refresh, load-more and empty-view callbacks to load, and
 * starts a first load behind the skeleton. load asks GetZtSingleListApi for one page and hands the
 * result to the list in the same mode it was asked in, so the list decides whether to replace or
 * append. Tapping an item opens it through RouterUtils and marks it read.
 */
package com.calbedor.bj.zxs.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.stringservice.GetZtSingleListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calbedor.bj.zxs.adapter.NewsListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.view.GenericTitle;
import com.calbedor.bj.zxs.view.ShareDialog;
import com.calbedor.bj.zxs.view.SmartRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专题栏目的更多
 *
 * Every item of one column of a special topic (extras "id" of the topic, "exid" and "newsType" of
 * the column, "name" as title), 20 a page from getTopicList. The share extras ("shareTitle",
 * "shareContent", "shareImg", "shareUrl") give the share button.
 */
public class NewsZTMoreActivity extends BaseActivity {

    private String topicId;
    private String newsType;
    private String exid;
    private String languageCode;
    private SmartRecyclerView<NewsListEntity> listView;
    private List<NewsListEntity> newsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_news_zt_more);
        Intent intent = getIntent();
        topicId = intent.getStringExtra("id");
        newsType = intent.getStringExtra("newsType");
        exid = intent.getStringExtra("exid");
        // Simplified text maps to "chs"; every other textFont value, null included, maps to "cht".
        languageCode = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";

        GenericTitle titleBar = (GenericTitle) findViewById(R.id.news_title_bar);
        String name = intent.getStringExtra("name");
        titleBar.setTitleText(name == null ? "" : name);
        final String shareUrl = intent.getStringExtra("shareUrl");
        // Without a share URL, the title's more button is hidden and no share action is set.
        if (TextUtils.isEmpty(shareUrl)) {
            titleBar.setMoreTextShowOrHide(false);
        } else {
            final String shareTitle = intent.getStringExtra("shareTitle");
            final String shareContent = intent.getStringExtra("shareContent");
            final String shareImg = intent.getStringExtra("shareImg");
            // The share fields are captured once from the intent, and each tap builds a fresh
            // dialog from the inherited shareBuilder.
            titleBar.setMoreTextAction(v -> shareBuilder.setTitle(shareTitle)
                    .setText(shareContent)
                    .setImageUrl(shareImg)
                    .setUrl(shareUrl)
                    .setMode(ShareDialog.MODE_PLAIN)
                    .build()
                    .show());
        }

        listView = (SmartRecyclerView<NewsListEntity>) findViewById(R.id.zt_more_list);
        listView.bindAdapter(new NewsListAdapter(newsList, this, "ZT_DETAIL"));
        // Only a pull-to-refresh passes its layout, so only that layout gets finished in the
        // callbacks; load-more and default loads pass null.
        listView.setOnSmartRefreshListener(refreshLayout -> load(SmartRecyclerView.modeRefresh, refreshLayout));
        listView.setOnLoadMoreListener(() -> load(SmartRecyclerView.modeLoadMore, null));
        listView.setOnEmptyViewClickListener(refreshLayout -> {
            // The empty view is hidden before reloading; a second failure shows it again.
            listView.setEmptyViewVisible(false);
            load(SmartRecyclerView.modeDefault, null);
        });
        listView.setOnItemClickListener((adapter, view, position) -> openItem(adapter, position));
        // The skeleton covers the list until the first answer, whether success or error.
        listView.setSkeletonVisible(true);
        load(SmartRecyclerView.modeDefault, null);
    }

    private void load(final int mode, final RefreshLayout refreshLayout) {
        // The list gives page 1 for a refresh and the page after the last one shown when paging.
        int pageIndex = (Integer) listView.buildPageParams(mode, new HashMap<String, Object>()).get("pageIndex");
        // Paging leaves out the items already shown.
        List<NewsListEntity> shown = mode == SmartRecyclerView.modeLoadMore ? listView.getAdapter().getData() : null;
        new GetZtSingleListApi(this).loadSingleList(topicId, languageCode, newsType, exid, String.valueOf(pageIndex),
                shown, new GetZtSingleListApi.GetZtSingleNewsListCallBack() {
                    @Override
                    public void onSuccess(List<NewsListEntity> list) {
                        if (refreshLayout != null) {
                            refreshLayout.o();
                        }
                        listView.setSkeletonVisible(false);
                        listView.handleData(0, mode, list);
                    }

                    @Override
                    public void onError(ApiException error) {
                        if (refreshLayout != null) {
                            refreshLayout.o();
                        }
                        listView.setSkeletonVisible(false);
                        // Code 6 marks paging as ended; any other error leaves the load-more open
                        // to retry.
                        if (mode == SmartRecyclerView.modeLoadMore) {
                            if (error.getCode() == 6) {
                                listView.setLoadMoreEnd();
                            } else {
                                listView.failLoadMore();
                            }
                        } else if (listView.getAdapter().getData().isEmpty()) {
                            if (error.getCode() == 6) {
                                listView.showEmptyView(true, getString(R.string.j_no_data), R.drawable.no_search);
                            } else {
                                listView.showEmptyView(true, getString(R.string.nonetwork), R.drawable.nonetwork);
                            }
                        }
                    }
                });
    }

    private void openItem(BaseQuickAdapter adapter, int position) {
        List<NewsListEntity> data = adapter.getData();
        // Stale or out-of-range positions are ignored.
        if (position < 0 || position >= data.size()) {
            return;
        }
        NewsListEntity entity = data.get(position);
        RouterUtils.routeNewsList(this, entity);
        ReadRecordUtil.markRead(entity.getId());
        // Adds the header count because the adapter's rows include the headers while position
        // counts only data, so the opened row is redrawn after it is marked read.
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
