package com.calbedor.bj.zxs.view.righttopmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of the top-right menu: an icon and a title. Both fields may be changed after the item
 * is added; the menu shows the values current when it opens.
 */
public class ActionItem {

    public CharSequence title;
    public Drawable drawable;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.title = title;
        this.drawable = context.getResources().getDrawable(drawableId);
    }
}
