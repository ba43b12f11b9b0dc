/*
 * Binds a hot-topic row in the news list. It shows a looping pager of pictures, each sized to the
 * content width times the item's ratio, with a circle indicator and a tap target for more. Items
 * classified "rdzb" get live cards that carry a status label and a time, plus a title line that
 * follows the selected page. Other items get plain images that open the topic screen. The page
 * listener is registered and seeded for page 0 before a new adapter is set, and the indicator is
 * bound after that.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.view.CircleIndicator;
import com.calbedor.bj.zxs.view.LoopViewPager;

/**
 * The view type number ties list rows to this provider. The other providers here use 4, 6, 17 and
 * 18.
 */
public class HotTopicNewsItemProvider extends BaseNewsItemProvider {
    @Override
    public int viewType() {
        return 9;
    }

    @Override
    public int layout() {
        return R.layout.item_hot_topic;
    }

    public HotTopicNewsItemProvider(Activity activity, String columnId) {
        super(activity, columnId);
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The cast throws ClassCastException if the list hands this provider anything but a
        // NewsListEntity.
        NewsListEntity item = (NewsListEntity) data;
        bindHotTopicItem(helper, item, position);
    }

    /**
     * 内容列表-热点专题
     */
    public void bindHotTopicItem(BaseViewHolder helper, NewsListEntity item, int position) {
        // The ratio arrives as a string, so a null or non-numeric value throws here and binding
        // stops. For example, "0.5" with a content width of 1000 px gives a 500 px tall pager.
        float ratio = Float.parseFloat(item.getRatio());
        LoopViewPager viewPagerHotTopic = helper.getView(R.id.vp_item_hot_topic);
        ViewGroup.LayoutParams layoutParams = viewPagerHotTopic.getLayoutParams();
        layoutParams.width = ScreenUtil.getContentWidth();
        // The cast to int truncates, so a width of 1080 and a ratio of 0.3333 give a height of
        // 359.
        layoutParams.height = (int) (layoutParams.width * ratio);
        viewPagerHotTopic.setLayoutParams(layoutParams);
        ImageView ivStyle = helper.getView(R.id.iv_item_hot_style);
        bindLogo(ivStyle, item.getTitleStyle());
        // The listener captures this row's helper and item. On each page change it shows the live
        // title at that page's index, or clears the line when the title list is missing or too
        // short.
        ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (item.getRDZBTitleList() != null && item.getRDZBTitleList().length > position) {
                    helper.setText(R.id.tv_title_hot_live, item.getRDZBTitleList()[position]);
                } else {
                    helper.setText(R.id.tv_title_hot_live, "");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPagerHotTopic.setOnPageChangeListener(changeListener);
        // Only live rows show the title line. They call the listener directly for page 0 so the
        // first title appears before any swipe.
        if ("rdzb".equals(item.getClassify())) {//直播
            // BaseViewHolder.setGone takes a visibility flag: true shows the view and false sets
            // it GONE.
            helper.setGone(R.id.tv_title_hot_live, true);
            changeListener.onPageSelected(0);
        } else {
            helper.setGone(R.id.tv_title_hot_live, false);
        }
        // The page count is the length of the id list, so that list must be non-null here. The
        // picture, title, status and date lists are all read at the same page index.
        final int length = item.getRDZTIdList().length;
        // Each bind installs a new adapter, which replaces the pages left from a recycled row.
        viewPagerHotTopic.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's view is also its key object, so identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if ("rdzb".equals(item.getClassify())) {
                    // The layout is inflated without a parent, then attached to the container at
                    // the end of this branch.
                    ConstraintLayout hotLive = (ConstraintLayout) LayoutInflater.from(activity).inflate(R.layout.layout_item_hot_live, null);
                    ImageView ivHotLive = hotLive.findViewById(R.id.iv_item_hot_live);
                    ViewGroup.LayoutParams layoutParamsZb = ivHotLive.getLayoutParams();
                    layoutParamsZb.width = ScreenUtil.getContentWidth();
                    layoutParamsZb.height = (int) (layoutParamsZb.width * ratio);
                    ivHotLive.setLayoutParams(layoutParamsZb);
                    TextView ivStateHotLive = hotLive.findViewById(R.id.iv_state_hot_live);
                    TextView tvTimeHotLive = hotLive.findViewById(R.id.tv_time_hot_live);
                    // A tap opens LiveActivity with this page's id and picture, and its title and
                    // status if present. It also passes the row's publish time, an empty source
                    // and classify "zb".
                    ivHotLive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getRDZTIdList() != null && length > position) {
                                Intent intent = new Intent(activity, LiveActivity.class);
                                intent.putExtra("id", item.getRDZTIdList()[position]);
                                intent.putExtra("picture", item.getRDZTPicUrl()[position]);
                                if (item.getRDZBTitleList() != null && item.getRDZBTitleList().length > position) {
                                    intent.putExtra("title", item.getRDZBTitleList()[position]);
                                }
                                intent.putExtra("pubtime", item.getPubtime());
                                intent.putExtra("source", "");
                                // The status is one pipe-separated string, and the pipe is escaped
                                // because split takes a regex. For example, "a|b|c" at page 1
                                // yields "b".
                                if (item.getStatus() != null && item.getStatus().split("\\|").length > position) {
                                    intent.putExtra("live_status", item.getStatus().split("\\|")[position]);
                                }
                                intent.putExtra("classify", "zb");
                                activity.startActivity(intent);
                            }
                        }
                    });
                    if (item.getRDZTPicUrl() != null && length > position) {
                        GlideHelper.loadImage(activity, item.getRDZTPicUrl()[position], R.drawable.placehold16_5, ivHotLive);
                    }
                    // Only the three live status constants set a label and background. Any other value
                    // leaves the freshly inflated layout's defaults.
                    if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().split("\\|").length > position) {
                        String[] strings = item.getStatus().split("\\|");
                        if (AppConstant.LIVE_STATUS_REVIEW.equals(strings[position])) {//回顾
                            // AppApplication.textFont picks simplified or traditional wording. The
                            // living label is the same text in both.
                            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {//简
                                ivStateHotLive.setText("直播回顾");
                            } else {//繁
                                ivStateHotLive.setText("直播回顧");
                            }
                            ivStateHotLive.setBackgroundResource(R.drawable.shape_line_corner_zb_history);
                        } else if (AppConstant.LIVE_STATUS_LIVING.equals(strings[position])) {//正在直播
                            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {//简
                                ivStateHotLive.setText("正在直播");
                            } else {//繁
                                ivStateHotLive.setText("正在直播");
                            }
                            ivStateHotLive.setBackgroundResource(R.drawable.shape_line_corner_zb_now);
                        } else if (AppConstant.LIVE_STATUS_PREVIEW.equals(strings[position])) {//预告
                            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {//简
                                ivStateHotLive.setText("直播预告");
                            } else {//繁
                                ivStateHotLive.setText("直播預告");
                            }
                            ivStateHotLive.setBackgroundResource(R.drawable.shape_line_corner_zb_wait);
                        }
                    }
                    if (!TextUtils.isEmpty(item.getDate())) {
                        // The date is also pipe-separated, and the entry at this page is formatted
                        // by TimeUtil.
                        tvTimeHotLive.setText(TimeUtil.formatTime(item.getDate().split("\\|")[position]));
                    }
                    container.addView(hotLive);
                    return hotLive;
                } else {
                    // Non-live pages are built in code and stretched with FIT_XY to the same
                    // width-times-ratio box as the pager.
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.getContentWidth(), (int) (ScreenUtil.getContentWidth() * ratio)));
                    // A tap opens NewsZTActivity with this page's id and the row's overall title,
                    // not a per-page title.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getRDZTIdList() != null && length > position) {
                                Intent intent = new Intent(activity, NewsZTActivity.class);
                                intent.putExtra("id", item.getRDZTIdList()[position]);
                                intent.putExtra("title", item.getTitle());
                                activity.startActivity(intent);
                            }
                        }
                    });
                    if (item.getRDZTPicUrl() != null && length > position) {
                        // No placeholder is passed, unlike the live branch.
                        GlideHelper.loadImage(activity, item.getRDZTPicUrl()[position], imageView);
                    }
                    container.addView(imageView);
                    return imageView;
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This removes the exact view that instantiateItem returned for this position.
                container.removeView((View) object);
            }
        });
        CircleIndicator indicatorHotTopic = helper.getView(R.id.indicator_item_hot_topic);
        // The indicator is bound to the pager after the new adapter is in place.
        indicatorHotTopic.setViewPager(viewPagerHotTopic);

        // The "more" button is routed to the list adapter's child-click listener rather than
        // handled here.
        helper.addOnClickListener(R.id.tv_more_item_hot_topic);
    }
}
