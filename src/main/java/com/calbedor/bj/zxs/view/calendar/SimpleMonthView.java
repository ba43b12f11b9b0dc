/*
 * Draws a month grid cell by cell on top of the calendar library's MonthView. The constructor
 * switches the view to a software layer and gives paint o a solid blur mask. e() then derives a
 * circle radius and loads the selection bitmap once. One draw override centers that bitmap on a
 * point, another strokes a circle with paint n, and the text override picks a paint for the day
 * number from selection, scheme, current month and current day.
 */
package com.calbedor.bj.zxs.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.cns.mc.activity.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.util.DensityUtil;

@NBSInstrumented
public class SimpleMonthView extends MonthView {
    private int radius;
    private Bitmap selectBitmap;
    private int bitmapHalfSize;
    private Context context;


    public SimpleMonthView(Context context) {
        super(context);
        this.context = context;
        // BlurMaskFilter is not drawn under hardware acceleration, so the view uses a software
        // layer for the blur on o to show.
        setLayerType(View.LAYER_TYPE_SOFTWARE, o);

        o.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));
        // 夜间模式
        if (SkinCompatManager.b().i()) {
            setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    protected void e() {
        // Integer division runs before the multiply, so a minimum of 100 gives 100 / 5 * 2 = 40,
        // while 12 gives 4 and anything under 5 gives 0.
        radius = Math.min(w, v) / 5 * 2;
        n.setStyle(Paint.Style.STROKE);
        selectBitmap = loadBitmap(context, R.drawable.calendar_select_bg);
        // The same half width is used as both the horizontal and the vertical offset when the
        // bitmap is drawn.
        bitmapHalfSize = selectBitmap.getWidth() / 2;
    }

    private Bitmap loadBitmap(Context context, int drawableId) {
        return NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), drawableId);
    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cY = y + v / 2;
        int cX = x + w / 2;
        // draw the selected background centered in the cell
        canvas.drawBitmap(selectBitmap, cX - bitmapHalfSize, cY - bitmapHalfSize, null);
        // Returns false whatever was drawn.
        return false;
    }

    @Override
    protected void b(int x, int y) {
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y) {
        final int cX = x + w / 2;
        final int cY = y + v / 2;
        canvas.drawCircle(cX, cY, radius, n);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y,
                     boolean hasScheme, boolean isSelected) {
        // this.x is the inherited field, not the parameter x, which here shadows it; only y comes
        // from the parameter.
        final float baseLine = this.x + y;
        int cX = x + w / 2;
        h.setTextSize(DensityUtil.a(13));
        i.setTextSize(DensityUtil.a(13));
        r.setTextSize(DensityUtil.a(13));
        // In the other branch only h is recolored, so i keeps whatever color it last had.
        if (SkinCompatManager.b().i()) {
            h.setColor(getResources().getColor(R.color.color_878787));
            i.setColor(getResources().getColor(R.color.color_555555));
        } else {
            h.setColor(getResources().getColor(R.color.color_333333));
        }
        // Selected days use q. Scheme days use r for the current day, p elsewhere in the current
        // month and i outside it. Other days use r for the current day, h elsewhere in the month
        // and i outside it.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cX, baseLine, q);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cX, baseLine,
                    calendar.isCurrentDay() ? r :
                            calendar.isCurrentMonth() ? p : i);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cX, baseLine,
                    calendar.isCurrentMonth() ? calendar.isCurrentDay() ? r : h :
                           i);
        }
    }


}
