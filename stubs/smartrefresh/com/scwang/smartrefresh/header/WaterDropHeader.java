/*
 * Stand-in for SmartRefreshLayout 1.x's header set (com.scwang.smartrefresh.header), not served by
 * any registry: a header that draws a drop stretching as it is pulled, and a turning arc while
 * refreshing.
 */
package com.scwang.smartrefresh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Draws the drop as two circles joined by straight sides, and while refreshing shows only a
 * turning grey arc, whereas the library's header shapes its drop with curves.
 */
public class WaterDropHeader extends View implements RefreshHeader {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF arcBounds = new RectF();
    private final int radius = DensityUtil.a(12);
    private int offset;
    private float arcStart;
    private ValueAnimator spin;

    public WaterDropHeader(Context context) {
        super(context);
        paint.setColor(0xffaaaaaa);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DensityUtil.a(80), heightMeasureSpec));
    }

    /** The visible part is the bottom `offset` pixels of the view. */
    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int visible = Math.min(offset, height);
        float cx = getWidth() / 2f;
        float top = height - visible + radius / 2f;
        if (spin != null) {
            float cy = height - visible / 2f;
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 4f);
            canvas.drawArc(arcBounds, arcStart, 270, false, paint);
            return;
        }
        if (visible < radius * 2) {
            return;
        }
        float stretch = Math.max(0, visible - radius * 3f);
        float tail = radius * Math.max(0.3f, 1 - stretch / (height * 1.5f));
        float topCy = top + radius;
        float bottomCy = topCy + stretch;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, topCy, radius, paint);
        canvas.drawCircle(cx, bottomCy, tail, paint);
        path.reset();
        path.moveTo(cx - radius, topCy);
        path.lineTo(cx + radius, topCy);
        path.lineTo(cx + tail, bottomCy);
        path.lineTo(cx - tail, bottomCy);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 1) {
            paint.setColor(colors[1]);
        } else if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    @Override
    public void a(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        this.offset = offset;
        invalidate();
    }

    @Override
    public void b(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void a(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        spin = ValueAnimator.ofFloat(0, 360);
        spin.setDuration(800);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arcStart = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spin.start();
    }

    @Override
    public int a(RefreshLayout refreshLayout, boolean success) {
        if (spin != null) {
            spin.cancel();
            spin = null;
        }
        invalidate();
        return 0;
    }

    @Override
    public void a(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public boolean f() {
        return false;
    }
}
