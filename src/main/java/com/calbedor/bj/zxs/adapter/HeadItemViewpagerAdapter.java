/*
 * Pages through a finite list of NewsListEntity items in a ViewPager, one page per entity. Each
 * page shows a rounded picture, a title, and a type logo chosen from the entity's classify value.
 * Tapping a page routes it through RouterUtils.routeNewsList. Page views are their own keys:
 * instantiateItem adds and returns the view, isViewFromObject compares by identity, and
 * destroyItem removes it.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.RouterUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HeadItemViewpagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<NewsListEntity> entities;
    private float pageScale;


    public HeadItemViewpagerAdapter(Activity activity, List<NewsListEntity> datas) {
        this.activity = activity;
        this.entities = datas;
    }

    /**
     * Any nonzero pageScale gives full-width pages; the two-argument constructor leaves it at 0,
     * which gives 0.6-width pages.
     */
    public HeadItemViewpagerAdapter(Activity activity, List<NewsListEntity> datas, float pageScale) {
        this.activity = activity;
        this.entities = datas;
        this.pageScale = pageScale;

    }

    @Override
    public int getCount() {

        // One page per entity; the list is read directly, so the caller must keep it non-null and
        // call notifyDataSetChanged after changing it.
        return entities.size();
    }

    @Override
    public float getPageWidth(int position) {
        // pageScale acts only as a switch: 0 gives 0.6 of the pager width, any other value gives
        // the full width.
        return pageScale == 0 ? 0.6f : 1f;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it from the pager
        // undoes the addView done there.
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    /**
     * Shared by every page: placeholder, corners rounded with radius 15 and margin 0, and full
     * disk caching. As a field initializer it is built before either constructor body runs.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placehold3_2)
            .transform(new RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.ALL))
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_viewpager_head, null);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_viewpager_head);
        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        TextView tvTitle = (TextView) view.findViewById(R.id.headlines_view_title_tv);
        final NewsListEntity entity = entities.get(position);
        GlideHelper.loadImage(activity, entity.getPicture(), requestOptions, ivImage);
        // classify "sp" shows the video badge, "zb" the live badge, and "zy" or "hotnewszy" the zt
        // badge; any other value, null included, hides the logo.
        if ("sp".equals(entity.getClassify())) {
            logo.setVisibility(View.VISIBLE);
            logo.setImageResource(R.drawable.type_video);
        } else if ("zb".equals(entity.getClassify())) {
            logo.setVisibility(View.VISIBLE);
            logo.setImageResource(R.drawable.type_live);
        } else if ("zy".equals(entity.getClassify()) || "hotnewszy".equals(entity.getClassify())) {
            logo.setVisibility(View.VISIBLE);
            logo.setImageResource(R.drawable.type_zt);
        } else {
            logo.setVisibility(View.GONE);
        }
        tvTitle.setText(entity.getTitle());
        // Tapping a page opens the entity through RouterUtils.routeNewsList, with
        // NBSActionInstrumentation enter and exit calls around the routing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RouterUtils.routeNewsList(activity, entity);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The view must be added to the container before it is returned, since the pager later
        // matches and removes it by identity.
        container.addView(view);
        return view;
    }
}
