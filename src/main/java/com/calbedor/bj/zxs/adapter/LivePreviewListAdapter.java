/*
 * Binds each upcoming-live row: title, cover image, a formatted start time, and a reservation
 * button whose text and background show how close the start is and whether the item is booked. The
 * reservations list passed in is only read, through contains, so its owner decides which items
 * count as booked. Taps on the button are forwarded through the quick-adapter child-click
 * mechanism.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.api.entity.LiveListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.TimeUtil;

import java.util.List;

public class LivePreviewListAdapter extends BaseQuickAdapter<LiveListEntity, BaseViewHolder> {

    private List<LiveListEntity> reservations;//预约直播的列表
    private Context context;

    public LivePreviewListAdapter(Context context, @Nullable List<LiveListEntity> data, List<LiveListEntity> reservations) {
        super(R.layout.item_news_live_preview_list, data);
        this.context = context;
        this.reservations = reservations;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveListEntity item) {
        bindLivePreview(helper, item);
    }

    /**
     * 绑定直播预告列表的item视图
     *
     * @param helper item的holder
     * @param item   该item对应的直播预告数据
     */
    protected void bindLivePreview(BaseViewHolder helper, final LiveListEntity item) {
        final ImageView zb_image = helper.getView(R.id.zb_image);
        helper.setText(R.id.zb_title, item.title);
        GlideHelper.loadImage(context, item.collectPic, R.drawable.placehold3_2, zb_image);
        //时间处理
        String pubTime = item.pubtime;
        if (pubTime == null || "".equals(pubTime) || "null".equals(pubTime)) { //如果时间为空或""，则隐藏时间显示
            helper.setVisible(R.id.zb_time, false);
        } else {
            helper.setText(R.id.zb_time, TimeUtil.formatTime(pubTime, true));
            helper.setVisible(R.id.zb_time, true);
        }
        //处理预约点播按钮
        long pubTimeStr = TimeUtil.toMillis(pubTime);//当前直播发布的时间戳
        long sub = pubTimeStr - System.currentTimeMillis();//当前直播发布的时间戳 与本地当前时间的时间戳相差
        // The limit is 300000 ms with no lower bound, so a start already in the past also shows
        // "start soon": a start two minutes ago gives sub = -120000 and takes this branch. This
        // check runs first, so a booked item close to its start shows "start soon" instead of
        // "already reserved".
        if (sub <= 1000 * 60 * 5) {//直播发布时间在五分钟内，显示即将开始
            helper.setText(R.id.tv_reservation, R.string.zb_yg_start_soon);
            helper.setBackgroundRes(R.id.tv_reservation, R.drawable.shape_bg_live_reservation);
        } else if (reservations.contains(item)) {//反之，显示已预约
            helper.setText(R.id.tv_reservation, R.string.already_reservation);
            helper.setBackgroundRes(R.id.tv_reservation, R.drawable.shape_bg_live_already_reservation);
        } else {//反之，显示预约
            helper.setText(R.id.tv_reservation, R.string.reservation);
            helper.setBackgroundRes(R.id.tv_reservation, R.drawable.shape_bg_live_reservation);
        }
        //预约监听
        helper.addOnClickListener(R.id.tv_reservation);
    }

}
