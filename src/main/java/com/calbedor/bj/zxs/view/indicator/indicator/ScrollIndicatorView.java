/*
 * Keeps a horizontal LinearLayout of tab views in step with an IndicatorAdapter and drives their
 * selected flags and transition callbacks. setAdapter registers a DataSetObserver, so each data
 * change reruns rebuildTabs. rebuildTabs reuses, replaces, adds or trims child views and then
 * re-applies the selection. A tab click goes through onTabClick to setCurrentItem, which stores
 * the index, refreshes all tabs and posts a smooth scroll that centres the tab. onPageScrolled
 * feeds pager offsets into the same updateTabs. onMeasure decides on each pass whether tabs wrap
 * their content or share the row's width by weight.
 */
package com.calbedor.bj.zxs.view.indicator.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontally scrolling tab row. The selected tab is marked selected (for selector drawables),
 * passed through the transition listener and scrolled into the middle. With split-auto on, tabs
 * that together are narrower than the row share its width evenly.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    /**
     * The scroll view's only child. Its child count is the tab count that setCurrentItem,
     * updateTabs and setTabWeights go by.
     */
    private final LinearLayout tabs;
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnIndicatorItemClickListener onIndicatorItemClickListener;
    private OnTransitionListener onTransitionListener;
    private boolean splitAuto;
    /**
     * Index of the selected tab. rebuildTabs clamps it to the new count, and to 0 when the adapter
     * is empty.
     */
    private int selected;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildTabs();
        }
    };

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        requestLayout();
    }

    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
        // Runs the new listener over the current tabs at once, so their look matches before any
        // scroll or selection happens.
        updateTabs(selected, 0f);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        IndicatorAdapter previous = this.adapter;
        this.adapter = adapter;
        // The observer is registered only when the adapter object changes, so setting the same
        // adapter again does not register it a second time.
        if (previous != adapter) {
            adapter.registerDataSetObserver(observer);
        }
        rebuildTabs();
    }

    private void rebuildTabs() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // Offers the existing child at this index to the adapter for reuse. Past the old child
            // count there is none, so null is passed.
            View old = i < tabs.getChildCount() ? tabs.getChildAt(i) : null;
            View tab = adapter.getView(i, old, tabs);
            // A different view replaces the old one at the same index. A view still attached to
            // another parent is detached first, because addView rejects a view that already has a
            // parent.
            if (tab != old) {
                if (old != null) {
                    tabs.removeViewAt(i);
                }
                if (tab.getParent() != null) {
                    ((android.view.ViewGroup) tab.getParent()).removeView(tab);
                }
                tabs.addView(tab, i);
            }
            // The listener is set again on every pass, including reused views, so the captured
            // position always matches the tab's current index.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(v, position);
                }
            });
        }
        // Trims leftover children when the count shrank. For example, going from 5 tabs to 3
        // removes the children at index 3 and 4.
        while (tabs.getChildCount() > count) {
            tabs.removeViewAt(count);
        }
        if (selected >= count) {
            // Example: selected 4 with a new count of 3 becomes 2. With a count of 0 it becomes 0.
            selected = Math.max(0, count - 1);
        }
        updateTabs(selected, 0f);
        requestLayout();
    }

    private void onTabClick(View tab, int position) {
        // A click listener that returns true consumes the click. The selection does not change and
        // the selected listener is not called.
        if (onIndicatorItemClickListener != null && onIndicatorItemClickListener.onItemClick(tab, position)) {
            return;
        }
        // Read before setCurrentItem overwrites it, so the selected listener gets both the new
        // index and the previous one.
        int preSelect = selected;
        setCurrentItem(position);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(tab, position, preSelect);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Out-of-range items are ignored, and while there are no tabs every index is out of range.
        if (item < 0 || item >= tabs.getChildCount()) {
            return;
        }
        selected = item;
        updateTabs(item, 0f);
        final View tab = tabs.getChildAt(item);
        // Posted so the scroll runs after pending layout, when tab.getLeft and the widths are
        // known. Example: a row 360 wide and a tab at left 500 that is 100 wide scroll to 500 -
        // (360 - 100) / 2 = 370, which puts the tab's centre at the row's centre.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        // During a pager swipe only the transition percents move. The selected flag stays on the
        // stored index.
        updateTabs(position, positionOffset);
    }

    /**
     * Tab {@code position} is (1 - offset) selected and the next one offset selected.
     */
    private void updateTabs(int position, float offset) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == selected);
            // Example: position 2 with offset 0.3 gives tab 2 a percent of 0.7, tab 3 a percent of
            // 0.3, and every other tab 0.
            float percent = i == position ? 1f - offset : (i == position + 1 ? offset : 0f);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, percent);
            }
        }
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        this.onIndicatorItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean split = false;
        // Splitting needs a bounded width. In UNSPECIFIED mode split stays false and the tabs wrap
        // their content.
        if (splitAuto && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Weights are reset to wrap-content first, so the trial measure returns the tabs'
            // natural total width.
            setTabWeights(false);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            tabs.measure(unspecified, unspecified);
            // Example: tabs totalling 280 px in a 360 px row with no padding split. Each tab then
            // gets width 0 and weight 1, so they share the 360 px equally.
            split = tabs.getMeasuredWidth() < MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        }
        setTabWeights(split);
        // fillViewport stretches the LinearLayout to the row's width, and the weights then divide
        // that width. It is only changed when it differs, since the setter can trigger a new
        // layout.
        if (isFillViewport() != split) {
            setFillViewport(split);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setTabWeights(boolean split) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabs.getChildAt(i).getLayoutParams();
            lp.width = split ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = split ? 1 : 0;
        }
    }
}
