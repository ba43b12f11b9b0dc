/*
 * Binds a special-list row that holds an auto-scrolling picture banner. convert passes each row to
 * bindBanner, which sizes the pager from the screen width and gives it a new adapter over the
 * row's item beans.
 */
package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;
import android.view.ViewGroup;

import com.api.entity.NewsSpecialParentListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.HeadItemAutoViewpagerAdapter;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.UIUtils;
import com.calbedor.bj.zxs.view.AutoScrollViewPager;

public class SpecialBigLbPicNewsItemProvider extends SpecialBaseNewsItemProvider {
    private Activity activity;

    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity data, int position) {
        bindBanner(helper, data, position);
    }

    public SpecialBigLbPicNewsItemProvider(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    /**
     * Runs on every bind, including for recycled rows, so it resets the size, paging settings and
     * adapter each time. The height is half of the screen width minus UIUtils.dip2px(activity,
     * 24). For example, a 1080 px screen with 72 px from dip2px gives (1080 - 72) / 2 = 504.
     */
    public void bindBanner(BaseViewHolder holder, NewsSpecialParentListEntity parentListEntity, final int position){
        AutoScrollViewPager viewPager = holder.getView(R.id.viewpager);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (ScreenUtil.getScreenWidth() - UIUtils.dip2px(this.activity, 24)) / 2;
        viewPager.setLayoutParams(params);
        viewPager.setPageMargin(10);
        viewPager.setOffscreenPageLimit(3);
        viewPager.startAutoScroll();
        viewPager.setInterval(5000);
        viewPager.setAdapter(new HeadItemAutoViewpagerAdapter(activity, parentListEntity.getItemBeans(), 1.0f));
    }

    @Override
    public int viewType() {
        return 34;
    }

    @Override
    public int layout() {
        return R.layout.item_news_big_auto_lb_pic;
    }
}
