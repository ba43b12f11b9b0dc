package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that lets every touch pass through: the bullet comments scroll over the video without
 * taking its taps. Rows come from BarrageControl.
 */
public class NotouchListview extends ListView {

    public NotouchListview(Context context) {
        super(context);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setSelector(android.R.color.transparent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
