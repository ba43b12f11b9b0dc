/*
 * Arranges ImageView children into left-to-right rows that wrap when the next child would pass the
 * content width, then stretches each row to fill that width. onMeasure measures every child at its
 * natural size, groups the children into Line objects in the shared lines list and adds up the row
 * heights. onLayout reads that same list, so it depends on a measure pass having run first. Each
 * Line keeps its views, its total width including horizontal gaps, and the height of its tallest
 * child.
 */
package com.zenvator.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class FlowImageLayout extends ViewGroup {

    /**
     * Row being filled during onMeasure; it is set back to null at the end of each pass so the
     * next pass starts a fresh row.
     */
    private Line currentLine;
    /**
     * Rows built by the latest measure pass; cleared at its start and read later by onLayout.
     */
    private ArrayList<Line> lines;

    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowImageLayout(Context context, AttributeSet set) {
        super(context, set);
        initLines();
    }

    public FlowImageLayout(Context context) {
        super(context);
        initLines();
    }

    private void initLines() {
        lines = new ArrayList<Line>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        clearLines();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidth = width - getPaddingLeft() - getPaddingRight();
        int selfHeight = getPaddingTop() + getPaddingBottom();

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            if (currentLine == null) {
                currentLine = new Line();
            }
            // Every child must be an ImageView, or this cast throws ClassCastException.
            ImageView view = (ImageView) getChildAt(i);
            // A spec of 0 means UNSPECIFIED mode, so each child reports its natural size whatever
            // the parent's bounds.
            view.measure(0, 0);

            // An empty row takes the child without a width check, so a child wider than the
            // content width still gets a row of its own.
            if (currentLine.getViews().size() == 0) {
                currentLine.addView(view);
                // No later child will close the last row, so it is stored here.
                if (i == getChildCount() - 1) {
                    lines.add(currentLine);
                }
            } else {
                // Example: content width 300, spacing 10, row width 200 and a child of 100 give
                // 310, which does not fit, so the row is stored and the child starts a new one.
                boolean canBeAdd = currentLine.getWidth() + view.getMeasuredWidth() + horizontalSpacing <= selfWidth;
                if (canBeAdd) {
                    currentLine.addView(view);
                    if (i == getChildCount() - 1) {
                        lines.add(currentLine);
                    }
                } else {
                    lines.add(currentLine);
                    currentLine = new Line();
                    currentLine.addView(view);
                    if (i == getChildCount() - 1) {
                        lines.add(currentLine);
                    }
                }
            }

        }

        currentLine = null;
        for (int i = 0; i < lines.size(); i++) {
            selfHeight += lines.get(i).getHeight();
        }

        // Spacing goes only between rows: row heights 40 and 50 with spacing 8 and no padding give
        // 98.
        selfHeight += Math.max(0, lines.size() - 1) * verticalSpacing;
        setMeasuredDimension(width, selfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curT = getPaddingTop();
        int curL = getPaddingLeft();
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            if (i != 0) {
                curT += lines.get(i - 1).getHeight() + verticalSpacing;
            }

            // spread the remaining width evenly across the views of this line
            float add = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - line.getWidth())
                    / line.getViews().size();
            // Example: content width 300 and children of 100 and 140 with spacing 10 make a row
            // width of 250, so add is 25 and they become 125 and 165, ending exactly at 300. A
            // lone child of 350 gets an add of -50 and shrinks to 300.
            for (int j = 0; j < line.getViews().size(); j++) {
                ImageView image = (ImageView) line.getViews().get(j);
                int measureW = (int) ((float) image.getMeasuredWidth() + add);
                // Measuring with EXACTLY sets each child's width to the stretched value and its
                // height to the row's tallest child.
                image.measure(MeasureSpec.makeMeasureSpec(measureW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(line.getHeight(), MeasureSpec.EXACTLY));
                if (j == 0) {
                    image.layout(curL, curT, curL + image.getMeasuredWidth(), curT + image.getMeasuredHeight());
                } else {
                    // Each later child starts one spacing past the right edge of the child laid
                    // out just before it.
                    int left = line.getViews().get(j - 1).getRight() + horizontalSpacing;
                    image.layout(left, curT, left + image.getMeasuredWidth(), curT + image.getMeasuredHeight());
                }
            }

        }
    }

    private void clearLines() {
        lines.clear();
    }

    /**
     * Inner and non-static, so addView reads the enclosing layout's current horizontalSpacing.
     */
    private class Line {

        private ArrayList<View> views = new ArrayList<View>();
        private int width;
        private int height;

        public ArrayList<View> getViews() {
            return views;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public Line() {
            super();
        }

        public void addView(View view) {
            // A view already in the row is skipped, so its width is not counted twice.
            if (views.contains(view))
                return;
            views.add(view);
            // The first view adds no leading gap.
            if (views.size() == 1) {
                width = view.getMeasuredWidth();
            } else {
                width += horizontalSpacing + view.getMeasuredWidth();
            }
            height = Math.max(height, view.getMeasuredHeight());
        }
    }

    /**
     * Only stored here; it is read by the next measure and layout pass.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

}
