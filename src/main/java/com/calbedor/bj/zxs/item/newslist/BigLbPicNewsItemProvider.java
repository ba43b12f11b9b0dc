/*
 * Binds a banner row in a news list. An optional floating tag text and logo icon sit over a
 * ViewPager whose height is derived from the screen width. Each bind fills the pager with a new
 * HeadItemViewpagerAdapter built from the item's dlf list.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.HeadItemViewpagerAdapter;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.UIUtils;

/**
 * 大图轮播条目
 */

public class BigLbPicNewsItemProvider extends BaseNewsItemProvider {

    public BigLbPicNewsItemProvider(Activity activity, String listType) {
        super(activity, listType);
    }

    @Override
    public int layout() {
        return R.layout.item_news_big_lb_pic;
    }

    @Override
    public int viewType() {
        return 21;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        NewsListEntity entity = (NewsListEntity) data;
        bindBanner(helper, entity, position);
    }

    public void bindBanner(BaseViewHolder holder, NewsListEntity item, int position) {
        ViewPager bannerPager = holder.getView(R.id.viewpager);
        ImageView imageView = holder.getView(R.id.lb_floating_logo);
        TextView textView = holder.getView(R.id.lb_floating_txt);
        String dlfTitleLogo = item.getDlfTitleLogo();
        String dlfTitleLogoTxt = item.getDlfTitleLogoTxt();
        // Without tag text, the text view becomes INVISIBLE, keeping its space in the layout,
        // while a missing logo below is removed entirely with GONE.
        if (!TextUtils.isEmpty(dlfTitleLogoTxt)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(dlfTitleLogoTxt);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(dlfTitleLogo)) {
            imageView.setVisibility(View.VISIBLE);
            // Three logo values are recognized, each mapped to its own floating drawable.
            if ("jingxuan".equals(dlfTitleLogo)) {
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.dlf_floating_jing));
            } else if ("zhiding".equals(dlfTitleLogo)) {
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.dlf_floating_ding));
            } else if ("xiaoxin".equals(dlfTitleLogo)) {
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.dlf_floating_xin));
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams vParams = bannerPager.getLayoutParams();
        vParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is half of the screen width minus 24dp. For example, a 1080 px screen at density
        // 3 gives (1080 − 72) / 2 = 504 px.
        vParams.height = (ScreenUtil.getScreenWidth() - UIUtils.dip2px(activity, 24.0F)) / 2;
        bannerPager.setLayoutParams(vParams);
        // Pages are separated by a 10 px margin, and up to three pages on each side of the current
        // one stay attached.
        bannerPager.setPageMargin(10);
        bannerPager.setOffscreenPageLimit(3);
        // A fresh adapter is set on every bind, so the pages always come from this item's list,
        // even when the row is recycled.
        bannerPager.setAdapter(new HeadItemViewpagerAdapter(activity, item.getDlfList(), 1.0f));
    }

}
