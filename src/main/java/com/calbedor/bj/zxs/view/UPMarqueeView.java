/*
 * A ViewFlipper set up in the constructor with a three-second flip interval and slide animations:
 * the incoming view rises from one of its own heights below, and the outgoing view moves one
 * height up. setViews stops flipping and clears the current views, then adopts each new view and
 * wires its click to the item listener with its index. It restarts flipping only when more than
 * one view is present. The listener is read at click time, so it can be set before or after
 * setViews.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Vertical marquee: shows the given views one at a time, each sliding up and out every three
 * seconds. A tap reports the index of the view shown.
 */
public class UPMarqueeView extends ViewFlipper {

    private static final int INTERVAL_MILLIS = 3000;
    private static final int ANIM_MILLIS = 500;

    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MILLIS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // RELATIVE_TO_SELF values are fractions of the animated view's own size, so 1 means one
        // full height of that view.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_MILLIS);
        return animation;
    }

    /**
     * Replaces the shown views. Flipping runs only when there is more than one.
     */
    public void setViews(final List<View> views) {
        // Halting and clearing first makes each call a full replacement. A null list leaves the
        // marquee empty and stopped.
        stopFlipping();
        removeAllViews();
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            // The index is copied into a final local so each click listener reports its own
            // position.
            final int position = i;
            final View view = views.get(i);
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the view is detached from any earlier parent first.
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            // This replaces any click listener the caller had set on the view.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, view);
                    }
                }
            });
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
