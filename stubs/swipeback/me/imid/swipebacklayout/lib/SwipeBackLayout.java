/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), not served by any registry: holds an
 * activity's content; dragging it away from the tracked edge past a third of the width, or
 * flinging it, slides it off and finishes the activity.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike the library, which can also track a bottom edge and draws an edge shadow and a dimming
 * scrim over the screen below while the content is dragged, this stub tracks only the left and
 * right edges and draws nothing of its own.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    /** Swipe mode in which a drag must start at the tracked edge; any other mode starts anywhere. */
    public static final int MODE_EDGE = 1;

    private static final float FINISH_FRACTION = 0.3f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private int trackingEdges = EDGE_LEFT;
    private int swipeMode = MODE_EDGE;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        float density = getResources().getDisplayMetrics().density;
        dragHelper.setMinVelocity(400 * density);
        dragHelper.setEdgeTrackingEnabled(trackingEdges);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Which edges (EDGE_LEFT, EDGE_RIGHT) a swipe may start from. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setSwipeMode(int mode) {
        swipeMode = mode;
    }

    /** Slides the content off to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        if (content == null) {
            return;
        }
        int width = content.getWidth();
        int left = (trackingEdges & EDGE_RIGHT) != 0 && (trackingEdges & EDGE_LEFT) == 0 ? -width : width;
        // The library slides the content past its own width by the shadow width plus a small
        // overscroll distance, while this stub stops at exactly one width.
        dragHelper.smoothSlideViewTo(content, left, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /** Moves the activity's content into this layout, under the decor view. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        TypedArray theme = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        decorChild.setBackgroundResource(theme.getResourceId(0, 0));
        theme.recycle();
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content && swipeMode != MODE_EDGE;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if ((edgeFlags & trackingEdges) != 0) {
                dragHelper.captureChildView(content, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = (trackingEdges & EDGE_RIGHT) != 0 ? -child.getWidth() : 0;
            int max = (trackingEdges & EDGE_LEFT) != 0 ? child.getWidth() : 0;
            return Math.max(min, Math.min(left, max));
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int width = child.getWidth();
            int left = child.getLeft();
            int target = 0;
            if (left > 0 && (xvel > 0 || xvel == 0 && left > width * FINISH_FRACTION)) {
                target = width;
            } else if (left < 0 && (xvel < 0 || xvel == 0 && -left > width * FINISH_FRACTION)) {
                target = -width;
            }
            dragHelper.settleCapturedViewAt(target, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (!finishing && activity != null && Math.abs(left) >= changedView.getWidth()) {
                finishing = true;
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
