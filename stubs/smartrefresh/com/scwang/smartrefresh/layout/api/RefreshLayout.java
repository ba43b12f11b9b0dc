/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry:
 * the refresh layout as its listeners and callers see it. Members keep the short names the app
 * calls; each comment says what the member does.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    /** Sets the header shown when pulled down. */
    RefreshLayout a(RefreshHeader header);

    /** Sets the footer shown when pulled up; turns load-more on unless b(boolean) has set it. */
    RefreshLayout a(RefreshFooter footer);

    /** Sets the listener called when refreshing starts. */
    RefreshLayout a(OnRefreshListener listener);

    /** Sets the listener called when refreshing or loading more starts. */
    RefreshLayout a(OnRefreshLoadMoreListener listener);

    /** Sets how far the view moves per pixel of finger movement (default 0.5). */
    RefreshLayout g(float rate);

    /** Sets how much of the header height a pull must reach to refresh on release (default 1). */
    RefreshLayout p(float rate);

    /** Turns pull-up load-more on or off. */
    RefreshLayout b(boolean enabled);

    /** Turns pull-down refresh on or off. */
    RefreshLayout c(boolean enabled);

    /** Turns automatic load-more on or off: loading starts when the content is scrolled to its end. */
    RefreshLayout N(boolean enabled);

    /** Marks that there is no more data (the footer says so and load-more stops) or clears it. */
    RefreshLayout t(boolean noMoreData);

    /** Pure scroll mode: the content can be pulled both ways and springs back, nothing is triggered. */
    RefreshLayout q(boolean enabled);

    /** Lets the content be pulled past an edge whose refresh or load-more is off, springing back. */
    RefreshLayout l(boolean enabled);

    /** Whether the content moves down with the header (default true). */
    RefreshLayout h(boolean enabled);

    /** Whether the content moves up with the footer (default true). */
    RefreshLayout g(boolean enabled);

    /** Starts refreshing as if pulled down and released, on the next turn of the main loop: shows the header and calls the listener. */
    boolean i();

    /** Finishes refreshing now. */
    RefreshLayout o();

    /** Finishes refreshing after the given milliseconds. */
    RefreshLayout h(int delayed);

    /** Finishes refreshing or loading, whichever is under way. */
    RefreshLayout e();

    /** Finishes loading more now. */
    RefreshLayout f();

    /** Finishes loading more; false lets the footer show a failure. */
    RefreshLayout v(boolean success);
}
