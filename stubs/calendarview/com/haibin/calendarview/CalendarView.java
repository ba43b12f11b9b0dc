/*
 * Stand-in for CalendarView (com.haibin.calendarview), not served by any registry: the container a
 * layout places. It shows this month in the MonthView subclass named by its month_view attribute,
 * e.g. app:month_view="com.calbedor.bj.zxs.view.calendar.SimpleMonthView".
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CalendarView extends FrameLayout {

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthViewClass = null;
        for (int index = 0; attrs != null && index < attrs.getAttributeCount(); index++) {
            if ("month_view".equals(attrs.getAttributeName(index))) {
                monthViewClass = attrs.getAttributeValue(index);
            }
        }
        if (monthViewClass == null || isInEditMode()) {
            return;
        }
        try {
            MonthView monthView = (MonthView) Class.forName(monthViewClass)
                    .getConstructor(Context.class).newInstance(context);
            addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("month_view must name a MonthView subclass: " + monthViewClass, e);
        }
    }
}
