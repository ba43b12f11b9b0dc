/*
 * Lays out TextView children in wrapping rows, using the same measure-then-layout scheme as the
 * image variant. onMeasure clears the lines list, measures each child unconstrained, and moves to
 * a new Line when the running width plus spacing and the next child would pass the padded width.
 * The measured height is the padding plus the row heights plus the vertical gaps. onLayout then
 * widens every child in a row by an equal share of the leftover width, so each row spans the full
 * content width.
 */
package com.zenvator.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class FlowTextLayout extends ViewGroup {

    /**
     * Row in progress during a measure pass; reset to null afterwards.
     */
    private Line currentLine;
    private ArrayList<Line> lines;

    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowTextLayout(Context context, AttributeSet set) {
        super(context, set);
        initLines();
    }

    public FlowTextLayout(Context context) {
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
            // Children must be TextViews; any other view type fails this cast.
            TextView view = (TextView) getChildAt(i);
            // Measuring with a zero spec, which is UNSPECIFIED mode, gives each TextView its
            // unwrapped size before any row is decided.
            view.measure(0, 0);

            // A row with no views accepts any child, so an oversized child is never dropped and
            // sits alone.
            if (currentLine.getViews().size() == 0) {
                currentLine.addView(view);
                if (i == getChildCount() - 1) {
                    lines.add(currentLine);
                }
            } else {
                // With content width 200, spacing 5, a row of 150 and a child of 40, the total is
                // 195, so the child joins the current row.
                boolean canBeAdd = currentLine.getWidth() + view.getMeasuredWidth() + horizontalSpacing <= selfWidth;
                if (canBeAdd) {
                    currentLine.addView(view);
                    if (i == getChildCount() - 1) {
                        lines.add(currentLine);
                    }
                } else {
                    // The full row is stored before a new row opens with this child.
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

        // A single row adds no vertical spacing, and with no children the height is just the
        // vertical padding.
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
                // Each row's top sits below the previous row plus the vertical spacing.
                curT += lines.get(i - 1).getHeight() + verticalSpacing;
            }

            // spread the remaining width evenly across the views of this line
            float add = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - line.getWidth())
                    / line.getViews().size();
            // Example: content width 200 and two children of 60 and 70 with spacing 10 leave 60
            // spare, so each grows by 30 to 90 and 100, and the row ends at 200.
            for (int j = 0; j < line.getViews().size(); j++) {
                TextView image = (TextView) line.getViews().get(j);
                int measureW = (int) ((float) image.getMeasuredWidth() + add);
                // Each child is set to the row height, so shorter TextViews in a row grow to match
                // the tallest.
                image.measure(MeasureSpec.makeMeasureSpec(measureW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(line.getHeight(), MeasureSpec.EXACTLY));
                if (j == 0) {
                    image.layout(curL, curT, curL + image.getMeasuredWidth(), curT + image.getMeasuredHeight());
                } else {
                    // Positions come from the previous child's final right edge, so the stretched
                    // widths and gaps add up from left to right.
                    int left = line.getViews().get(j - 1).getRight() + horizontalSpacing;
                    image.layout(left, curT, left + image.getMeasuredWidth(), curT + image.getMeasuredHeight());
                }
            }

        }
    }

    private void clearLines() {
        lines.clear();
    }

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
            // Adding a view that is already present leaves the width and height unchanged.
            if (views.contains(view))
                return;
            views.add(view);
            if (views.size() == 1) {
                width = view.getMeasuredWidth();
            } else {
                // Every view after the first adds one horizontal gap plus its own width.
                width += horizontalSpacing + view.getMeasuredWidth();
            }
            height = Math.max(height, view.getMeasuredHeight());
        }
    }

    /**
     * The value is used as-is in pixel arithmetic during measure and layout.
     */
    public void setHorizontalSpacing(int dip) {
        this.horizontalSpacing = dip;
    }

    public void setVerticalSpacing(int dip) {
        this.verticalSpacing = dip;
    }

}
