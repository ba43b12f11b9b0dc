package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for the past-issues grid (PastWeekFragment). Its caller only constructs it, so
 * it scrolls and lays out as its parent does.
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
