package com.calbedor.bj.zxs.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕适配：布局按 360dp 宽的设计稿写，按实际屏宽等比缩放
 */
public class AutoUtils {

    private static final float DESIGN_WIDTH_DP = 360f;

    /**
     * 缩放控件的内边距，以及已有的宽高和外边距（MATCH_PARENT / WRAP_CONTENT 不变）
     */
    public static void adaptView(View view) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        float scale = metrics.widthPixels / metrics.density / DESIGN_WIDTH_DP;
        view.setPadding(scale(view.getPaddingLeft(), scale), scale(view.getPaddingTop(), scale),
                scale(view.getPaddingRight(), scale), scale(view.getPaddingBottom(), scale));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.width > 0) {
            params.width = scale(params.width, scale);
        }
        if (params.height > 0) {
            params.height = scale(params.height, scale);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(scale(margins.leftMargin, scale), scale(margins.topMargin, scale),
                    scale(margins.rightMargin, scale), scale(margins.bottomMargin, scale));
        }
        view.setLayoutParams(params);
    }

    private static int scale(int px, float scale) {
        return Math.round(px * scale);
    }
}
