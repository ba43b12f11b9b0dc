/*
 * Stand-in for CalendarView (com.haibin.calendarview), not served by any registry: the base of a
 * month grid. It lays out the weeks of one month (with the neighbouring months' days filling the
 * first and last week), and has the subclass draw each cell; a tap on a day of the month selects
 * it. Fields and hooks keep the short names subclasses use; each comment says what it is.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {

    /** Text of this month's days. */
    protected Paint h = textPaint(0xff333333);
    /** Text of the neighbouring months' days. */
    protected Paint i = textPaint(0xffcccccc);
    /** Mark of a day with a scheme. */
    protected Paint n = fillPaint(0xffd8413a);
    /** Background of the selected day. */
    protected Paint o = fillPaint(0xffd8413a);
    /** Text of a day with a scheme. */
    protected Paint p = textPaint(0xffd8413a);
    /** Text of the selected day. */
    protected Paint q = textPaint(0xffffffff);
    /** Text of today. */
    protected Paint r = textPaint(0xffd8413a);
    /** Cell height in pixels. */
    protected int v;
    /** Cell width in pixels. */
    protected int w;
    /** Distance from a cell's top to its text baseline. */
    protected float x;

    private final List<Calendar> days = new ArrayList<>();
    private Calendar selected;
    private int rows;

    public MonthView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        v = (int) (52 * density);
        java.util.Calendar today = java.util.Calendar.getInstance();
        setMonth(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1);
    }

    private Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    /** Shows the given month (1 to 12), weeks starting on Sunday; today starts selected. */
    void setMonth(int year, int month) {
        days.clear();
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(year, month - 1, 1);
        cursor.add(java.util.Calendar.DAY_OF_MONTH, -(cursor.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        do {
            for (int d = 0; d < 7; d++) {
                int y = cursor.get(java.util.Calendar.YEAR);
                int m = cursor.get(java.util.Calendar.MONTH) + 1;
                int day = cursor.get(java.util.Calendar.DAY_OF_MONTH);
                boolean isToday = y == today.get(java.util.Calendar.YEAR)
                        && cursor.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR);
                Calendar calendar = new Calendar(y, m, day, y == year && m == month, isToday);
                if (isToday && calendar.isCurrentMonth()) {
                    selected = calendar;
                }
                days.add(calendar);
                cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        } while (cursor.get(java.util.Calendar.MONTH) == month - 1);
        rows = days.size() / 7;
        requestLayout();
        invalidate();
    }

    /** Called before the cells are drawn, once the cell size is known. */
    protected void e() {
    }

    /** Called before each cell is drawn, with its top-left corner. */
    protected void b(int x, int y) {
    }

    /** Draws the selected day's background; returns whether its scheme mark is drawn too. */
    protected abstract boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws a day's scheme mark. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws a day's number. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(rows * v + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        w = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        Paint.FontMetrics metrics = h.getFontMetrics();
        x = v / 2f - (metrics.ascent + metrics.descent) / 2f;
        e();
        for (int index = 0; index < days.size(); index++) {
            Calendar calendar = days.get(index);
            int cellX = getPaddingLeft() + index % 7 * w;
            int cellY = getPaddingTop() + index / 7 * v;
            b(cellX, cellY);
            boolean isSelected = calendar.sameDay(selected);
            // No day carries a scheme: nothing in the app sets one.
            boolean hasScheme = false;
            if (isSelected) {
                boolean drawScheme = a(canvas, calendar, cellX, cellY, hasScheme);
                if (drawScheme && hasScheme) {
                    a(canvas, calendar, cellX, cellY);
                }
            } else if (hasScheme) {
                a(canvas, calendar, cellX, cellY);
            }
            a(canvas, calendar, cellX, cellY, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && w > 0 && v > 0) {
            int column = (int) ((event.getX() - getPaddingLeft()) / w);
            int row = (int) ((event.getY() - getPaddingTop()) / v);
            int index = row * 7 + column;
            if (column >= 0 && column < 7 && index >= 0 && index < days.size() && days.get(index).isCurrentMonth()) {
                selected = days.get(index);
                invalidate();
                performClick();
            }
        }
        return true;
    }
}
