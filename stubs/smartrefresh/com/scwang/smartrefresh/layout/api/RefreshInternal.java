/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry:
 * what the layout calls on its header and footer. Members keep the names the app overrides.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    /** The view the layout shows. */
    View getView();

    /** How the view moves with the pull. */
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Once measured: the view's height and the furthest it can be pulled. */
    void a(RefreshKernel kernel, int height, int maxDragHeight);

    /** On every move of the pull; percent is offset over height. */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Released beyond the trigger point. */
    void b(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing or loading has started. */
    void a(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing or loading has finished; returns how many milliseconds to stay shown. */
    int a(RefreshLayout refreshLayout, boolean success);

    void a(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Whether horizontal drags reach the view. */
    boolean f();
}
