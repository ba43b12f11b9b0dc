/*
 * Loads a hot-news topic and flattens it into one list of rows for NewsListSpecialAdapter.
 * loadTopic fetches the topic, buildDisplayList turns its columns into head rows and item rows,
 * and the banner header is filled from the topic data. loadTopic is called only from the refresh
 * layout's listener. topicData, kept from the last good load, supplies the share extras when a
 * column's more opens NewsZTMoreActivity.
 */
package com.calbedor.bj.zxs.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.api.CallBack;
import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.NewsSpecialDataEntity;
import com.api.entity.NewsSpecialEntity;
import com.api.entity.NewsSpecialParentListEntity;
import com.api.exception.ApiException;
import com.api.stringservice.GetZtDetailNewsListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calbedor.bj.zxs.adapter.NewsListSpecialAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.GenericTitle;
import com.calbedor.bj.zxs.view.RefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点专题
 *
 * The hot-news topic of extra "id" (hotNewsTopic), titled with extra "title": its banner, then each
 * shown column as a head row (whose "more" opens the whole column) followed by its items; a
 * carousel column is one row. Items open their own screens.
 */
public class NewsZTScrollActivity extends BaseActivity {

    private String topicId;
    private String languageCode;
    private SmartRefreshLayout refreshLayout;
    private ImageView bannerView;
    private NewsListSpecialAdapter adapter;
    /**
     * One list instance for the life of the screen: buildDisplayList clears and refills it, and
     * the adapter is handed this same list.
     */
    private List<NewsSpecialParentListEntity> displayList = new ArrayList<>();
    /**
     * Null until a load succeeds; openColumn does nothing before then.
     */
    private NewsSpecialDataEntity topicData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_news_zt_scroll);
        topicId = getIntent().getStringExtra("id");
        languageCode = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";

        GenericTitle titleBar = (GenericTitle) findViewById(R.id.news_title_bar);
        String title = getIntent().getStringExtra("title");
        titleBar.setTitleText(title == null ? "" : title);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new RefreshHeader(this));
        refreshLayout.a(layout -> loadTopic());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two spans per line, so a row of span 1 takes half the width and a row of span 2 takes
        // all of it.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsListSpecialAdapter(this, displayList);
        bannerView = new ImageView(this);
        // The banner height is 3/16 of the screen width in integer arithmetic: 1080 px wide gives
        // 3240 / 16 = 202 px.
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth() * 3 / 16));
        bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adapter.addHeaderView(bannerView);
        recyclerView.setAdapter(adapter);
        // The two-picture video rows (type 30) sit two to a line; every other row is full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 30 ? 1 : 2;
            }
        });
        adapter.setOnItemClickListener((a, view, position) -> openItem(position));
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // Only taps on the more view open the column; taps on other child views do nothing.
            if (view.getId() == R.id.more) {
                openColumn(position);
            }
        });
        refreshLayout.i();
    }

    private void loadTopic() {
        new GetZtDetailNewsListApi(this).loadHotNewsTopic(topicId, AppConstant.userId, languageCode, new CallBack<NewsSpecialEntity>() {
            @Override
            public void onSuccess(NewsSpecialEntity entity) {
                refreshLayout.o();
                // A response without data keeps the rows and banner already shown and only shows a
                // toast.
                if (entity.getData() == null) {
                    ToastUtils.show("获取数据失败");
                    return;
                }
                topicData = entity.getData();
                buildDisplayList(entity.getNewsList());
                // displayList is the list the adapter already holds, refilled in place before
                // setNewData.
                adapter.setNewData(displayList);
                if (TextUtils.isEmpty(topicData.getBanner())) {
                    bannerView.setVisibility(View.GONE);
                } else {
                    bannerView.setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(NewsZTScrollActivity.this, topicData.getBanner(), bannerView);
                }
            }

            @Override
            public void onError(ApiException e) {
                refreshLayout.o();
                // Errors leave the list and banner as they were.
                ToastUtils.show(R.string.net_error);
            }
        });
    }

    private void buildDisplayList(List<NewsSpecialParentListEntity> columns) {
        // Cleared first, so a refresh replaces the rows rather than adding to them; a null column
        // list leaves the screen empty.
        displayList.clear();
        if (columns == null) {
            return;
        }
        for (NewsSpecialParentListEntity column : columns) {
            boolean hasItems = column.getItemBeans() != null && !column.getItemBeans().isEmpty();
            // A column marked "lmHidden" shows its items without its head row.
            if (!"lmHidden".equals(column.getIsShow()) && hasItems) {
                // The head row copies what openColumn reads from it (type, exid, name, share URL),
                // plus the id and show flag, and is classified as "specialHead".
                NewsSpecialParentListEntity head = new NewsSpecialParentListEntity();
                head.setColname(column.getColname());
                head.setIsShow(column.getIsShow());
                head.setNewstype(column.getNewstype());
                head.setId(column.getId());
                head.setTabShareUrl(column.getTabShareUrl());
                head.setExid(column.getExid());
                head.setClassify("specialHead");
                displayList.add(head);
            }
            // A carousel column is added as it is, as one row, even when it has no items. For
            // example, a carousel column of 5 items becomes a head row and one row, while an
            // ordinary column of 3 items becomes a head row and three rows.
            if ("swiperbar".equals(column.getNewstype())) {
                displayList.add(column);
            } else if (hasItems) {
                for (NewsSpecialChildLisEntity bean : column.getItemBeans()) {
                    NewsSpecialParentListEntity row = new NewsSpecialParentListEntity();
                    // Rows of type "tonglan" also carry the column's title flag and ratio, and
                    // "videoTwoPic" rows carry only the type; any other row keeps no type and
                    // holds just its item.
                    if ("tonglan".equals(column.getNewstype())) {
                        row.setNewstype(column.getNewstype());
                        row.setIsShowTitle(column.getIsShowTitle());
                        row.setRatio(column.getRatio());
                    } else if ("videoTwoPic".equals(column.getNewstype())) {
                        row.setNewstype(column.getNewstype());
                    }
                    row.setNewsSpecialChildListBean(bean);
                    displayList.add(row);
                }
            }
        }
    }

    private void openItem(int position) {
        if (position < 0 || position >= displayList.size()) {
            return;
        }
        NewsSpecialChildLisEntity item = displayList.get(position).getNewsSpecialChildListBean();
        // Head rows built above have no item set, so taps on them do nothing.
        if (item == null) {
            return;
        }
        ReadRecordUtil.markRead(item.getId());
        RouterUtils.routeEntity(item);
        // Redraws the opened row, offset by the banner header, after marking it read.
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
    }

    private void openColumn(int position) {
        // Needs topicData for the share extras, so taps before the first good load are ignored.
        if (position < 0 || position >= displayList.size() || topicData == null) {
            return;
        }
        NewsSpecialParentListEntity column = displayList.get(position);
        Intent intent = new Intent(this, NewsZTMoreActivity.class);
        // These are the extras NewsZTMoreActivity reads: the column's own keys and share URL, plus
        // the topic's share picture, description and share title.
        intent.putExtra("id", topicId);
        intent.putExtra("newsType", column.getNewstype());
        intent.putExtra("exid", column.getExid());
        intent.putExtra("name", column.getColname());
        intent.putExtra("shareUrl", column.getTabShareUrl());
        intent.putExtra("shareImg", topicData.getSharePic());
        intent.putExtra("shareContent", topicData.getDesc());
        intent.putExtra("shareTitle", topicData.getShareTtl());
        startActivity(intent);
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
