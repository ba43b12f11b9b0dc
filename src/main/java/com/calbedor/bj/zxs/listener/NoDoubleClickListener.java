/*
 * Base click listener that passes a click to onNoDoubleClick only if more than
 * MIN_CLICK_DELAY_TIME ms have passed since the last click it passed on.
 */
package com.calbedor.bj.zxs.listener;

import android.view.View;

/**
 * 防止重复点击：两次点击间隔不足 MIN_CLICK_DELAY_TIME 时忽略后一次
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000L;

    /**
     * Starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // An ignored click does not reset the timer. With clicks at t, t+600 and t+1100 ms, the
        // third passes because it is measured from t. Clicks exactly 1000 ms apart are ignored.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
