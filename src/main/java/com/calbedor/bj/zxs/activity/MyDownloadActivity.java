/*
 * Lists download records from DownloadManager and lets the user play, select and delete them.
 * downloads is the list the adapter shows and selected holds the checked rows; reload refetches
 * both on every resume, on each status event and after a deletion. Edit mode shows the bottom bar,
 * turns on the adapter's swipe and always resets the choice through selectAll(false). All row taps
 * arrive in one child-click listener, which tells the check box from the detail area by view id.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.api.entity.MyLoadEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.MyDownloadAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.db.DownloadManager;
import com.calbedor.bj.zxs.download.FileUtil;
import com.calbedor.bj.zxs.download.MyDownloadService;
import com.calbedor.bj.zxs.event.UpdataDownloadStatus;
import com.calbedor.bj.zxs.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载
 *
 * The videos saved by MyDownloadService, newest first, with their state (downloading, finished,
 * failed), which follows the service's UpdataDownloadStatus events. A finished video plays from its
 * file. "编辑" slides the rows aside to show their check boxes; the chosen rows (or all of them) are
 * then deleted with their files.
 */
public class MyDownloadActivity extends BaseActivity {

    /**
     * Built on the same downloads list object, so reload refills that list in place instead of
     * replacing it.
     */
    private MyDownloadAdapter adapter;
    private List<MyLoadEntity> downloads = new ArrayList<>();
    /**
     * Rows the user has checked; the click listener keeps it in step with the boxes, and reload
     * and selectAll rebuild it from allSelected.
     */
    private List<MyLoadEntity> selected = new ArrayList<>();
    /**
     * True while edit mode is on; it also stops a row tap from opening a video.
     */
    private boolean editing;
    /**
     * Mirrors the select-all choice; the adapter receives the same flag to draw every box.
     */
    private boolean allSelected;

    private TextView editView;
    private TextView selectAllView;
    private View bottomBar;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_my_download);
        findViewById(R.id.tv_download_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        editView = (TextView) findViewById(R.id.tv_download_edit);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });
        bottomBar = findViewById(R.id.ll_download_bottom);
        selectAllView = (TextView) findViewById(R.id.tv_download_select_all);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll(!allSelected);
            }
        });
        findViewById(R.id.tv_download_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        emptyView = findViewById(R.id.tv_download_empty);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_download);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyDownloadAdapter(this, R.layout.item_my_download, downloads);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyLoadEntity entity = downloads.get(position);
                if (view.getId() == R.id.downloadSelect) {
                    // A check box has already flipped when its click arrives, so checked means the
                    // row was just chosen.
                    if (((CheckBox) view).isChecked()) {
                        selected.add(entity);
                    } else {
                        selected.remove(entity);
                    }
                } else if (view.getId() == R.id.downloadToDetail && !editing) {
                    openDownload(entity);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {
        // Cleared and refilled rather than reassigned, because the adapter holds this very list.
        downloads.clear();
        downloads.addAll(DownloadManager.getInstance().loadAll());
        // Rebinding puts every box back to the "all" flag, so the choice starts over with it.
        selected.clear();
        if (allSelected) {
            selected.addAll(downloads);
        }
        adapter.setNewData(downloads);
        // With no downloads the empty view shows and the edit button hides, so edit mode cannot be
        // entered on an empty list.
        emptyView.setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
        editView.setVisibility(downloads.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openDownload(MyLoadEntity entity) {
        // Only a completed download opens the player, and the stored file URI is what is passed as
        // "videoUrl".
        switch (entity.getDownloadStatus()) {
            // STATUS_COMPLETED plays, STATUS_ERROR shows the failure toast, and any other status
            // is reported as still downloading.
            case MyDownloadService.STATUS_COMPLETED:
                Intent intent = new Intent(this, ZBJListVideoActivity.class);
                intent.putExtra("videoUrl", entity.getVideoUri());
                intent.putExtra("bigPic", entity.getPicture());
                intent.putExtra("title", entity.getTitle());
                startActivity(intent);
                break;
            case MyDownloadService.STATUS_ERROR:
                ToastUtils.show(R.string.my_download_failed);
                break;
            default:
                ToastUtils.show(R.string.my_download_downloading);
                break;
        }
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        editView.setText(editing ? R.string.my_download_done : R.string.my_download_edit);
        bottomBar.setVisibility(editing ? View.VISIBLE : View.GONE);
        adapter.setSwipeEnabled(editing);
        // Entering or leaving edit mode always starts with nothing selected.
        selectAll(false);
    }

    private void selectAll(boolean all) {
        allSelected = all;
        selectAllView.setText(all ? R.string.my_download_unselect_all : R.string.my_download_select_all);
        // The adapter draws boxes from this flag; notifyDataSetChanged below redraws every row
        // with it.
        adapter.setAllSelected(all);
        selected.clear();
        if (all) {
            selected.addAll(downloads);
        }
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // Each chosen record is removed by its remote URL and its local file by the path of its
        // file URI; a record with no URI loses only the database row.
        for (MyLoadEntity entity : selected) {
            DownloadManager.getInstance().deleteByUrl(entity.getVideoUrl());
            if (entity.getVideoUri() != null) {
                FileUtil.deleteFile(new File(Uri.parse(entity.getVideoUri()).getPath()));
            }
        }
        // Leaving edit mode clears allSelected and the choice before reload, so the refreshed list
        // starts unchecked.
        setEditing(false);
        reload();
    }

    /**
     * Posted by MyDownloadService when a video has finished or failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStatus(UpdataDownloadStatus event) {
        // Delivered on the main thread, so reload can touch the adapter and views directly.
        reload();
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
