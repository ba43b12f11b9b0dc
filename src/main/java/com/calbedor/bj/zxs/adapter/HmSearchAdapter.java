package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;

import java.util.List;

/**
 * Horizontal row of an overseas-media account's articles in the search results: picture above
 * title. The blank entry the search appends at the end is drawn as a "more" card.
 */
public class HmSearchAdapter extends BaseQuickAdapter<NewsListEntity, BaseViewHolder> {

    private final Activity activity;

    public HmSearchAdapter(@Nullable List<NewsListEntity> data, Activity activity) {
        super(R.layout.item_hm_search, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsListEntity item) {
        boolean isMore = TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getId());
        helper.setGone(R.id.iv_hm_search_pic, !isMore)
                .setGone(R.id.tv_hm_search_more, isMore)
                .setGone(R.id.tv_hm_search_title, !isMore);
        if (!isMore) {
            helper.setText(R.id.tv_hm_search_title, item.getTitle());
            GlideHelper.loadImage(activity, item.getPicture(), R.drawable.placehold16_9, (ImageView) helper.getView(R.id.iv_hm_search_pic));
        }
    }
}
