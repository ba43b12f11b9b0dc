/*
 * Connects an Indicator and a ViewPager both ways in the constructor: the indicator's selection
 * listener turns the pager with a smooth scroll, and a page-change listener forwards scroll
 * offsets and selected pages back to the indicator. setAdapter hands each half of an
 * IndicatorPagerAdapter to its widget, then syncs the indicator to the pager's current page. The
 * two nested adapter bases build both halves from one set of abstract methods, so the tab count
 * and the page count both come from the same getCount.
 */
package com.calbedor.bj.zxs.view.indicator.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.bj.zxs.adapter.RecyclingPagerAdapter;

/**
 * Joins a tab Indicator and a ViewPager: a tapped tab turns the pager to its page, and the pager's
 * scrolling and page changes move the tab selection. One adapter gives both the tabs and the pages.
 */
public class IndicatorViewPager {

    protected final Indicator indicatorView;
    protected final ViewPager viewPager;
    protected IndicatorPagerAdapter indicatorPagerAdapter;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        // ViewPager does not raise onPageSelected again when told to show the page it already
        // shows, so a selection that bounces back through the indicator ends here.
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the fraction is forwarded; the indicator does not receive
                // positionOffsetPixels.
                indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        this.indicatorPagerAdapter = adapter;
        // The last call matches the tab to whatever page the pager shows after taking its adapter,
        // such as a page restored from saved state.
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setOnIndicatorItemClickListener(Indicator.OnIndicatorItemClickListener listener) {
        indicatorView.setOnIndicatorItemClickListener(listener);
    }

    /**
     * The two halves of an adapter: tabs for the indicator, pages for the pager.
     */
    public interface IndicatorPagerAdapter {
        PagerAdapter getPagerAdapter();

        Indicator.IndicatorAdapter getIndicatorAdapter();
    }

    /**
     * Adapter whose pages are plain views. getItemPosition is the page position policy of
     * PagerAdapter.getItemPosition, and notifyDataSetChanged tells both halves that the data
     * changed.
     */
    public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {

        /**
         * The tab half delegates count and views to the outer abstract methods, so the tab count
         * and the page count are always equal.
         */
        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        /**
         * getItemPosition is forwarded so the subclass decides, on notifyDataSetChanged, whether
         * existing pages are kept or rebuilt.
         */
        private final RecyclingPagerAdapter pagerAdapter = new RecyclingPagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                return getViewForPage(position, convertView, container);
            }

            @Override
            public int getItemPosition(Object object) {
                return IndicatorViewPagerAdapter.this.getItemPosition(object);
            }
        };

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        /**
         * POSITION_UNCHANGED keeps every page already built after notifyDataSetChanged, so new
         * content appears in them only once they are rebuilt. Returning POSITION_NONE forces the
         * pager to recreate them.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        public void notifyDataSetChanged() {
            // Both halves are notified so the tabs and the pages change count together; notifying
            // only one would leave them out of step.
            indicatorAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }
    }

    /**
     * Adapter whose pages are fragments.
     */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {

        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        /**
         * FragmentStatePagerAdapter saves the state of pages far from the current one and destroys
         * their fragments, recreating them later through getItem.
         */
        private final FragmentStatePagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // This is built in the constructor because it needs the FragmentManager and the field
            // is final.
            pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        /**
         * With FragmentStatePagerAdapter, returning POSITION_NONE here makes the pager drop that
         * fragment and ask getFragmentForPage for a new one.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }
    }
}
