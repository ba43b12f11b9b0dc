/*
 * A SmartRefreshLayout for React Native that lets horizontal drags pass through instead of
 * treating them as pull gestures. onInterceptTouchEvent first asks shouldIntercept, which records
 * the down x and marks the gesture horizontal once it moves past the touch slop. Only for gestures
 * not marked horizontal is the parent class asked to intercept. When the parent class does
 * intercept, React Native is told that a native gesture has started.
 */
package com.calbedor.bj.zxs.react.refresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReactSmartRefreshLayout extends SmartRefreshLayout {

  
  
  private static final float DEFAULT_HEADER_HEIGHT = 64;

  private boolean laidOut = false;
  private boolean intercepted = false;
  private float lastOffset = 0f;

  //是否拦截判断相关变量
  private int touchSlop;//最大识别为点击的左右移动量
  private float downX;//按下点的横坐标
  private boolean horizontalDrag;//是否检测到是水平拖动


  public ReactSmartRefreshLayout(Context context) {
    super(context);
    // Device touch slop in pixels: the horizontal distance that turns a gesture into a horizontal
    // drag.
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    if (!laidOut) {
      laidOut = true;
    }
  }
  
  
  @Override
  public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    // Forwards the request to ancestors without calling super, so a child's request does not stop
    // this layout from intercepting.
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    //不是水平滑动时，才交给父类判断是否拦截
    if (shouldIntercept(ev)) {
      boolean intercept = super.onInterceptTouchEvent(ev);
      if (intercept) {
        // Lets React Native cancel its JS touch handling now that this view owns the gesture.
        NativeGestureUtil.notifyNativeGestureStarted(this, ev);
        return true;
      }
    }
    return false;
  }

  private boolean shouldIntercept(MotionEvent ev) {
    boolean result;
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        this.downX = ev.getX();
        horizontalDrag=false;
        result = true;
        break;
      case MotionEvent.ACTION_MOVE:
        float offsetX = Math.abs(ev.getX() - downX);
        // Example: with a slop of 16 and a down at x=100, a move to x=120 gives 20 > 16. The flag
        // then sticks, and later moves return false even if the finger comes back, until the next
        // ACTION_DOWN resets it.
        if (horizontalDrag || offsetX > touchSlop) {
          horizontalDrag = true;
          result = false;
          break;
        } else {
          result = true;
          break;
        }
      default:
        result = true;
    }
    return result;
  }
}
