/*
 * Binds a carousel entry: a looping ViewPager of images sized from the entry's ratio, with a title
 * line, a circle indicator and tap-to-route. The adapter calls convert, which passes the parent
 * entity to bindSwipeTopicItem. On every bind that method builds a new page-change listener and a
 * new PagerAdapter over getItemBeans and attaches both to the pager. The listener updates the
 * title when a page is selected. Each generated page opens its item through RouterUtils when
 * tapped.
 */
package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.NewsSpecialParentListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.view.CircleIndicator;
import com.calbedor.bj.zxs.view.LoopViewPager;

import java.util.ArrayList;

public class SpecialSwipeTopicNewsItemProvider extends SpecialBaseNewsItemProvider {

    /**
     * Holds the activity given to the constructor.
     */
    private Activity hostActivity;

    /**
     * Adapter entry point for this view type; it forwards straight to bindSwipeTopicItem.
     */
    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity data, int position) {
        NewsSpecialParentListEntity item = (NewsSpecialParentListEntity) data;
        bindSwipeTopicItem(helper, item, position);
    }

    public SpecialSwipeTopicNewsItemProvider(Activity activity) {
        super(activity);
        hostActivity = activity;
    }

    //绑定新闻 item 普通轮播数据
    public void bindSwipeTopicItem(BaseViewHolder helper, NewsSpecialParentListEntity realEntity, int position) {
        // A final copy so the anonymous listener below can write the title into this holder.
        final BaseViewHolder holder = helper;
        String isShowTitle = realEntity.getIsShowTitle();
        // getRatio must hold a parsable float; a null or non-numeric value makes Float.parseFloat
        // throw.
        float ratio = Float.parseFloat(realEntity.getRatio());
        LoopViewPager vp = helper.getView(R.id.vp_item_swiperbar);
        ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
        layoutParams.width = ScreenUtil.getContentWidth();
        // The height is width times ratio, truncated. For example, a content width of 1080 and a
        // ratio of 0.5625 give 607.5, which is stored as 607.
        layoutParams.height = (int) (layoutParams.width * ratio);
        vp.setLayoutParams(layoutParams);
        final ArrayList<NewsSpecialChildLisEntity> itemBeans = realEntity.getItemBeans();
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Wraps the handler in the instrumentation's enter and exit calls. The bounds
                // check writes an empty title when the list is null or the position is past its
                // end.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (itemBeans != null && itemBeans.size() > position) {
                    holder.setText(R.id.tv_title_swiperbar, itemBeans.get(position).getTitle());
                } else {
                    holder.setText(R.id.tv_title_swiperbar, "");
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // The listener is attached before onPageSelected(0) is called by hand, so the first title
        // appears without waiting for a scroll.
        vp.setOnPageChangeListener(listener);
        if ("y".equals(isShowTitle)) {
            helper.setGone(R.id.tv_title_swiperbar, true);
            // The title is filled only when isShowTitle is exactly "y"; any other value, including
            // null, hides it.
            listener.onPageSelected(0);
        } else {
            helper.setGone(R.id.tv_title_swiperbar, false);
        }
        final int size = itemBeans != null ? itemBeans.size() : 0;
        // With two or more items the indicator is shown and boundary looping is turned on.
        if (size > 1) {
            helper.setGone(R.id.swiperbar_indicator_lay, true);
            vp.setBoundaryLooping(true); //首尾无缝循环
        } else {
            // With zero or one item, the title text is set to the single item's title, or to an
            // empty string when there is none, replacing what onPageSelected wrote. The view's
            // visibility from the isShowTitle check is left unchanged.
            helper.setText(R.id.tv_title_swiperbar, size > 0 ? itemBeans.get(0).getTitle() : "");
            helper.setGone(R.id.swiperbar_indicator_lay, false);
            vp.setBoundaryLooping(false);
        }
        // A new adapter is built on every bind, capturing size and itemBeans from this entry only.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list gives 0 pages, so instantiateItem is never reached with a null
                // itemBeans.
                return size;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page is a fresh ImageView that fills the pager and is stretched with FIT_XY
                // to the ratio-derived bounds.
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The captured position selects the item to route; the size check skips
                        // positions past the list's end.
                        if (size > position) {
                            RouterUtils.routeEntity(itemBeans.get(position));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The image is loaded only for an index inside the list, with placehold16_5 shown
                // meanwhile.
                if (itemBeans.size() > 0 && size > position) {
                    GlideHelper.loadImage(activity, itemBeans.get(position).getPicture(), R.drawable.placehold16_5, image);
                }

                // The view is added to the container before it is returned, as PagerAdapter
                // requires.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, since that view is the key
                // object.
                container.removeView((View) object);
            }
        };
        // The adapter is set before the indicator is bound to the pager.
        vp.setAdapter(adapter);
        CircleIndicator indicator = helper.getView(R.id.indicator_item_swiperbar);
        indicator.setViewPager(vp);
    }

    /**
     * The type value that selects this provider and the carousel layout below.
     */
    @Override
    public int viewType() {
        return 10;
    }

    @Override
    public int layout() {
        return R.layout.item_swiperbar_topic;
    }
}
