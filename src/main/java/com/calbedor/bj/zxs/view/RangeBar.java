/*
 * Draws a horizontal line with segmentCount evenly spaced tick marks and a ringed circle thumb on
 * the selected tick, and lets touches move the selection. Sizes, color, start position and tick
 * count come from RangeBar styled attributes, with dp defaults. onDraw builds one touch rectangle
 * per tick whenever the list is empty, and onSizeChanged empties the list so it is rebuilt at the
 * new size. onTouchEvent matches the touch x against those rectangles, updates currentPosition,
 * redraws and tells the listener.
 */
package com.calbedor.bj.zxs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cns.mc.activity.R;

import java.util.ArrayList;
import java.util.List;

public class RangeBar extends View {

    private Context context;
    /**
     * Index of the selected tick, from 0 to segmentCount - 1; the thumb is drawn only when it is 0
     * or more.
     */
    private int currentPosition = 0;
    private int thumbRadius;
    private Paint activePaint;
    private Paint tickPaint;
    /**
     * Counts ticks, not gaps: 4 ticks make 3 gaps, which is why the spacing divides by
     * segmentCount - 1.
     */
    private int segmentCount;
    private int tickHalfHeight;
    /**
     * Holds the content height, not a coordinate; the line and the thumb are drawn at half of it.
     */
    private int centerY = 0;
    private int lineTop = 0;
    private int lineBottom = 0;
    private Paint thumbStrokePaint;
    private Paint thumbFillPaint;
    private int tickStrokeWidth;
    private int activeStrokeWidth;
    /**
     * Touch rectangles, one per tick, built in onDraw.
     */
    private List<RectF> segments;
    private float segmentWidth = 0;
    private OnRangeBarListener listener;
    private DisplayMetrics displayMetrics;

    public RangeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        // The line and the ticks share this color, white unless the attribute is set.
        int color = typedArray.getColor(1, Color.parseColor("#ffffff"));
        currentPosition = typedArray.getInt(2, 0);

        thumbRadius = typedArray.getDimensionPixelSize(5, dpToPx(10));
        activeStrokeWidth = typedArray.getDimensionPixelSize(0, dpToPx(5));
        tickStrokeWidth = typedArray.getDimensionPixelSize(7, dpToPx(2));
        tickHalfHeight = typedArray.getDimensionPixelSize(6, dpToPx(25));
        segmentCount = typedArray.getInt(3, 4);
        typedArray.recycle();

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setStrokeWidth(activeStrokeWidth);
        activePaint.setColor(color);
        activePaint.setStrokeCap(Paint.Cap.SQUARE);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(tickStrokeWidth);
        tickPaint.setColor(color);
        tickPaint.setStrokeCap(Paint.Cap.SQUARE);

        thumbFillPaint = new Paint();
        thumbFillPaint.setColor(Color.GRAY);
        thumbFillPaint.setAntiAlias(true);

        thumbStrokePaint = new Paint();
        thumbStrokePaint.setColor(Color.GRAY);
        thumbStrokePaint.setAntiAlias(true);

        segments = new ArrayList<>();
    }

    public RangeBar(Context context) {
        this(context, null);
        this.context = context;
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    private int dpToPx(float dp) {
        // Keeps the display metrics after the first lookup so later conversions reuse them.
        displayMetrics = displayMetrics == null ? getResources().getDisplayMetrics() : displayMetrics;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saved so that the translations used to place the ticks are undone before the thumb is
        // drawn.
        canvas.save();
        // Segments are built on the first draw after the view gets its size, and again after
        // each size change.
        if (segments.size() == 0) {
            int rangeBarWidth = getWidth() - getPaddingRight() - getPaddingLeft();
            centerY = getHeight() - getPaddingTop() - getPaddingBottom();
            lineTop = centerY / 2 - tickHalfHeight;
            lineBottom = centerY / 2 + tickHalfHeight;
            // Example: 300 px of content width and 4 ticks give segmentWidth 100, with ticks at 0,
            // 100, 200 and 300 past the left padding.
            segmentWidth = (float) rangeBarWidth / (segmentCount - 1);
            // touch areas of the segments
            for (int i = 0; i < segmentCount; i++) {
                RectF rectF;
                // With paddingLeft 0 and the numbers above, the rectangles span 0–50, 60–150,
                // 160–250 and 260 to 300 plus the right padding, so each tick owns the area around
                // it and the 10 px gaps select nothing.
                if (i == 0) {
                    rectF = new RectF(getPaddingLeft(), getTop(), segmentWidth / 2 + getPaddingLeft(), getBottom());
                } else if (i == segmentCount - 1) {
                    rectF = new RectF((float) rangeBarWidth - segmentWidth / 2 + 10, getTop(), rangeBarWidth + getPaddingRight(), getBottom());
                } else {
                    rectF = new RectF((i - 1) * segmentWidth + segmentWidth / 2 + 10, getTop(), i * segmentWidth + segmentWidth / 2 + getPaddingLeft(), getBottom());
                }
                segments.add(rectF);
            }
        }
        canvas.drawLine(getPaddingLeft(), centerY/2, getWidth() - getPaddingRight(), centerY/2, activePaint);
        for (int i = 0; i < segmentCount; i++) {
            // Always drawn at the left padding; the translate after it moves the canvas one
            // spacing per tick.
            canvas.drawLine(getPaddingLeft(), lineTop, getPaddingLeft(), lineBottom, tickPaint);
            canvas.translate(segmentWidth, 0);
        }

        canvas.restore();
        // Thumb: a red 4 px ring of radius thumbRadius * 2 with a white fill 2 px smaller inside
        // it, centered on the selected tick.
        if (currentPosition >= 0) {
            thumbStrokePaint.setARGB(255, 216, 65, 58);
            thumbStrokePaint.setStyle(Paint.Style.STROKE);
            thumbStrokePaint.setStrokeWidth(4.0f);
            canvas.drawCircle(getPaddingLeft() + currentPosition * segmentWidth, centerY/2, thumbRadius * 2, thumbStrokePaint);

            thumbFillPaint.setStyle(Paint.Style.FILL);
            thumbFillPaint.setARGB(255, 255, 255, 255);
            thumbFillPaint.setStrokeWidth(2.0f);
            canvas.drawCircle(getPaddingLeft() + currentPosition * segmentWidth, centerY/2, thumbRadius * 2 - 2, thumbFillPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        segments.clear();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        float mX = event.getX();
        // Down and move both select, so dragging along the bar moves the thumb from tick to tick.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                for(int i = 0; i< segmentCount; i++) {
                    RectF rectF = segments.get(i);
                    // The redraw and the listener call happen only when the touched rectangle
                    // belongs to a different tick than the current one.
                    if (mX >= rectF.left && mX <=rectF.right) {
                        if (currentPosition != i) {
                            currentPosition = i;
                            postInvalidate();
                            if (listener != null) {
                                listener.onPositionChanged(i);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Consumes every event so that the later moves of a gesture keep arriving here.
        return true;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        // Does not redraw and does not call the listener; the new position shows on the next draw.
        this.currentPosition = currentPosition;
    }

    public void setOnRangeBarListener(OnRangeBarListener listener) {
        this.listener = listener;
    }

    public interface OnRangeBarListener {
        void onPositionChanged(int position);
    }


}
