package com.calbedor.bj.zxs.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Header carousel transformer: the centred page is full size and its neighbours shrink and fade
 * as they move away.
 */
public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // position is -1..1 for the pages next to the centre; anything beyond stays at the minimum.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
