/*
 * Shows the current points passed in by the caller and a paged list of point records. loadPage
 * requests page pageIndex of PAGE_SIZE records; onCreate calls it once and the adapter's load-more
 * footer calls it again as the user scrolls. The first page replaces the list and later pages
 * append to it. pageIndex advances only after a success, so a failed page is asked for again with
 * the same index.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.IntegralDetailsItemEntity;
import com.api.entity.IntegralDetailsListEntity;
import com.api.exception.ApiException;
import com.api.usercenter.GetPonitsCenterInfoApi;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.IntegralDetailsAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细：当前积分、本月日历和积分记录（新的在前，上拉加载下一页）
 */
public class PointsDetailsActivity extends BaseActivity {

    /**
     * Records per request; a reply shorter than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * One API object reused for every page request.
     */
    private final GetPonitsCenterInfoApi api = new GetPonitsCenterInfoApi();
    private IntegralDetailsAdapter adapter;
    /**
     * 1-based index of the next page to request; only onSuccess increments it.
     */
    private int pageIndex = 1;

    public static void start(Context context, String credits) {
        Intent intent = new Intent(context, PointsDetailsActivity.class);
        intent.putExtra("credits", credits);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_points_details);
        ((TextView) findViewById(R.id.tv_points_current)).setText(getString(R.string.points_current, getIntent().getStringExtra("credits")));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_integral_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IntegralDetailsAdapter(R.layout.item_integral_details, new ArrayList<IntegralDetailsItemEntity>());
        adapter.setLoadMoreView(new LoadMoreFooter());
        // loadPage is run by the adapter when the footer comes into view in this RecyclerView.
        adapter.setOnLoadMoreListener(this::loadPage, recyclerView);
        recyclerView.setAdapter(adapter);
        loadPage();
    }

    private void loadPage() {
        api.getIntegralDetails(this, pageIndex, PAGE_SIZE, "", "", new CallBack<IntegralDetailsListEntity>() {
            @Override
            public void onSuccess(IntegralDetailsListEntity entity) {
                // A null list is treated as an empty page, which then ends loading.
                List<IntegralDetailsItemEntity> items = entity.getList() == null ? new ArrayList<IntegralDetailsItemEntity>() : entity.getList();
                if (pageIndex == 1) {
                    adapter.setNewData(items);
                } else {
                    adapter.addData(items);
                }
                // With 20 per page, a first reply of 20 moves pageIndex to 2 and keeps load-more
                // open; a reply of 7 also advances it but calls loadMoreEnd, so no further page is
                // requested.
                pageIndex++;
                if (items.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(ApiException e) {
                // pageIndex is unchanged here, so the next load-more asks for the same page.
                adapter.loadMoreFail();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
