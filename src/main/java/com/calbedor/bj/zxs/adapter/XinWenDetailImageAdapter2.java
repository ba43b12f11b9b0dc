/*
 * Backs an image-gallery ViewPager with one page per picture in pics, plus one trailing page that
 * shows the recommendations in a grid when recommendList is non-empty. Each picture page loads its
 * image into a zoomable PhotoView, finishes the activity on tap and opens a bottom save sheet on
 * long press. Saving waits for a Boolean from RxPermissions, then downloads the file; a callback
 * shared by all saves closes the loading dialog and broadcasts the file to the media scanner. Drag
 * start and end events from every page's DragFrameLayout are relayed to the one listener set
 * through setDragListener.
 */
package com.calbedor.bj.zxs.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.api.entity.DataPics;
import com.api.entity.NewsListEntity;
import com.cns.mc.activity.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ImageDownloadUtils;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.view.DragFrameLayout;
import com.calbedor.bj.zxs.view.OtherGridView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * 图集详情-----ViewPager的适配器
 */
public class XinWenDetailImageAdapter2 extends PagerAdapter {
    private FragmentActivity activity;
    private List<DataPics> pics;
    private List<NewsListEntity> recommendList;

    public XinWenDetailImageAdapter2(FragmentActivity activity, List<DataPics> pics, List<NewsListEntity> tuijianList) {
        this.activity = activity;
        this.pics = pics;
        this.recommendList = tuijianList;
    }

