/*
 * Shows related videos as fixed-width cells and marks one cell with the current playback state.
 * playPosition and playStatus are shared between the two setters and bindItem. bindItem shows the
 * status overlay only on the row whose adapter position equals playPosition, and only while a
 * network is available. setPlayState also rebinds the previous and the new row, while
 * setPlayStateWithoutNotify leaves rebinding to the caller.
 */
package com.calbedor.bj.zxs.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.api.entity.VidListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.view.BarChartView;

import java.util.List;

public class ReleatVideoAdapter extends BaseQuickAdapter<VidListEntity, BaseViewHolder> {
    /**
     * bindItem compares playStatus with the literals 0, 1 and 2, which match these three values.
     */
    public static int STATE_PLAYING=0;
    public static int STATE_PAUSED=1;
    public static int STATE_STOPPED=2;

    /**
     * -1 means no state yet, so even the row at playPosition 0 falls into the default branch and
     * hides the overlay.
     */
    private int playStatus=-1;
    private int playPosition = 0;

    public ReleatVideoAdapter(@Nullable List<VidListEntity> data) {
        super(R.layout.item_rv_recommend_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VidListEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, VidListEntity item) {
        //根据屏幕分辨率适配布局（比如满足横屏、竖屏两种情况的显示
        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();
        // The shorter screen side is used so cells stay the same size in both orientations. Each
        // cell is a third of it: on a 1080x1920 screen, 360 wide whichever way the device is held,
        // with the height wrapping its content.
        int viewTemplateWidth = screenWidth >= screenHeight ? screenHeight : screenWidth;
        helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(viewTemplateWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT));

        //视频图片
        ImageView itemHeadline = helper.getView(R.id.iv_cover);
        GlideHelper.loadImage(mContext, item.getPicture(), R.drawable.placehold16_9, itemHeadline);
        //视频名称
        helper.setText(R.id.tv_title, item.getTitle());
        // With no network, the playing row is drawn like any other row.
        if (playPosition == helper.getAdapterPosition() && NetUtil.getNetworkType(mContext) != NetUtil.NETWORK_NONE) {//是否显示视频状态
            switch (playStatus){
                // Playing shows the status text, the animated bars and the mask, hides the pause
                // icon, and starts the animation.
                case 0://播放中
                    helper.setText(R.id.tv_status, R.string.video_playing)
                            .setGone(R.id.tv_status, true)
                            .setGone(R.id.play_anim, true)
                            .setGone(R.id.iv_pause, false)
                            .setGone(R.id.view_mask, true);
                    ((BarChartView) helper.getView(R.id.play_anim)).start();
                    break;
                // Paused and stopped both show the icon view with different drawables, hide the
                // bars and stop their animation.
                case 1://暂停
                    helper.setText(R.id.tv_status, R.string.video_pause)
                            .setGone(R.id.tv_status, true)
                            .setGone(R.id.play_anim, false)
                            .setImageResource(R.id.iv_pause, R.drawable.video_paus_recom)
                            .setGone(R.id.iv_pause, true)
                            .setGone(R.id.view_mask, true);
                    ((BarChartView) helper.getView(R.id.play_anim)).stop();
                    break;
                case 2://停止
                    helper.setText(R.id.tv_status, R.string.video_stop)
                            .setGone(R.id.tv_status, true)
                            .setGone(R.id.play_anim, false)
                            .setImageResource(R.id.iv_pause, R.drawable.video_end)
                            .setGone(R.id.iv_pause, true)
                            .setGone(R.id.view_mask, true);
                    ((BarChartView) helper.getView(R.id.play_anim)).stop();
                    break;
                // Any other status, including the initial -1, hides the whole overlay.
                default:
                    helper.setGone(R.id.tv_status, false)
                            .setGone(R.id.play_anim, false)
                            .setGone(R.id.iv_pause, false)
                            .setGone(R.id.view_mask, false);
                    ((BarChartView) helper.getView(R.id.play_anim)).stop();
                    break;

            }

        } else {
            // Every other row is reset explicitly, because a recycled holder may still show
            // another row's overlay or a running animation.
            helper.setGone(R.id.tv_status, false)
                    .setGone(R.id.play_anim, false)
                    .setGone(R.id.iv_pause, false)
                    .setGone(R.id.view_mask, false);
            ((BarChartView) helper.getView(R.id.play_anim)).stop();
        }


    }
    /**
     * The status is stored before notifying so both rebinds read it. The old row is refreshed only
     * when the position changes, which clears its overlay, and the new row is refreshed every
     * time. For example, going from row 2 to setPlayState(5, 0) rebinds rows 2 and 5.
     */
    public void setPlayState(int position, int status){
        playStatus = status;
        if (playPosition  != position) {
            int oldPlayPosition = playPosition;
            playPosition   = position ;
            notifyItemChanged(oldPlayPosition);
        }
        notifyItemChanged(position);
    }

    /**
     * Visible rows keep their current overlay until the caller triggers a rebind.
     */
    public void setPlayStateWithoutNotify(int position, int status){
        playStatus = status;
        playPosition = position;
    }
}
