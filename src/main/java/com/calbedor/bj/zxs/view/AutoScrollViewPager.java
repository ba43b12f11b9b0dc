/*
 * A single Runnable, posted on the view's own handler, advances one page and reschedules itself.
 * scheduleNext always removes a pending run before posting, so at most one is queued. While a
 * finger is down the run skips the page change but keeps rescheduling. Lifting the finger restarts
 * the full interval. Attaching to a window re-posts the run and detaching removes it.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval once startAutoScroll() is called, going
 * back to the first page after the last. It pauses while a finger is on it.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 3000;
    private boolean autoScroll;
    private boolean touching;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or fewer than two pages nothing moves, but the timer keeps going.
            if (adapter != null && adapter.getCount() > 1 && !touching) {
                // Example: with 5 pages, item 4 wraps to 0.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // The wrap to page 0 jumps without animation instead of sweeping back across every
                // page; all other moves are animated.
                setCurrentItem(next, next != 0);
            }
            scheduleNext();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        // A new interval applies at once. The pending run is discarded and rescheduled from now.
        this.interval = interval;
        if (autoScroll) {
            scheduleNext();
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        scheduleNext();
    }

    private void scheduleNext() {
        // Removing first keeps a single pending run even when setInterval, touch release and
        // attach all call this.
        removeCallbacks(scrollTask);
        if (autoScroll) {
            postDelayed(scrollTask, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // Restarts the countdown, so the page does not change right after the finger lifts.
            scheduleNext();
        }
        // Touches are only observed here; ViewPager still handles swiping.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reschedules only if startAutoScroll has already set autoScroll.
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoScroll stays true after detaching, so attaching again resumes scrolling.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
