/*
 * Binds news items to cards of a horizontal news row, each showing a picture above its title. Each
 * card only sets the title and loads the picture through GlideHelper with a 16:9 placeholder.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;

import java.util.List;

/**
 * Cards of a horizontal news row (GroupHorizontalNewsItemProvider): picture above title.
 */
public class HorizontalItemListAdapter extends BaseQuickAdapter<NewsListEntity, BaseViewHolder> {

    /**
     * Context used by GlideHelper for image loading.
     */
    private final Activity activity;

    public HorizontalItemListAdapter(@Nullable List<NewsListEntity> data, Activity activity) {
        super(R.layout.item_horizontal_news, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsListEntity item) {
        helper.setText(R.id.tv_horizontal_title, item.getTitle());
        // Items with no picture, or whose load fails, keep showing the 16:9 placeholder image.
        GlideHelper.loadImage(activity, item.getPicture(), R.drawable.placehold16_9, (ImageView) helper.getView(R.id.iv_horizontal_pic));
    }
}
