package com.calbedor.bj.zxs.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.cns.mc.activity.R;

/**
 * Load-more footer of the lists: a spinner while loading, a tap-to-retry line after a failure and
 * a "no more" line at the end.
 */
public class LoadMoreFooter extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
