package com.calbedor.bj.zxs.view.indicator.indicator;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Banner built on IndicatorViewPager: setAdapter sets the pages and dots; auto-play turns to the
 * next page every interval, back to the first after the last.
 */
public class BannerComponent extends IndicatorViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoPlayTime = 3000;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = (viewPager.getCurrentItem() + 1) % adapter.getCount();
                viewPager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, autoPlayTime);
        }
    };

    /**
     * @param canTouchScroll kept for the callers; a plain ViewPager keeps its own swiping, so the
     *                       pages can always also be turned by hand
     */
    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean canTouchScroll) {
        super(indicator, viewPager);
    }

    public void setAutoPlayTime(long autoPlayTime) {
        this.autoPlayTime = autoPlayTime;
    }

    public void startAutoPlay() {
        stopAutoPlay();
        handler.postDelayed(playTask, autoPlayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(playTask);
    }
}
