/*
 * Hides the soft keyboard and estimates whether it is showing. hideSoftInput asks the input method
 * manager to close the keyboard for the window of the focused view. isSoftInputVisible measures
 * how much of the root view lies below the window's visible frame and counts a gap larger than 200
 * dp as an open keyboard.
 */
package com.calbedor.bj.zxs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /**
     * 可见区域比窗口矮出这么多（dp）即认为软键盘已弹出
     */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 200;

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still gives a token for the same window, so the
            // hide request can be made.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isSoftInputVisible(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        // Example: root height 2000 px and visible bottom 1200 give 800 px hidden. At density 3
        // the threshold is 600 px, so the result is true. Smaller gaps count as no keyboard.
        int hidden = decorView.getRootView().getHeight() - visible.bottom;
        return hidden > UIUtils.dip2px(activity, KEYBOARD_MIN_HEIGHT_DP);
    }
}
