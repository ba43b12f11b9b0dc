/*
 * Measures and lays out the flow layouts and a live-message picture on a fixed 300×600 dp mdpi
 * screen, where one dp is one pixel, so the asserted pixel values follow directly from the dp
 * sizes. The first test puts tags and pictures into a vertical LinearLayout, measures it exactly
 * 300 px wide and at most 600 px tall, lays it out, and checks the picture layout's child
 * positions; the others measure single views with chosen specs.
 */
package com.calbedor.bj.zxs.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cns.mc.activity.R;
import com.zenvator.flowlayout.FlowImageLayout;
import com.zenvator.flowlayout.FlowTextLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The flow layouts (N51, the README's example run as it stands) and the aspect-ratio picture of a
 * live message (N52).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w300dp-h600dp-mdpi")
public class WidgetTest {

    @Test
    public void readmeExampleWrapsPicturesIntoLinesThatFillTheWidth() {
        // A set-up activity gives the views a window and resources at the configured density.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.content.Context context = activity;

        FlowTextLayout tags = new FlowTextLayout(context);
        tags.setHorizontalSpacing(24);
        tags.setVerticalSpacing(16);
        for (String word : new String[]{"要闻", "国际", "财经", "体育", "华人", "科技"}) {
            TextView tag = new TextView(context);
            tag.setText(word);
            tag.setPadding(20, 8, 20, 8);
            tags.addView(tag);
        }

        FlowImageLayout pictures = new FlowImageLayout(context);
        pictures.setHorizontalSpacing(12);
        pictures.setVerticalSpacing(12);
        for (int i = 0; i < 5; i++) {
            ImageView picture = new ImageView(context);
            picture.setImageResource(R.drawable.placehold3_2);
            pictures.addView(picture);
        }

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(tags, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        page.addView(pictures, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(page);
        // Width exactly 300, so line breaks are decided against 300 px; the height is only
        // bounded.
        page.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        // Layout is needed before getTop and getLeft report positions; measure alone sets only
        // sizes.
        page.layout(0, 0, 300, page.getMeasuredHeight());

        // 120 px pictures with 12 px between them: lines of 2, 2 and 1, each stretched to 300 px
        View[] p = new View[5];
        for (int i = 0; i < 5; i++) {
            p[i] = pictures.getChildAt(i);
        }
        assertEquals(p[0].getTop(), p[1].getTop());
        assertEquals(p[2].getTop(), p[3].getTop());
        // Lines are separated by exactly the 12 px vertical spacing.
        assertEquals(p[0].getBottom() + 12, p[2].getTop());
        assertEquals(p[2].getBottom() + 12, p[4].getTop());
        assertEquals(0, p[0].getLeft());
        // Within a line, pictures sit 12 px apart and the second one ends at the right edge, 300.
        assertEquals(p[0].getRight() + 12, p[1].getLeft());
        assertEquals(300, p[1].getRight());
        // The lone picture in the last line takes the full 300 px.
        assertEquals(300, p[4].getWidth());
        // Three lines of 80 px plus two 12 px gaps: 240 + 24 = 264.
        assertEquals(80 * 3 + 12 * 2, pictures.getMeasuredHeight());
    }

    @Test
    public void emptyFlowLayoutsMeasureTheirPaddingOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowTextLayout words = new FlowTextLayout(activity);
        words.setVerticalSpacing(16);
        words.setPadding(0, 8, 0, 8);
        FlowImageLayout pictures = new FlowImageLayout(activity);
        pictures.setVerticalSpacing(16);
        pictures.setPadding(0, 8, 0, 8);
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // A height spec of 0 is UNSPECIFIED with size 0, so only the content decides the height.
        words.measure(width, 0);
        pictures.measure(width, 0);
        // No children means no lines and no vertical spacing, leaving only top and bottom padding:
        // 8 + 8 = 16.
        assertEquals(16, words.getMeasuredHeight());
        assertEquals(16, pictures.getMeasuredHeight());
    }

    @Test
    public void liveMessagePictureKeepsItsSixteenByNineShape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View item = LayoutInflater.from(activity).inflate(R.layout.item_zbj_pic_one, null);
        View picture = item.findViewById(R.id.image_one);
        // Width exactly 320, height left open for the view to choose.
        picture.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(320, picture.getMeasuredWidth());
        // 320 × 9 / 16 = 180.
        assertEquals(180, picture.getMeasuredHeight());
    }
}
