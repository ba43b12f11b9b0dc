package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that wraps around: with boundary looping on and more than one page, swiping past the
 * last page shows the first and the other way round. The adapter, setCurrentItem, getCurrentItem
 * and the page listeners all work with the real page positions. The wrapped adapter must build a
 * new view for each instantiateItem call, since a page at the edge can be shown twice.
 */
public class LoopViewPager extends ViewPager {

    private boolean boundaryLooping = true;
    private LoopAdapter loopAdapter;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener singleListener;
    private int lastRealPosition = -1;
    private boolean innerPaging;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = toReal(position);
                for (OnPageChangeListener l : currentListeners()) {
                    l.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toReal(position);
                // The jump from an edge copy to the real page reports the same page again; skip it.
                if (real == lastRealPosition) {
                    return;
                }
                lastRealPosition = real;
                for (OnPageChangeListener l : currentListeners()) {
                    l.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE && isLooping()) {
                    int inner = LoopViewPager.super.getCurrentItem();
                    int realCount = loopAdapter.real.getCount();
                    if (inner == 0) {
                        LoopViewPager.super.setCurrentItem(realCount, false);
                    } else if (inner == realCount + 1) {
                        LoopViewPager.super.setCurrentItem(1, false);
                    }
                }
                for (OnPageChangeListener l : currentListeners()) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private List<OnPageChangeListener> currentListeners() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (singleListener != null) {
            all.add(singleListener);
        }
        return all;
    }

    public void setBoundaryLooping(boolean boundaryLooping) {
        int real = getCurrentItem();
        this.boundaryLooping = boundaryLooping;
        if (loopAdapter != null) {
            loopAdapter.notifyDataSetChanged();
            super.setCurrentItem(toInner(real), false);
        }
    }

    private boolean isLooping() {
        return boundaryLooping && loopAdapter != null && loopAdapter.real.getCount() > 1;
    }

    private int toReal(int inner) {
        if (!isLooping()) {
            return inner;
        }
        int realCount = loopAdapter.real.getCount();
        return ((inner - 1) % realCount + realCount) % realCount;
    }

    private int toInner(int real) {
        return isLooping() ? real + 1 : real;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        lastRealPosition = -1;
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            super.setCurrentItem(toInner(0), false);
        }
    }

    /**
     * The adapter given to setAdapter (not the looping wrapper).
     */
    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter == null ? null : loopAdapter.real;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toInner(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Key paging in the base pager passes inner positions.
        boolean inner = innerPaging;
        innerPaging = false;
        super.setCurrentItem(inner ? item : toInner(item), smoothScroll);
    }

    @Override
    public boolean arrowScroll(int direction) {
        innerPaging = true;
        try {
            return super.arrowScroll(direction);
        } finally {
            innerPaging = false;
        }
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        innerPaging = true;
        try {
            return super.executeKeyEvent(event);
        } finally {
            innerPaging = false;
        }
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        singleListener = listener;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds an edge copy before the first and after the last page while looping.
     */
    private class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return isLooping() ? real.getCount() + 2 : real.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            real.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public Parcelable saveState() {
            return real.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            real.restoreState(state, loader);
        }
    }
}
