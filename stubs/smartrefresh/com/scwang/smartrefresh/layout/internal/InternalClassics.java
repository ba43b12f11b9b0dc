/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry:
 * the classic header/footer base: a title in the middle, an arrow and a progress image to its
 * left, on a RelativeLayout.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Fields keep the names subclasses use: A the title, B the arrow, C the progress image, F the
 * arrow drawable when one is made, K the milliseconds to stay shown after finishing, al the
 * spinner style. The progress image turns while refreshing or loading.
 */
@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout implements RefreshInternal {

    protected TextView A;
    protected ImageView B;
    protected ImageView C;
    protected ArrowDrawable F;
    protected int K = 500;
    protected SpinnerStyle al = SpinnerStyle.Translate;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = DensityUtil.a(20);
        setMinimumHeight(DensityUtil.a(60));
        setPadding(0, padding / 2, 0, padding / 2);

        A = new TextView(context);
        A.setId(View.generateViewId());
        A.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(A, titleParams);

        int imageSize = DensityUtil.a(20);
        B = new ImageView(context);
        LayoutParams arrowParams = new LayoutParams(imageSize, imageSize);
        arrowParams.addRule(CENTER_VERTICAL);
        arrowParams.addRule(LEFT_OF, A.getId());
        addView(B, arrowParams);

        C = new ImageView(context);
        C.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(imageSize, imageSize);
        progressParams.addRule(CENTER_VERTICAL);
        progressParams.addRule(LEFT_OF, A.getId());
        addView(C, progressParams);
    }

    /** Sets the text and arrow colour. */
    public T b(int accentColor) {
        A.setTextColor(accentColor);
        if (F != null) {
            F.c(accentColor);
        }
        return (T) this;
    }

    /** Sets the background colour. */
    public T e(int primaryColor) {
        setBackgroundColor(primaryColor);
        return (T) this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return al;
    }

    /** The first colour is the background, the second the text and arrow. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            e(colors[0]);
        }
        if (colors.length > 1) {
            b(colors[1]);
        }
    }

    @Override
    public void a(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void b(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void a(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        C.setVisibility(VISIBLE);
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        C.startAnimation(spin);
    }

    @Override
    public int a(RefreshLayout refreshLayout, boolean success) {
        C.clearAnimation();
        C.setVisibility(GONE);
        return K;
    }

    @Override
    public void a(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public boolean f() {
        return false;
    }
}
