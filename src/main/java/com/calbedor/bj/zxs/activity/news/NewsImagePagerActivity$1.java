package com.calbedor.bj.zxs.activity.news;

import android.support.v4.view.ViewPager;

import com.api.entity.DataPics;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NewsImagePagerActivity$1 implements ViewPager.OnPageChangeListener {
    final NewsImagePagerActivity outer;

    NewsImagePagerActivity$1(NewsImagePagerActivity this$0) {
        this.outer = this$0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        this.outer.indicator.setCurrentIndex(position);
        // Positions past the last picture are the end page, which shows the bottom bar and hides
        // caption and counter.
        if (position < this.outer.pics.size()) {
            // showingEnd tells the drag listener which overlay to restore.
            this.outer.showingEnd = false;
            this.outer.bottomBar.setVisibility(8);
            this.outer.infoView.scrollTo(0, 0);
            this.outer.infoView.setVisibility(0);
            this.outer.captionView.setText(((DataPics) this.outer.pics.get(position)).getAlt());
            // The counter is one-based, e.g. position 0 with totalCount 5 shows "1/5".
            this.outer.counterView.setText((position + 1) + "/" + this.outer.totalCount);
        } else {
            this.outer.showingEnd = true;
            this.outer.bottomBar.setVisibility(0);
            this.outer.infoView.setVisibility(8);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
