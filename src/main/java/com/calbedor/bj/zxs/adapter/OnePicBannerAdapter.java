/*
 * Pages a banner of headline pictures taken from one NewsListEntity. It fakes endless swiping by
 * reporting far more pages than there are pictures and folding each page index back with modulo.
 * itemCount is fixed from the id list's length at construction. getCount, toRealPosition and
 * getStartPosition all derive from it, and instantiateItem uses the folded index to pick both the
 * picture and the route target.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.api.entity.NewsListEntity;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.UIUtils;

/**
 * 头图adapter
 */

public class OnePicBannerAdapter extends PagerAdapter {
    // 页数的倍数，用于左右循环，变相的无限循环
    public static int loopMultiplier = 500;

    private NewsListEntity entity;

    private Activity activity;
    /**
     * Stays 0 when the id list is null, which makes getCount 0 and leaves the pager empty.
     */
    private int itemCount = 0;

    // 获取真正的position
    public int toRealPosition(int pagePosition) {
        // Guards the modulo: with no items getItemCount is 0, and % would throw
        // ArithmeticException.
        if (getCount() == 0) {
            return 0;
        }
        // For example, with 3 items, page 1000 gives 1000 % 3 = 1, which is the second picture.
        return (pagePosition % getItemCount());
    }

    public OnePicBannerAdapter(NewsListEntity entity, Activity activity) {
        if (entity.getRDZTIdList() != null) {
            itemCount = entity.getRDZTIdList().length;
        }
        this.entity = entity;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A single picture is not looped, so it cannot be swiped past. Otherwise 3 items give 1500
        // pages.
        if (getItemCount() == 1) {
            // 当itemCount为1时候
            return 1;
        }
        return (getItemCount() * loopMultiplier);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int pagePosition) {
        final int position = toRealPosition(pagePosition);
        LinearLayout pll = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pll.setLayoutParams(layoutParams);
        pll.setGravity(Gravity.CENTER);

        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        int space = UIUtils.dip2px(activity, 15);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        params.setMargins(space, space, space, space); // 四周的距离
        image.setLayoutParams(params);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The route is taken only when the id list exists and the folded index is below
                // itemCount.
                if (!(entity.getRDZTIdList() == null) && getItemCount() > position) {
                    RouterUtils.routeSwiperItem(entity, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The picture array is indexed by a position bounded by the id list's length, so it must
        // be at least as long as that list.
        if (!(entity.getRDZTPicUrl() == null) && getItemCount() > position) {
            GlideHelper.loadImage(activity, entity.getRDZTPicUrl()[position], R.drawable.placehold16_5, image);
        }

        pll.addView(image);
        viewGroup.addView(pll);
        return pll;
    }

    private int getItemCount() {
        return itemCount;
    }

    // 获取开始位置，这样从中间开始，为了左滑循环
    public int getStartPosition() {
        // Zero or one item starts at page 0, matching getCount's single unlooped page.
        if (this.getItemCount() <= 1) {
            return 0;
        }
        // 取到一个中间的位置
        int startPosition = this.getItemCount() * loopMultiplier / 2;

        // 如果刚好是第一张图的位置
        if (startPosition % this.getItemCount() == 0) {
            return startPosition;
        } else { // 直到找到能显示第一张图的位置，也是中间的位置
            while (startPosition % this.getItemCount() != 0) {
                startPosition++;
            }
            // 返回中间的且能从第一张开始显示的
            return startPosition;
        }
    }

}
