/*
 * Maps the selection percent that ScrollIndicatorView passes for each tab onto the tab's text
 * colour and, when both sizes are set, its text size. The setters return this so calls can be
 * chained. Views that aren't TextViews are left unchanged.
 */
package com.calbedor.bj.zxs.view.indicator.indicator.transition;

import android.animation.ArgbEvaluator;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.calbedor.bj.zxs.view.indicator.indicator.Indicator;

/**
 * Blends a text tab between its unselected and selected colour and size (sizes in sp).
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    private int selectColor;
    private int unSelectColor;
    /**
     * -1 marks a size as unset. onTransition only changes the text size when both sizes are above
     * 0.
     */
    private float selectSize = -1;
    private float unSelectSize = -1;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        // ArgbEvaluator blends each channel separately. Percent 0 gives unSelectColor and percent
        // 1 gives selectColor.
        textView.setTextColor((Integer) ARGB.evaluate(selectPercent, unSelectColor, selectColor));
        if (selectSize > 0 && unSelectSize > 0) {
            // A linear blend in sp. Example: unselected 14 and selected 18 at percent 0.5 give 14
            // + 4 × 0.5 = 16.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }
}
