/*
 * Runs a full-screen picture gallery built from a ZoomViewPager, which XinWenDetailImageAdapter2
 * fills with the pictures and the recommendation list, plus a row of dots, a caption panel and an
 * end-of-gallery bar. PageChangeListener uses the selected position to decide whether a picture or
 * the end page is shown, records the answer in showingEnd, and swaps the caption panel for the
 * replay bar. DragListener hides the toolbar, caption and bar while a picture is dragged, and on
 * release it restores what showingEnd says belongs to the current page. Both listeners reach the
 * activity's views through its fields, so onCreate must assign those fields before the pager
 * reports a page.
 */
package com.calbedor.bj.zxs.activity.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.api.entity.DataPics;
import com.api.entity.NewsListEntity;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.XinWenDetailImageAdapter2;
import com.calbedor.bj.zxs.base.BaseDragActivity;
import com.calbedor.bj.zxs.view.ZoomViewPager;
import android.support.v4.view.ViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.adapter.XinWenDetailImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集
 *
 * The pictures of a gallery (extra "pics", DataPics with their captions) from index
 * "pagerPosition", titled "title", with a page of recommended galleries (extra "tuijian") after the
 * last picture. Each picture shows its caption, its number and the page dots; the last page shows
 * the button that starts the gallery again. A tap or a drag off the screen closes it, a long press
 * saves the picture.
 */
public class NewsImagePagerActivity extends BaseDragActivity {

    /**
     * Built once the adapter exists; its dot count is the adapter's page count, not the picture
     * count.
     */
    PageIndicator indicator;
    List<DataPics> pics;
    /**
     * Counts pictures only and serves as the counter's denominator, so the recommendation page
     * never counts: with 5 pictures the third reads 3/5.
     */
    int totalCount;
    /**
     * True while the selected position is past the last picture; DragListener reads it to know
     * whether to bring back the replay bar or the caption panel.
     */
    boolean showingEnd;
    View toolbar;
    View bottomBar;
    View infoView;
    TextView captionView;
    TextView counterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutResource(R.layout.activity_news_image_pager);
        initImmersionBar();
        pics = (List<DataPics>) getIntent().getSerializableExtra("pics");
        // A missing extra becomes an empty list, so every page counts as the end page and no
        // caption is ever looked up.
        if (pics == null) {
            pics = new ArrayList<>();
        }
        List<NewsListEntity> recommendList = (List<NewsListEntity>) getIntent().getSerializableExtra("tuijian");
        totalCount = pics.size();

        toolbar = findViewById(R.id.image_pager_toolbar);
        bottomBar = findViewById(R.id.image_pager_replay);
        infoView = findViewById(R.id.image_pager_info);
        captionView = (TextView) findViewById(R.id.image_pager_caption);
        counterView = (TextView) findViewById(R.id.image_pager_counter);
        ((TextView) findViewById(R.id.image_pager_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.image_pager_back).setOnClickListener(v -> finish());

        final ZoomViewPager viewPager = (ZoomViewPager) findViewById(R.id.image_pager);
        XinWenDetailImageAdapter2 adapter = new XinWenDetailImageAdapter2(this, pics, recommendList);
        adapter.setDragListener(new DragListener(this));
        viewPager.setAdapter(adapter);
        // Created before the listener is attached, because onPageSelected uses the indicator on
        // its first call.
        indicator = new PageIndicator((LinearLayout) findViewById(R.id.image_pager_dots), adapter.getCount());
        // The replay bar jumps back to the first picture.
        bottomBar.setOnClickListener(v -> viewPager.setCurrentItem(0));

        PageChangeListener pageListener = new PageChangeListener(this);
        viewPager.addOnPageChangeListener(pageListener);
        int position = getIntent().getIntExtra("pagerPosition", 0);
        viewPager.setCurrentItem(position);
        // ViewPager does not report selecting the page it already shows, so without this call a
        // start at position 0 would leave the caption, counter and dots unset; for a later start
        // it repeats the callback, which sets the same values again. Reading getCurrentItem uses
        // the page the pager actually settled on.
        pageListener.onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    protected boolean isSimpleSpeakControls() {
        return true;
    }

    /**
     * One dot a page; the dot of the page shown is opaque, the others faint.
     */
    static class PageIndicator {
        private final LinearLayout dots;

        PageIndicator(LinearLayout dots, int count) {
            this.dots = dots;
            // Inflates one dot layout per page, appended in page order so that child i matches
            // page i.
            for (int i = 0; i < count; i++) {
                LayoutInflater.from(dots.getContext()).inflate(R.layout.layout_circle_indicator, dots);
            }
        }

        void setCurrentIndex(int index) {
            for (int i = 0; i < dots.getChildCount(); i++) {
                // Alpha 1 marks the current page and 0.4 the rest; an index outside the children
                // leaves every dot faint.
                dots.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
            }
        }
    }

    @NBSInstrumented
    private static class PageChangeListener implements ViewPager.OnPageChangeListener {
        final NewsImagePagerActivity outer;

        PageChangeListener(NewsImagePagerActivity activity) {
            this.outer = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            this.outer.indicator.setCurrentIndex(position);
            // Positions below the picture count are pictures; any position from pics.size() on is
            // the end page with the recommendations.
            if (position < this.outer.pics.size()) {
                this.outer.showingEnd = false;
                this.outer.bottomBar.setVisibility(View.GONE);
                // Resets the caption panel's scroll so a long caption scrolled on the previous
                // picture does not leave the next one scrolled down.
                this.outer.infoView.scrollTo(0, 0);
                this.outer.infoView.setVisibility(View.VISIBLE);
                this.outer.captionView.setText(this.outer.pics.get(position).getAlt());
                // The counter is 1-based: position 0 of 12 pictures shows 1/12.
                this.outer.counterView.setText((position + 1) + "/" + this.outer.totalCount);
            } else {
                this.outer.showingEnd = true;
                this.outer.bottomBar.setVisibility(View.VISIBLE);
                this.outer.infoView.setVisibility(View.GONE);
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private static class DragListener implements XinWenDetailImageAdapter.onDragListenter {
        final NewsImagePagerActivity outer;

        DragListener(NewsImagePagerActivity activity) {
            this.outer = activity;
        }

        @Override
        public void onDragEnd() {
            // Restores only the bottom element the current page owns, so the caption and the
            // replay bar are never shown together.
            if (this.outer.showingEnd) {
                this.outer.bottomBar.setVisibility(View.VISIBLE);
            } else {
                this.outer.infoView.setVisibility(View.VISIBLE);
            }
            this.outer.toolbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDragStart() {
            // All three overlays hide so only the dragged picture stays visible.
            this.outer.infoView.setVisibility(View.GONE);
            this.outer.toolbar.setVisibility(View.GONE);
            this.outer.bottomBar.setVisibility(View.GONE);
        }
    }
}
