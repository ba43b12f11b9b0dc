/*
 * Binds a swipeable banner row: a LoopViewPager whose pages are images from the item's RDZTPicUrl
 * array, with an optional title that follows the current page and a circle indicator. bindItem
 * sizes the pager from the content width and the item's ratio. It then installs a page listener
 * that swaps the title from RDZBTitleList and sets a fresh PagerAdapter whose page count is the
 * length of RDZTIdList. The listener is called by hand for page 0 before the indicator is
 * attached, and each page click routes through RouterUtils with the page index.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.view.CircleIndicator;
import com.calbedor.bj.zxs.view.LoopViewPager;

public class SwipeTopicNewsItemProvider extends BaseNewsItemProvider {
    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        this.bindItem(helper,(NewsListEntity) data, position);
    }


    public SwipeTopicNewsItemProvider(Activity activity, String listType) {
        super(activity, listType);
    }

    public void  bindItem(final BaseViewHolder holder, final NewsListEntity item, final int position){
        String isShowTitle = item.getIsShowTitle();
        String ratio = item.getRatio();
        // ratio must be a string that Float.parseFloat accepts. Height is width times ratio, so a
        // content width of 1080 and a ratio of "0.5" give a 540 pixel tall pager.
        float ratioFloat = Float.parseFloat(ratio);
        LoopViewPager vp = holder.getView(R.id.vp_item_swiperbar);
        ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
        int contentWidth = ScreenUtil.getContentWidth();
        layoutParams.width = contentWidth;
        layoutParams.height = (int)(contentWidth*ratioFloat);
        vp.setLayoutParams(layoutParams);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // A missing or shorter title list clears the text instead of indexing past the
                // array, so the previous page's title is not left showing.
                if (item.getRDZBTitleList()!=null && item.getRDZBTitleList().length>position){
                    holder.setText(R.id.tv_title_swiperbar,item.getRDZBTitleList()[position]);
                }else {
                    holder.setText(R.id.tv_title_swiperbar,"");
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // The listener is replaced on each bind, so a recycled pager reports page changes against
        // the current item.
        vp.setOnPageChangeListener(listener);

        // The title view shows only when isShowTitle is exactly "y"; any other value, including
        // null, hides it.
        if ("y".equals(isShowTitle)){
            holder.setGone(R.id.tv_title_swiperbar,true);
        }else {
            holder.setGone(R.id.tv_title_swiperbar,false);
        }

        // RDZTIdList must not be null. Its length sets the page count and decides whether the
        // indicator and boundary looping are turned on, which happens only for two or more pages.
        final int length = item.getRDZTIdList().length;
        if (length>1){
            holder.setGone(R.id.swiperbar_indicator_lay,true);
            vp.setBoundaryLooping(true);
        }else {
            holder.setGone(R.id.swiperbar_indicator_lay,false);
            vp.setBoundaryLooping(false);
        }

        // A new adapter on every bind replaces the pages of whichever row last used this holder.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page is a full-size ImageView built in code. FIT_XY stretches the picture
                // to the pager's ratio-derived size.
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Routing happens only when the id list exists and covers this position.
                        if (item.getRDZTIdList()!=null && length>position){
                            RouterUtils.routeSwiperItem(item,position);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // The URL array is indexed by position, so it must be at least as long as the id
                // list.
                if (item.getRDZTPicUrl()!=null && length>position){
                    GlideHelper.loadImage(activity, item.getRDZTPicUrl()[position],R.drawable.placehold16_5, imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Each page object is its own view, so removal and isViewFromObject work by
                // identity.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view== object;
            }
        });
        // Calling the listener directly applies page 0's title now rather than on the first swipe.
        listener.onPageSelected(0);
        vp.setCurrentItem(0);
        CircleIndicator indicator = holder.getView(R.id.indicator_item_swiperbar);
        // The indicator is linked only after the adapter and current page are set.
        indicator.setViewPager(vp);
    }

    /**
     * View type 10 separates this banner layout from the list-row providers.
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
