package com.calbedor.bj.zxs.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drag-to-close frame around a full-screen picture: a one-finger vertical drag moves and shrinks
 * the picture; released past a sixth of the height it closes the screen, otherwise it springs
 * back. The listener hears when a drag starts and ends.
 */
public class DragFrameLayout extends FrameLayout {

    private static final float MIN_SCALE = 0.6f;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private onDragListenter onDragListenter;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragListenter(onDragListenter listener) {
        this.onDragListenter = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Two fingers are a zoom, so only single-finger vertical moves start a drag.
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) * 2) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getRawY() - downY) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    moveContent(ev.getRawX() - downX, ev.getRawY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(ev.getRawY() - downY);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDrag() {
        dragging = true;
        if (onDragListenter != null) {
            onDragListenter.onDragStart();
        }
    }

    private void moveContent(float dx, float dy) {
        View content = getContent();
        if (content == null) {
            return;
        }
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(dy) / Math.max(1, getHeight()));
        content.setTranslationX(dx);
        content.setTranslationY(dy);
        content.setScaleX(scale);
        content.setScaleY(scale);
    }

    private void endDrag(float dy) {
        dragging = false;
        if (onDragListenter != null) {
            onDragListenter.onDragEnd();
        }
        Context context = getContext();
        if (Math.abs(dy) > getHeight() / 6f && context instanceof Activity) {
            ((Activity) context).finish();
            return;
        }
        View content = getContent();
        if (content != null) {
            content.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public interface onDragListenter {
        void onDragStart();

        void onDragEnd();
    }
}
