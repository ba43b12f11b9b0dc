/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry:
 * a layout around one content view that is pulled down to refresh and up to load more, showing
 * the header and footer it is given and calling its listeners. Members keep the short names the
 * app calls (see RefreshLayout for what each does).
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * The spinner is how far the content has been pulled: above 0 the header shows, below 0 the
 * footer. A Translate header or footer moves with the content; a FixedBehind one stays put under
 * it. The content is the first child that is neither a header nor a footer.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int ANIMATION_MS = 250;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int headerHeight;
    private int footerHeight;
    private int spinner;
    private RefreshState state = RefreshState.None;

    private float dragRate = 0.5f;
    private float headerTriggerRate = 1f;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean loadMoreSetByCaller = false;
    /**
     * Automatic load-more and the overscroll bounce both start off here, while the library turns
     * both on by default.
     */
    private boolean enableAutoLoadMore = false;
    private boolean noMoreData = false;
    private boolean pureScrollMode = false;
    private boolean overScrollDrag = false;
    private boolean overScrollBounce = false;
    private boolean scrollContentWhenLoaded = true;

    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float downX;
    private float downY;
    private float dragStartY;
    private int dragStartSpinner;
    private boolean dragging;
    private boolean touching;
    private boolean atTop = true;
    private boolean atBottom;
    private boolean pullingDown;
    private ValueAnimator animator;
    /**
     * Headers and footers get a kernel with no behaviour of their own here, whereas in the library
     * the kernel lets them move the spinner and set the layout's state.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            onContentScrolled();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set is passed only to the parent view, so srl layout attributes such as drag
     * rate or enable-load-more have no effect here, unlike the library, which reads them.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ---- set-up ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
                if (!loadMoreSetByCaller) {
                    enableLoadMore = true;
                }
            } else if (content == null) {
                content = child;
            }
        }
    }

    /** A child added in code (React Native adds them so) becomes the content as well. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof RefreshInternal)) {
            content = child;
        }
    }

    @Override
    public RefreshLayout a(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        headerHeight = 0;
        addInternalView(newHeader.getView());
        return this;
    }

    @Override
    public RefreshLayout a(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        footerHeight = 0;
        addInternalView(newFooter.getView());
        if (!loadMoreSetByCaller) {
            enableLoadMore = true;
        }
        if (noMoreData) {
            newFooter.a(true);
        }
        return this;
    }

    /** Header and footer go under the content in drawing order, so a FixedBehind one is covered. */
    private void addInternalView(View view) {
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(view, 0, params);
    }

    @Override
    public RefreshLayout a(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout a(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        if (!loadMoreSetByCaller) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout g(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout p(float rate) {
        headerTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshLayout b(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSetByCaller = true;
        return this;
    }

    @Override
    public RefreshLayout c(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout N(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout t(boolean noMore) {
        noMoreData = noMore;
        if (footer != null) {
            footer.a(noMore);
        }
        return this;
    }

    @Override
    public RefreshLayout q(boolean enabled) {
        pureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout l(boolean enabled) {
        overScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout h(boolean enabled) {
        overScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout g(boolean enabled) {
        scrollContentWhenLoaded = enabled;
        return this;
    }

    // ---- starting and finishing ----

    @Override
    public boolean i() {
        if (state != RefreshState.None || !enableRefresh || pureScrollMode) {
            return false;
        }
        // Goes straight to PullDownToRefresh and starts refreshing on the next main-loop turn,
        // whereas the library first animates the header open through the pull states after a short
        // delay.
        setState(RefreshState.PullDownToRefresh);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.PullDownToRefresh && !dragging) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    private void startRefresh() {
        if (header != null) {
            header.b(this, headerHeight, maxDrag(headerHeight));
        }
        animateSpinner(headerHeight);
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.a(this, headerHeight, maxDrag(headerHeight));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.LoadReleased);
        if (footer != null) {
            footer.b(this, footerHeight, maxDrag(footerHeight));
        }
        animateSpinner(-footerHeight);
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.a(this, footerHeight, maxDrag(footerHeight));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout o() {
        // Finishes with no delay, whereas the library's plain finish keeps the header up until
        // about 300 ms have passed since the refresh began.
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout h(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout e() {
        if (state == RefreshState.Loading) {
            return finishLoadMore(true);
        }
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout f() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout v(boolean success) {
        return finishLoadMore(success);
    }

    private RefreshLayout finishRefresh(int delayed, final boolean success) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return;
                }
                int stay = header == null ? 0 : header.a(SmartRefreshLayout.this, success);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == RefreshState.Refreshing) {
                            setState(RefreshState.None);
                            animateSpinner(0);
                        }
                    }
                }, Math.max(0, stay));
            }
        }, Math.max(0, delayed));
        return this;
    }

    private RefreshLayout finishLoadMore(final boolean success) {
        if (state != RefreshState.Loading) {
            return this;
        }
        int stay = footer == null ? 0 : footer.a(this, success);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Loading) {
                    return;
                }
                setState(RefreshState.None);
                View target = findScrollTarget(content);
                if (success && scrollContentWhenLoaded && target != null && target.canScrollVertically(1)) {
                    target.scrollBy(0, -spinner);
                    moveSpinner(0, false);
                } else {
                    animateSpinner(0);
                }
            }
        }, Math.max(0, stay));
        return this;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.a(this, oldState, newState);
        }
        if (footer != null) {
            footer.a(this, oldState, newState);
        }
    }

    // ---- moving ----

    private int maxDrag(int height) {
        return height > 0 ? height * 5 / 2 : getHeight() / 3;
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == target) {
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            View view = header.getView();
            view.setTranslationY(header.getSpinnerStyle() == SpinnerStyle.FixedBehind ? 0 : Math.max(value, 0));
            int offset = Math.max(value, 0);
            header.a(isDragging, headerHeight == 0 ? 0 : offset / (float) headerHeight, offset,
                    headerHeight, maxDrag(headerHeight));
        }
        if (footer != null) {
            View view = footer.getView();
            view.setTranslationY(footer.getSpinnerStyle() == SpinnerStyle.FixedBehind ? 0 : Math.min(value, 0));
            int offset = Math.max(-value, 0);
            footer.a(isDragging, footerHeight == 0 ? 0 : offset / (float) footerHeight, offset,
                    footerHeight, maxDrag(footerHeight));
        }
    }

    // ---- touch ----

    private static View findScrollTarget(View root) {
        if (root == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView
                    || view instanceof ScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return root;
    }

    private boolean canScroll(int direction) {
        View target = findScrollTarget(content);
        return target != null && target.canScrollVertically(direction);
    }

    private boolean canPullDown() {
        boolean refreshable = enableRefresh && header != null;
        return state == RefreshState.None && (refreshable || pureScrollMode || overScrollDrag) && !canScroll(-1);
    }

    private boolean canPullUp() {
        boolean loadable = enableLoadMore && footer != null;
        return state == RefreshState.None && (loadable || pureScrollMode || overScrollDrag) && !canScroll(1);
    }

    /**
     * Only plain drags are handled; the library also acts as a nested scrolling parent, so a
     * nested scrolling child's overscroll pulls the header or footer there but not here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        && (dy > 0 ? canPullDown() : canPullUp())) {
                    startDrag(ev.getY(), dy > 0);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag(float y, boolean down) {
        dragging = true;
        pullingDown = down;
        dragStartY = y;
        dragStartSpinner = spinner;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && (dy > 0 ? canPullDown() : canPullUp())) {
                        startDrag(ev.getY(), dy > 0);
                    }
                    return true;
                }
                onDrag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void onDrag(float y) {
        int target = dragStartSpinner + (int) ((y - dragStartY) * dragRate);
        if (pullingDown) {
            target = Math.max(0, Math.min(target, maxDrag(headerHeight)));
        } else {
            target = Math.min(0, Math.max(target, -maxDrag(footerHeight)));
        }
        moveSpinner(target, true);
        if (pureScrollMode) {
            return;
        }
        if (target > 0 && enableRefresh && header != null) {
            setState(target >= headerHeight * headerTriggerRate ? RefreshState.ReleaseToRefresh
                    : RefreshState.PullDownToRefresh);
        } else if (target < 0 && enableLoadMore && footer != null && !noMoreData) {
            setState(-target >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            setState(RefreshState.None);
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    /**
     * Automatic load-more starts once the content has been scrolled to its end; with the bounce on,
     * a fling that reaches an edge pushes the content a little past it and back.
     */
    private void onContentScrolled() {
        if (content == null || state != RefreshState.None || dragging) {
            return;
        }
        boolean top = !canScroll(-1);
        boolean bottom = !canScroll(1);
        if (bottom && !atBottom && !top && enableAutoLoadMore && enableLoadMore && !noMoreData
                && footer != null && loadMoreListener != null) {
            startLoadMore();
        } else if (overScrollBounce && !touching && (top && !atTop || bottom && !atBottom)) {
            int push = getHeight() / 20 * (top ? 1 : -1);
            ValueAnimator bounce = ValueAnimator.ofInt(0, push, 0);
            bounce.setDuration(ANIMATION_MS * 2);
            bounce.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (state == RefreshState.None && !dragging) {
                        moveSpinner((Integer) animation.getAnimatedValue(), false);
                    }
                }
            });
            bounce.start();
        }
        atTop = top;
        atBottom = bottom;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width + horizontalPadding, widthMeasureSpec),
                resolveSize(height + verticalPadding, heightMeasureSpec));
        int innerWidth = getMeasuredWidth() - horizontalPadding;
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - verticalPadding, MeasureSpec.EXACTLY));
        }
        measureInternal(header, innerWidth);
        measureInternal(footer, innerWidth);
    }

    private void measureInternal(RefreshInternal internal, int width) {
        if (internal == null) {
            return;
        }
        View view = internal.getView();
        LayoutParams params = view.getLayoutParams();
        // The header and footer get the height from their layout params or wrap their content,
        // whereas the library gives them a default height (100dp for a header, 60dp for a footer)
        // unless one is set.
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            int height = view.getMeasuredHeight();
            int viewTop = header.getSpinnerStyle() == SpinnerStyle.FixedBehind ? top : top - height;
            view.layout(left, viewTop, left + view.getMeasuredWidth(), viewTop + height);
            if (height != headerHeight) {
                headerHeight = height;
                header.a(kernel, height, maxDrag(height));
            }
        }
        if (footer != null) {
            View view = footer.getView();
            int height = view.getMeasuredHeight();
            int viewTop = footer.getSpinnerStyle() == SpinnerStyle.FixedBehind ? bottom - height : bottom;
            view.layout(left, viewTop, left + view.getMeasuredWidth(), viewTop + height);
            if (height != footerHeight) {
                footerHeight = height;
                footer.a(kernel, height, maxDrag(height));
            }
        }
        boolean animating = animator != null && animator.isRunning();
        if (!dragging && !animating) {
            if (state == RefreshState.Refreshing && spinner != headerHeight) {
                moveSpinner(headerHeight, false);
            } else if (state == RefreshState.Loading && spinner != -footerHeight) {
                moveSpinner(-footerHeight, false);
            }
        }
    }
}
