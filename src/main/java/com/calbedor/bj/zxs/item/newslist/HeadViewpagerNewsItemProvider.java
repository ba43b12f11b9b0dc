/*
 * Renders a carousel row at the head of a news list. A ViewPager is fed by the entity's list
 * through HeadItemViewpagerAdapter and topped with an optional floating caption and badge. The
 * pager's height is derived from the screen width on every bind, and the provider reports view
 * type 19.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.HeadItemViewpagerAdapter;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.UIUtils;

public class HeadViewpagerNewsItemProvider extends BaseNewsItemProvider{
    @Override
    public int layout() {
        return R.layout.item_news_viewpager_head;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindViewpager(helper,(NewsListEntity) data,position);
    }

    @Override
    public int viewType() {
        return 19;
    }
    public HeadViewpagerNewsItemProvider(Activity activity,String listType) {
        super(activity,listType);
    }

    public void bindViewpager(BaseViewHolder holder, final NewsListEntity entity, final int position){
        ViewPager viewpager = holder.getView(R.id.viewpager);
        ImageView lb_floating_logo = holder.getView(R.id.lb_floating_logo);
        TextView lb_floating_txt = holder.getView(R.id.lb_floating_txt);
        String dlfTitleLogo = entity.getDlfTitleLogo();
        String dlfTitleLogoTxt = entity.getDlfTitleLogoTxt();
        // An empty caption uses INVISIBLE rather than GONE, so its space in the layout is kept; an
        // empty badge below is removed entirely.
        if (!TextUtils.isEmpty(dlfTitleLogoTxt)) {
            lb_floating_txt.setVisibility(View.VISIBLE);
            lb_floating_txt.setText(dlfTitleLogoTxt);
        } else {
            lb_floating_txt.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(dlfTitleLogo)) {
            lb_floating_logo.setVisibility(View.VISIBLE);
            // Only "jingxuan", "zhiding" and "xiaoxin" pick a drawable. Any other non-empty value
            // shows the badge with whatever image the reused view already held.
            if ("jingxuan".equals(dlfTitleLogo)) {
                lb_floating_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.dlf_floating_jing));
            }else if("zhiding".equals(dlfTitleLogo)){
                lb_floating_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.dlf_floating_ding));
            }else if("xiaoxin".equals(dlfTitleLogo)){
                lb_floating_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.dlf_floating_xin));
            }
        } else {
            lb_floating_logo.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = viewpager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is five sixteenths of the screen width minus what UIUtils.dip2px returns for
        // 12.0. For a 1080 pixel screen the first part is 5400 / 16 = 337 after integer division,
        // so with 36 from dip2px the pager is 301 pixels tall.
        params.height = (ScreenUtil.getScreenWidth()*5)/16 - UIUtils.dip2px(activity,12.0F);
        viewpager.setLayoutParams(params);
        // Adjacent pages are separated by a 10 pixel gap while swiping.
        viewpager.setPageMargin(10);
        // A new adapter is set on each bind, so a reused holder shows the current entity's list.
        HeadItemViewpagerAdapter headItemViewpagerAdapter = new HeadItemViewpagerAdapter(activity,entity.getDlfList());
        viewpager.setAdapter(headItemViewpagerAdapter);
    }
}
