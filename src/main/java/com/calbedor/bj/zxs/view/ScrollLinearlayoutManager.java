package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for the site lists (ZhanDianListFragmentNew, ChannelManageDialog).
 * Its callers only construct it, so it scrolls and lays out as its parent does.
 */
public class ScrollLinearlayoutManager extends LinearLayoutManager {

    public ScrollLinearlayoutManager(Context context) {
        super(context);
    }
}
