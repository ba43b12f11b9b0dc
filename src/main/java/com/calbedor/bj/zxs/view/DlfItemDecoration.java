package com.calbedor.bj.zxs.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for the horizontal card rows: every item but the first gets the space on its left.
 */
public class DlfItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * @param space gap between two items, in pixels
     */
    public void setSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set(space, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
