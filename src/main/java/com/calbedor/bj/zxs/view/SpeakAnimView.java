/*
 * Draws a filled dot followed by up to three concentric 90-degree arcs, and the frame field (0 to
 * 3) sets how many arcs are drawn. start() resets frame to 0 and posts ticker, which advances
 * frame modulo 4, redraws, and reposts itself every FRAME_MILLIS. stop() removes ticker and puts
 * frame back to 3. The running flag makes repeated start() calls no-ops and lets
 * onAttachedToWindow restart the loop that onDetachedFromWindow cancelled.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正在朗读的小动画：三道声波由内向外依次点亮。start() 开始循环，stop() 停在全部点亮的静止状态。
 */
public class SpeakAnimView extends View {

    private static final long FRAME_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts at 3 so a view that was never started shows all three arcs lit.
     */
    private int frame = 3;
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Frames cycle 0, 1, 2, 3, 0; frame 0 draws only the dot.
            frame = (frame + 1) % 4;
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public SpeakAnimView(Context context) {
        this(context, null);
    }

    public SpeakAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#D8413A"));
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        frame = 0;
        // Any pending tick is removed before posting so that two self-reposting chains never run
        // at once, which would double the speed.
        removeCallbacks(ticker);
        post(ticker);
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
        frame = 3;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker while the view is detached but leaves running true, so attaching again
        // resumes the loop.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled row may come back while still marked as running.
        if (running) {
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // Stroke is a tenth of the smaller side. For a 40px square the stroke is 4 and the dot
        // radius is 4, and the arc radii are (40 - 8) * i / 3, that is about 10.7, 21.3 and 32.
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        // The dot centre is offset by one stroke from the left padding so the dot's left edge is
        // not clipped.
        float cx = getPaddingLeft() + stroke;
        float cy = getHeight() / 2f;
        // 圆点 + 三道弧线，frame 决定点亮几道
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i <= 3; i++) {
            if (i > frame) {
                break;
            }
            float r = (size - 2 * stroke) * i / 3f;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            // The arc sweeps from -45 to +45 degrees, so every arc opens to the right of the dot.
            canvas.drawArc(oval, -45, 90, false, paint);
        }
    }
}
