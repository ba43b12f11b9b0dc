package com.calbedor.bj.zxs.activity.news;

import com.calbedor.bj.zxs.adapter.XinWenDetailImageAdapter;

class NewsImagePagerActivity$2 implements XinWenDetailImageAdapter.onDragListenter {
    final NewsImagePagerActivity outer;

    NewsImagePagerActivity$2(NewsImagePagerActivity this$0) {
        this.outer = this$0;
    }

    @Override
    public void onDragEnd() {
        // Restore whichever overlay the current page uses: the bottom bar on the end page, the
        // caption panel otherwise.
        if (this.outer.showingEnd) {
            this.outer.bottomBar.setVisibility(0);
        } else {
            this.outer.infoView.setVisibility(0);
        }
        this.outer.toolbar.setVisibility(0);
    }

    @Override
    public void onDragStart() {
        this.outer.infoView.setVisibility(8);
        this.outer.toolbar.setVisibility(8);
        this.outer.bottomBar.setVisibility(8);
    }
}
