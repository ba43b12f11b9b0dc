/*
 * A ticker Runnable on the view's handler increments step every 120 ms and invalidates the view.
 * onDraw turns step into a height for each bar by reading LEVELS two entries further on per bar,
 * so the bars rise and fall out of phase. running blocks a second start and switches drawing
 * between animated heights and a flat half height. Detaching removes the ticker, and attaching
 * posts it again while running.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放中的跳动柱状图（均衡器样式）。start() 让四根柱子起伏，stop() 停下并保持半高。
 */
public class BarChartView extends View {

    private static final int BAR_COUNT = 4;
    private static final long FRAME_MILLIS = 120;
    /** Heights (fractions of the view height) each bar steps through, offset per bar. */
    private static final float[] LEVELS = {0.3f, 0.55f, 0.8f, 1.0f, 0.75f, 0.5f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private boolean running;

    /**
     * The ticker reposts itself unconditionally, so only removeCallbacks stops it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            step++;
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#D8413A"));
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Clears any leftover post before queueing one, so frames are not doubled.
        removeCallbacks(ticker);
        post(ticker);
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
        // Redraws immediately so the bars drop to half height.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            post(ticker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and gaps share the width: 4 bars and 3 gaps of the same size.
        float slot = width / (BAR_COUNT * 2f - 1);
        for (int i = 0; i < BAR_COUNT; i++) {
            // Example: at step 0 the bars read indices 0, 2, 4 and 0, giving 0.3, 0.8, 0.75 and
            // 0.3. The pattern repeats every 6 frames, 720 ms.
            float level = running ? LEVELS[(step + i * 2) % LEVELS.length] : 0.5f;
            // Each bar starts two slots after the previous one. Example: width 70 gives slot 10,
            // so bars start at 0, 20, 40 and 60 and are each 10 wide.
            float left = getPaddingLeft() + i * slot * 2;
            float bottom = getPaddingTop() + height;
            // Bars grow upward from the bottom padding edge, and level 1.0 fills the full content
            // height.
            canvas.drawRect(left, bottom - height * level, left + slot, bottom, paint);
        }
    }
}
