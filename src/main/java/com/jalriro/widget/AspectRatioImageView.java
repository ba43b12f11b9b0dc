/*
 * Sets an image view's height from its measured width and two ratios read from XML attributes. It
 * falls back to normal ImageView measuring when the width is unbounded or the width ratio is not
 * positive.
 */
package com.jalriro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose height follows its width by the ratio height_ratio : width_ratio (1 : 1 when
 * unset). Without a width to go by it measures like a plain ImageView.
 */
public class AspectRatioImageView extends AppCompatImageView {

    private float heightRatio = 1f;
    private float widthRatio = 1f;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // An attribute left unset keeps its default of 1, so with neither attribute set the view
        // is square.
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_height_ratio, heightRatio);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_width_ratio, widthRatio);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width carries no usable size, and a width ratio of zero or less can't be
        // divided by.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || widthRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Example: width 300, height_ratio 9 and width_ratio 16 give round(168.75) = 169. The
        // height spec is not consulted, and the width is taken from the spec in both EXACTLY and
        // AT_MOST mode.
        setMeasuredDimension(width, Math.round(width * heightRatio / widthRatio));
    }
}
