package com.calbedor.bj.zxs.activity.news;

import com.calbedor.bj.zxs.adapter.XinWenDetailImageAdapter;

class NewsImageShowActivity$1 implements XinWenDetailImageAdapter.onDragListenter {
    final NewsImageShowActivity outer;

    NewsImageShowActivity$1(NewsImageShowActivity this$0) {
        this.outer = this$0;
    }

    @Override
    public void onDragEnd() {
        // All three bars hide while a drag is in progress and show together when it ends.
        this.outer.titleBar.setVisibility(0);
        this.outer.bottomBar.setVisibility(0);
        this.outer.counterBar.setVisibility(0);
    }

    @Override
    public void onDragStart() {
        this.outer.titleBar.setVisibility(8);
        this.outer.bottomBar.setVisibility(8);
        this.outer.counterBar.setVisibility(8);
    }
}
