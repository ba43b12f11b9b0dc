/*
 * Checks that FlowTextLayout breaks fixed-width text views into rows and stretches each row to the
 * layout width.
 */
package com.zenvator.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowTextLayoutTest {

    @Test
    public void wrapsTextsIntoRowsStretchedToTheWidth() {
        FlowTextLayout layout = new FlowTextLayout(RuntimeEnvironment.getApplication());
        // Rows in 300 px with no spacing set: 100+150=250 and adding 80 would make 330; 80+200=280
        // and adding 60 would make 340; 60 stands alone.
        int[] widths = {100, 150, 80, 200, 60};
        for (int w : widths) {
            TextView text = new TextView(RuntimeEnvironment.getApplication());
            text.setText("新闻");
            text.setWidth(w);
            layout.addView(text);
        }
        int width = 300;
        // Height spec 0 is UNSPECIFIED, so the rows decide the height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        layout.layout(0, 0, width, layout.getMeasuredHeight());

        // rows: 100+150 | 80+200 | 60, each stretched to the width
        assertEquals(layout.getChildAt(0).getTop(), layout.getChildAt(1).getTop());
        assertTrue(layout.getChildAt(2).getTop() > layout.getChildAt(1).getTop());
        assertEquals(layout.getChildAt(2).getTop(), layout.getChildAt(3).getTop());
        assertTrue(layout.getChildAt(4).getTop() > layout.getChildAt(3).getTop());
        assertEquals(0, layout.getChildAt(0).getLeft());
        // The check lets the first row end up to 2 px short of 300.
        assertTrue(layout.getChildAt(1).getRight() >= width - 2);
        assertEquals(width, layout.getChildAt(4).getWidth());
    }
}
