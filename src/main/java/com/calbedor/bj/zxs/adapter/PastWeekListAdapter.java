/*
 * Binds past weekly issues into grid cells whose layout the caller supplies. convert forwards to
 * bindItem. bindItem sets the title, resizes the cover so two fit across the screen with a fixed
 * aspect ratio, and then loads the picture with a default cover.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.api.entity.CnsProductPastNewsEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ScreenUtil;

import java.util.List;

/**
 * 往期新闻周刊的适配器
 */
public class PastWeekListAdapter extends BaseQuickAdapter<CnsProductPastNewsEntity, BaseViewHolder> {

    /**
     * This is the caller's context, used only for the image load, apart from BaseQuickAdapter's
     * own mContext.
     */
    private Context context;
    public PastWeekListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<CnsProductPastNewsEntity> data){
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CnsProductPastNewsEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, CnsProductPastNewsEntity item) {
        //新闻标题
        helper.setText(R.id.tv_item_past_week, item.title);
        //适配
        ImageView img= (ImageView)helper.getView(R.id.iv_item_past_week);
        // Each cell is half of the screen width left after subtracting 61 twice, using integer
        // division; for a width of 1080 that is (1080 - 122) / 2 = 479.
        int itemWith = (ScreenUtil.getScreenWidth() - 61 * 2) / 2;
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.width = itemWith;
        // The height keeps a 414:314 ratio to the width, and multiplying before dividing keeps
        // precision; for width 479 it is 198306 / 314 = 631.
        layoutParams.height = (414 * itemWith) / 314;
        // The params are set back on the view so the new size takes effect.
        img.setLayoutParams(layoutParams);
        //新闻图片
        GlideHelper.loadImage(context, item.picture, R.drawable.default_weekly_small, (ImageView) helper.getView(R.id.iv_item_past_week));
    }

}
