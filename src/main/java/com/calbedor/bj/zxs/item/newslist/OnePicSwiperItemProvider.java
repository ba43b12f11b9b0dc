/*
 * Binds a horizontally swiping one-picture banner row. It combines a ViewPager with an
 * OnePicPagerTransformer, an OnePicBannerAdapter built from the entity, a title under the pager
 * that follows the selected page, and a "more" link. Each bind builds a fresh adapter and
 * transformer, attaches the page listener, then moves the pager to the adapter's start position.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.activity.MoreNewsListActivity;
import com.calbedor.bj.zxs.adapter.OnePicBannerAdapter;
import com.calbedor.bj.zxs.view.OnePicPagerTransformer;

/**
 * 一图滑动
 */
public class OnePicSwiperItemProvider extends BaseNewsItemProvider{
    public OnePicSwiperItemProvider(Activity context, String listType) {
        super(context, listType);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        NewsListEntity entity = (NewsListEntity) item;
        bindView(helper, entity, position);
    }

    @Override
    public int layout() {
        return R.layout.item_swiperbar_1vs1;
    }

    @Override
    public int viewType() {
        return 27;
    }

    public void bindView(final BaseViewHolder helper, final NewsListEntity entity, int position) {
        // Only the exact value "y" shows the title view; null or any other value hides it.
        final String isShowTitle = entity.getIsShowTitle();
        final int[] childs = new int[]{99};
        final ViewPager viewPager = helper.getView(R.id.vp_item_swiperbar);
        // This id comes from com.cns.mc.international.R rather than the R class used elsewhere in
        // this file.
        View tvMore = helper.getView(com.cns.mc.international.R.id.tv_more);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                MoreNewsListActivity.start(activity, "chuangyi-yt", "壹图", "壹圖");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Keeps three pages on each side attached, the same count passed to maxShowPage below.
        viewPager.setOffscreenPageLimit(3);
        OnePicPagerTransformer pagerTransformer = OnePicPagerTransformer.builder()
                .childIds(childs)
                .maxShowPage(3)
                .translationOffset(50)
                .scaleOffset(70)
                .create(viewPager);
        // Passing true makes the pager draw its pages in reverse order.
        viewPager.setPageTransformer(true, pagerTransformer);
        final OnePicBannerAdapter adapter = new OnePicBannerAdapter(entity, activity);
        // setOnPageChangeListener holds a single listener, so rebinding replaces the old one
        // instead of adding another.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                // The pager index is mapped through the adapter to a data index. If the title
                // array is null or too short for that index, the title is cleared instead of
                // throwing.
                int position = adapter.toRealPosition(i);
                if (entity.getRDZBTitleList() != null && entity.getRDZBTitleList().length > position) {
                    helper.setText(R.id.tv_title_swiperbar, entity.getRDZBTitleList()[position]);
                } else {
                    helper.setText(R.id.tv_title_swiperbar, "");
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        if ("y".equals(isShowTitle)) {
            helper.setGone(R.id.tv_title_swiperbar, true);
        } else {
            helper.setGone(R.id.tv_title_swiperbar, false);
        }
        viewPager.setAdapter(adapter);
        // The listener and adapter are attached first, so a jump to a start position other than
        // the current item fires onPageSelected and fills in the title.
        viewPager.setCurrentItem(adapter.getStartPosition());
    }
}
