/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry:
 * the layout's side handed to its header and footer when they are set up.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
