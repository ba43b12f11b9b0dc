/*
 * Lists coming lives, paged the same way as the channel list, with a reminder button on each row.
 * reservations is the list object handed to the adapter at construction. onResume rebuilds it from
 * ZbPreviewManager, and toggleReservation adds to it or removes from it, so the adapter always
 * holds the current bookings. refreshList loads page 1 and turns on load-more, and loadMore then
 * appends pages until a request fails with code 6.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.api.CallBack;
import com.api.entity.LiveListEntity;
import com.api.exception.ApiException;
import com.api.service.GetLiveListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.adapter.LivePreviewListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.db.ZbPreviewManager;
import com.calbedor.bj.zxs.utils.AlarmUtil;
import com.calbedor.bj.zxs.utils.DialogUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播预告列表
 *
 * The coming lives (extra "status", "yg" from the live tab, with its "channel" and "zbtopic"
 * filters), paged 20 at a time from getLiveList. Each row's button books or cancels the reminder
 * the same way as the live's own reminder page (LivePreviewFragment): ZbPreviewManager keeps the
 * booking and AlarmUtil rings AlarmReceiver five minutes before the start.
 */
public class LivePreviewListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;
    /**
     * Five minutes in milliseconds, 300,000. It is both the cut-off for booking and the lead time
     * of the alarm.
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    private String channel;
    private String status;
    private String zbtopic;
    private String languageCode;

    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private LivePreviewListAdapter adapter;
    /**
     * Handed to the adapter, and re-handed by setNewData on each refresh.
     */
    private List<LiveListEntity> previewList = new ArrayList<>();
    /**
     * Kept as one object and cleared and refilled, never replaced, because the adapter was given
     * this instance.
     */
    private List<LiveListEntity> reservations = new ArrayList<>();
    /**
     * Next page to fetch; refreshList sets it to 2 and each successful loadMore adds one.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_live_list);
        Intent intent = getIntent();
        channel = intent.getStringExtra("channel");
        status = intent.getStringExtra("status");
        zbtopic = intent.getStringExtra("zbtopic");
        languageCode = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
        initViews(intent.getStringExtra("title"));
        refreshLayout.i();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A booking may have been made or cancelled on a live's page, or rung, since the list
        // was shown.
        reservations.clear();
        // A null result counts as no bookings. onResume runs after onCreate, so the adapter below
        // already exists.
        List<LiveListEntity> booked = ZbPreviewManager.getInstance().queryAll(LiveListEntity.class);
        if (booked != null) {
            reservations.addAll(booked);
        }
        // Every row is redrawn because any row's booking may have changed.
        adapter.notifyDataSetChanged();
    }

    private void initViews(String title) {
        findViewById(R.id.tv_live_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_live_list_title)).setText(title);
        // This list has no share button.
        findViewById(R.id.tv_live_list_share).setVisibility(View.GONE);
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
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LivePreviewListAdapter(this, previewList, reservations);
        adapter.setLoadMoreView(new LoadMoreFooter());
        // Off until the first page arrives, so load-more cannot run ahead of refreshList.
        adapter.setEnableLoadMore(false);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveListEntity bean = (LiveListEntity) adapter.getData().get(position);
                Intent intent = new Intent(LivePreviewListActivity.this, LiveActivity.class);
                intent.putExtra("id", bean.id);
                intent.putExtra("picture", bean.picture);
                intent.putExtra("title", bean.title);
                intent.putExtra("pubtime", bean.pubtime);
                intent.putExtra("source", "");
                intent.putExtra("live_status", bean.status);
                intent.putExtra("classify", bean.classify);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_reservation) {
                    // Only the reminder button toggles a booking; a tap elsewhere on the row goes
                    // to the item click above.
                    toggleReservation((LiveListEntity) adapter.getData().get(position));
                    // The adapter position of the row adds the header count to the data index.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            }
        });
    }

    /**
     * More than five minutes ahead a live can be booked (with the local push switch on) or its
     * booking cancelled; closer than that there is nothing to book.
     */
    private void toggleReservation(LiveListEntity item) {
        // Milliseconds from now until the start, taken from pubtime through TimeUtil.toMillis. For
        // a live 30 minutes away this is 1,800,000.
        long launchOffset = TimeUtil.toMillis(item.pubtime) - System.currentTimeMillis();
        // At five minutes or less, including a live already started, nothing changes: an existing
        // booking cannot be cancelled here either.
        if (launchOffset <= FIVE_MINUTES) {
            Toast.makeText(this, getString(R.string.zb_yg_start_soon_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        // A stored booking is cancelled with the hash code saved when it was made, since that
        // number was the one given to setAlarm.
        if (ZbPreviewManager.getInstance().findByKey(item.id) != null) {
            AlarmUtil.cancelAlarm(item, ZbPreviewManager.getInstance().findHashCode(item.id));
            ZbPreviewManager.getInstance().deleteByKey(item.id);
            reservations.remove(item);
            ToastUtils.showHintToast(this, getString(R.string.zb_yg_cancel));
        } else if (Utils.isSwitchOn("localPush")) {
            // The object's hash code is stored as a string before saving, so findHashCode can
            // later return the number the alarm was set under. parseInt turns it back into that
            // number.
            item.hashCode = item.hashCode() + "";
            ZbPreviewManager.getInstance().save(item);
            // The alarm rings five minutes before the start. For the 30-minute example it rings
            // after 1,800,000 − 300,000 = 1,500,000 ms, 25 minutes from now.
            AlarmUtil.setAlarm(item, Integer.parseInt(item.hashCode), launchOffset - FIVE_MINUTES);
            reservations.add(item);
            ToastUtils.showSuccessToast(this, getString(R.string.zb_yg_success));
        } else {
            // With the local push switch off, nothing is saved; the dialog asks for push to be
            // turned on instead.
            DialogUtil.showOpenPushDialog(this);
        }
    }

    private void refreshList() {
        // Unlike the channel list, the status extra is passed, so only lives of that status are
        // listed.
        new GetLiveListApi(this).fetchLiveList(1, PAGE_SIZE, status, channel, zbtopic, languageCode, new CallBack<List<LiveListEntity>>() {
            @Override
            public void onSuccess(List<LiveListEntity> entity) {
                refreshLayout.o();
                previewList.clear();
                previewList.addAll(entity);
                adapter.setNewData(previewList);
                adapter.setEnableLoadMore(true);
                // Page 1 is loaded, so the next loadMore asks for page 2.
                pageIndex = 2;
                emptyView.setVisibility(previewList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ApiException e) {
                refreshLayout.o();
                // A failed refresh keeps any rows already shown and shows the empty view only when
                // there are none.
                if (adapter.getData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadMore() {
        new GetLiveListApi(this).fetchLiveList(pageIndex, PAGE_SIZE, status, channel, zbtopic, languageCode, new CallBack<List<LiveListEntity>>() {
            @Override
            public void onSuccess(List<LiveListEntity> entity) {
                adapter.addData(entity);
                pageIndex++;
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(ApiException e) {
                // Code 6 stops paging; any other error leaves the footer able to retry the same
                // page.
                if (e.getCode() == 6) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
