/*
 * Binds each news entity to a row with a title and one picture. BaseQuickAdapter calls convert for
 * each row, and convert hands off to bindItem, which sets the title and starts the image load into
 * the row's picture view.
 */
package com.calbedor.bj.zxs.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;

import java.util.List;

/**
 * 只有一个图片的列表
 */
public class OnePicListAdapter extends BaseQuickAdapter<NewsListEntity, BaseViewHolder> {
    public OnePicListAdapter(@Nullable List<NewsListEntity> data) {
        super(R.layout.item_one_pic_news_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsListEntity item) {
        bindItem(helper, item);
    }

    /**
     * convert delegates here, so a subclass that overrides this method changes how every row is
     * bound.
     */
    protected void bindItem(BaseViewHolder helper, NewsListEntity item) {
        //新闻标题
        helper.setText(R.id.tv_title, item.getTitle());

        ImageView img= (ImageView)helper.getView(R.id.iv_content);
        // mContext is the context held by BaseQuickAdapter; the placeholder shows until the image
        // from getAppImgSearch has loaded.
        GlideHelper.loadImage(mContext,item.getAppImgSearch(),R.drawable.placehold8_9,img);

    }

}
