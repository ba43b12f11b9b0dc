/*
 * Binds rows of the download list: title, time, cover, a status icon that spins while a download
 * is pending, a select checkbox, and a horizontal shift that reveals the checkbox in edit mode.
 * Editing and select-all are toggled through the two setters, which only store flags, so rows pick
 * them up the next time they are bound. Each status view keeps its own ObjectAnimator in its tag.
 * That animator is created once, together with an attach listener that cancels spinning when the
 * row leaves the window and restarts it on return if the item is still pending.
 */
package com.calbedor.bj.zxs.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.api.entity.MyLoadEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.download.MyDownloadService;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.TimeUtil;

import java.util.List;

public class MyDownloadAdapter extends BaseQuickAdapter<MyLoadEntity, BaseViewHolder> {
    private Context context;
    /**
     * One flag for the whole list: when set, every bound row's checkbox is checked, otherwise
     * every one is cleared; per-row choices are not kept here.
     */
    private boolean allSelected;
    /**
     * Edit mode: while true, bound rows are shifted to expose the checkbox.
     */
    private boolean swipeEnabled;

    @Override
    protected void convert(BaseViewHolder helper, MyLoadEntity item) {
        bindDownloadItem(helper, item);
    }

    public MyDownloadAdapter(Context context, int layoutResId, @Nullable List<MyLoadEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindDownloadItem(BaseViewHolder helper, MyLoadEntity item) {
        View statusView = helper.getView(R.id.downloadStatus);
        // The status view's tag holds its animator, and a null tag means this view is being bound
        // for the first time, so the animator and attach listener are created once per view
        // instead of piling up on each rebind.
        ObjectAnimator rotationAnimator = (ObjectAnimator) statusView.getTag();
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(helper.getView(R.id.downloadStatus), "rotation", 0f, 360f);
            helper.setTag(R.id.downloadStatus, rotationAnimator);
            final ObjectAnimator animator = rotationAnimator;
            statusView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The position is recomputed on attach because the holder may now show a
                    // different item; subtracting the header count turns the layout position into
                    // a data index, and the range check skips headers, footers and positions
                    // removed since binding.
                    int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                    if (!animator.isRunning() && position >= 0 && position < getData().size()) {
                        int status = getData().get(position).getDownloadStatus();
                        if (status == MyDownloadService.STATUS_DOWNLOADING || status == MyDownloadService.STATUS_UNFINISHED) {
                            startRotation(animator);
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Cancelling on detach keeps an infinitely repeating animation from running
                    // for a view that is off screen.
                    animator.cancel();
                }
            });
        }
        helper.setText(R.id.downloadTitle, item.getTitle());
        helper.setText(R.id.downloadTime_Source, TimeUtil.formatTime(item.getPubtime()));
        ImageView imgView = helper.getView(R.id.downloadImg);
        GlideHelper.loadImage(context, item.getPicture(), R.drawable.placehold3_2, imgView);
        int downloadStatus = item.getDownloadStatus();
        // A status value with no case here leaves the icon and animation as the previous binding
        // set them.
        switch (downloadStatus) {
            case MyDownloadService.STATUS_COMPLETED://下载完成
                helper.setImageResource(R.id.downloadStatus, R.drawable.user_download_success);
                // end() jumps to the final value of 360 degrees, which looks the same as 0, so the
                // finished or failed icon is shown upright.
                stopRotation(rotationAnimator);
                break;
            case MyDownloadService.STATUS_ERROR://下载失败
                helper.setImageResource(R.id.downloadStatus, R.drawable.user_download_failed);
                stopRotation(rotationAnimator);
                break;
            case MyDownloadService.STATUS_DOWNLOADING:
            case MyDownloadService.STATUS_UNFINISHED:
                helper.setImageResource(R.id.downloadStatus, R.drawable.user_download_wait);
                startRotation(rotationAnimator);
                break;
        }
        if (allSelected) {
            helper.setChecked(R.id.downloadSelect, true);
        } else {
            helper.setChecked(R.id.downloadSelect, false);
        }
        View downloadClView = helper.getView(R.id.downloadCl);
        View downloadSelectView = helper.getView(R.id.downloadSelect);
        int currentScrollX = downloadClView.getScrollX();
        // The shift is applied only while scrollX is 0, so rebinding an already shifted row does
        // not push it further. A negative scroll moves the content right: with a 60 px checkbox
        // and x12 at 24 px, the row ends at scrollX -84, and leaving edit mode scrolls by +84 back
        // to 0.
        if (swipeEnabled) {//当呈现编辑状态时
            if (currentScrollX == 0) {
                downloadClView.scrollBy(-(downloadSelectView.getWidth() + (int) context.getResources().getDimension(R.dimen.x12)), 0);
            }
        } else {
            if (currentScrollX != 0) {
                downloadClView.scrollBy(-currentScrollX, 0);
            }
        }
        // Taps on both children go to the adapter's OnItemChildClickListener instead of being
        // handled here.
        helper.addOnClickListener(R.id.downloadToDetail);
        helper.addOnClickListener(R.id.downloadSelect);
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }


    //状态图标的旋转动画
    private void startRotation(ObjectAnimator rotationAnimator) {
        // The settings are reapplied on every start: 2000 ms per turn, a linear interpolator and
        // infinite repeats give a steady, constant-speed spin.
        rotationAnimator.setDuration(2000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    private void stopRotation(ObjectAnimator rotationAnimator) {
        // An animator that is not running is left alone, and null is tolerated, though the bind
        // path always supplies one.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.end();
        }
    }

}
