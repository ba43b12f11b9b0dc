/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), not served by any registry: what a
 * swipe-back activity offers.
 */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