    @Override
    public int getCount() {
        // Page count is pics.size(), plus one extra page only when there is at least one
        // recommendation; e.g. 5 pictures and 3 recommendations give 6 pages, the sixth (index 5)
        // being the recommendation page, while null pics gives 0.
        if (recommendList == null || recommendList.size() == 0) {
            return pics == null ? 0 : pics.size();
        } else {
            return pics == null ? 0 : pics.size() + 1;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {

        // PagerAdapter's default reports every page as unchanged, so notifyDataSetChanged keeps
        // existing pages in place instead of rebuilding them.
        return super.getItemPosition(object);
    }

    /**
     * Receives drag start and end from every page; while it is null, drag events are dropped.
     */
    private XinWenDetailImageAdapter.onDragListenter dragListener;

    public void setDragListener(XinWenDetailImageAdapter.onDragListenter dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * These hold only the views of the most recently instantiated page; the ViewPager builds
     * neighbouring pages ahead of time, so they need not belong to the page on screen.
     */
    private PhotoView photoView;
    private OtherGridView recommendGrid;
    private XinWenTuJiTuiJianAdapter recommendAdapter;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view;
        // Index pics.size() is the extra page added by getCount, and it is reached only when
        // recommendations exist.
        if (position == pics.size()) {
            // 最后一页显示推荐图集
            view = LayoutInflater.from(activity).inflate(R.layout.details_imageshow_item2, null);
            recommendGrid = (OtherGridView) view.findViewById(R.id.otherGridView);
            recommendAdapter = new XinWenTuJiTuiJianAdapter(activity, recommendList);
            recommendGrid.setAdapter(recommendAdapter);
            recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the grid cell index, shadowing the pager position, and it
                    // indexes recommendList directly because the grid adapter shows items in list
                    // order.
                    RouterUtils.routeNewsList(activity, recommendList.get(position));
                }
            });

            DragFrameLayout frameLayout  = (DragFrameLayout) view.findViewById(R.id.drag);
            // Relays this page's drag events to dragListener, checking it at event time so a
            // listener set after the page was built still receives them.
            frameLayout.setOnDragListenter(new DragFrameLayout.onDragListenter() {
                @Override
                public void onDragStart() {
                    if(dragListener != null){
                        dragListener.onDragStart();
                    }
                }

                @Override
                public void onDragEnd() {
                    if(dragListener != null){
                        dragListener.onDragEnd();
                    }
                }
            });
            ((ViewPager) container).addView(view);
            // The view itself is the page key; isViewFromObject compares it by identity and
            // destroyItem removes it from the container.
            return view;
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.details_imageshow_item, null);
            photoView = (PhotoView) view.findViewById(R.id.full_image);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the picture closes the whole gallery screen.
                    activity.finish();
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // position is the pager index captured when this page was built, so the sheet
                    // saves this page's picture; returning false leaves the long press unconsumed.
                    showSaveDialog(position);
                    return false;
                }
            });

            DragFrameLayout frameLayout  = (DragFrameLayout) view.findViewById(R.id.drag);
            frameLayout.setOnDragListenter(new DragFrameLayout.onDragListenter() {
                @Override
                public void onDragStart() {
                    if(dragListener != null){
                        dragListener.onDragStart();
                    }
                }

                @Override
                public void onDragEnd() {
                    if(dragListener != null){
                        dragListener.onDragEnd();
                    }
                }
            });
            // Loads the picture for this index; an index is always below pics.size() in this
            // branch.
            GlideHelper.loadImage(activity, pics.get(position).getSrc(), photoView);
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Builds a bottom sheet with save and cancel actions; save downloads the picture for position
     * and then closes the sheet.
     */
    private void showSaveDialog(final int position) {
        final Dialog dialog = new Dialog(activity, R.style.BottomInDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_save_img, null);
        TextView save = (TextView) view.findViewById(R.id.saveImg);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(position);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Read after setContentView, which attaches view with layout params; a root inflated with
        // a null parent has none before that call. Setting the width to widthPixels stretches the
        // sheet across the screen.
        ViewGroup.LayoutParams vp = view.getLayoutParams();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        vp.width = dm.widthPixels;
        view.setLayoutParams(vp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setCancelable(true);

        // The sheet is shown only while GlideHelper.isContextDestroyed returns false for the
        // activity.
        if (!GlideHelper.isContextDestroyed(activity)) {
            dialog.show();
        }
    }

    /**
     * When the subscriber receives true, this writes the picture to external storage as
     * zxs/pic/<current millis>.jpg, giving each save a new name, and opens a non-cancelable
     * loading dialog; when it receives false, it shows the storage-permission toast instead.
     */
    @SuppressLint("CheckResult")
    public void saveImage(final int position) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions // 请求存储权限
                .d(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The download starts before loadingDialog is assigned on the next
                            // line; the callback dismisses whatever dialog that field holds when
                            // it runs.
                            ImageDownloadUtils.createHttpUtils().download(pics.get(position).getSrc(), android.os.Environment
                                            .getExternalStorageDirectory() + "/zxs/pic/" + System.currentTimeMillis() + ".jpg",
                                    downloadCallback);
                            loadingDialog = showLoadingDialog("下载中");
                        }else{
                            Toast.makeText(activity, activity.getResources().getString(R.string.storage_permission_tips), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The last loading dialog opened by saveImage; it is null until the first save.
     */
    private SweetAlertDialog loadingDialog;
    /**
     * One callback instance serves every save from this adapter and reports through Toasts on the
     * activity.
     */
    private RequestCallBack<File> downloadCallback = new RequestCallBack<File>() {

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            //发广播通知系统相册刷新
            loadingDialog.dismiss();
            // responseInfo.result is the downloaded File, and its file Uri is what the scanner is
            // asked to index.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(responseInfo.result));
            activity.sendBroadcast(intent);
            Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // On failure the dialog closes with its animation, while success dismisses it at once.
            loadingDialog.dismissWithAnimation();
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 设置窗口透明度
     * @param alpha 0.0-1.0
     */
    public void setWindowAlpha(float alpha){
        // Writes alpha back through setAttributes, since changing lp alone does not update the
        // window; alpha applies to the whole activity window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Creates, shows and returns a progress dialog titled title; because it is not cancelable, the
     * caller must keep the reference in order to dismiss it.
     */
    private SweetAlertDialog showLoadingDialog(String title) {
        SweetAlertDialog loadingDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText(title);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        return loadingDialog;
    }

}
