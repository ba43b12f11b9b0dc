/*
 * Stand-in for the app's private fork of magicasakura (com.bilibili.magicasakura), not served by any
 * registry: a text view whose text size follows ChangeTextSizeManager's scale.
 */
package com.bilibili.magicasakura.sizechange;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bilibili.magicasakura.widgets.TintTextView;

/**
 * The size set from the layout, a text appearance or setTextSize is the base; the view shows the
 * base times the scale.
 */
public class ChangeSizeTextview extends TintTextView {

    private float baseSize;
    /** The platform hands one setTextAppearance overload on to the other: only the outer call rescales. */
    private boolean inAppearance;

    public ChangeSizeTextview(Context context) {
        this(context, null);
    }

    public ChangeSizeTextview(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ChangeSizeTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseSize = getTextSize();
        ChangeTextSizeManager.b().register(this);
        applyScale();
    }

    @Override
    public void setTextSize(int unit, float size) {
        baseSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        applyScale();
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        if (inAppearance) {
            super.setTextAppearance(context, resId);
            return;
        }
        inAppearance = true;
        super.setTextAppearance(context, resId);
        inAppearance = false;
        baseSize = getTextSize();
        applyScale();
    }

    @Override
    public void setTextAppearance(int resId) {
        if (inAppearance) {
            super.setTextAppearance(resId);
            return;
        }
        inAppearance = true;
        super.setTextAppearance(resId);
        inAppearance = false;
        baseSize = getTextSize();
        applyScale();
    }

    void applyScale() {
        if (baseSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize * ChangeTextSizeManager.b().c());
        }
    }
}
