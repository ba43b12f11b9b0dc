package com.calbedor.bj.zxs.view.imageshow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Pager of full-screen pictures. The adapter keeps the picture on screen in currentPhotoView. A
 * zoomed PhotoView asks its parent not to intercept while it pans; a pointer error from a pinch
 * that ends during a page swipe is ignored instead of crashing.
 */
public class ImageShowViewPager extends ViewPager {

    public PhotoView currentPhotoView;

    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
