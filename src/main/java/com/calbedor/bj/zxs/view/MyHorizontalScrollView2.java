package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calbedor.bj.zxs.adapter.HorizontalScrollViewAdapter;

/**
 * Horizontally scrolling row of share targets. setAdapter fills the row with one view per entry;
 * a tap reports that entry, and scrolling reports the first fully shown entry when it changes.
 */
public class MyHorizontalScrollView2 extends HorizontalScrollView {

    private final LinearLayout container;
    private OnItemClickListener onItemClickListener;
    private CurrentImageChangeListener currentImageChangeListener;
    private int firstShown = -1;

    public MyHorizontalScrollView2(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(HorizontalScrollViewAdapter adapter) {
        container.removeAllViews();
        firstShown = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            container.addView(item);
        }
        reportFirstShown();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportFirstShown();
    }

    private void reportFirstShown() {
        int scrollX = getScrollX();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getLeft() >= scrollX) {
                if (i != firstShown) {
                    firstShown = i;
                    if (currentImageChangeListener != null) {
                        currentImageChangeListener.onCurrentImageChanged(i, child);
                    }
                }
                return;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCurrentImageChangeListener(CurrentImageChangeListener currentImageChangeListener) {
        this.currentImageChangeListener = currentImageChangeListener;
    }

    public interface CurrentImageChangeListener {
        void onCurrentImageChanged(int position, View viewIndicator);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
