/*
 * Converts dp to px using the display density.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UIUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest. Example: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
