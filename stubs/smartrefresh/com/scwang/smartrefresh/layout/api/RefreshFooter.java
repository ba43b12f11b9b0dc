/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry:
 * a footer shown below the content when pulled up.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** Switches the footer to (or from) its "no more data" form; returns whether it did. */
    boolean a(boolean noMoreData);
}
