/*
 * Pages through NewsSpecialChildLisEntity items in a ViewPager that appears endless, mapping each
 * page position back onto the list by modulo. Each page shows a rounded picture and a title with
 * the type logo hidden, and tapping it routes the entity through RouterUtils. Page views serve as
 * their own keys: instantiateItem adds the view to the container and returns it, isViewFromObject
 * compares by identity, and destroyItem removes it.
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

import com.api.entity.NewsSpecialChildLisEntity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.RouterUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HeadItemAutoViewpagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<NewsSpecialChildLisEntity> entities;
    private float pageScale;


    public HeadItemAutoViewpagerAdapter(Activity activity, List<NewsSpecialChildLisEntity> data) {
        this.activity = activity;
        this.entities = data;
    }

    /**
     * Any nonzero pageScale gives full-width pages; the two-argument constructor leaves it at 0,
     * which gives 0.6-width pages.
     */
    public HeadItemAutoViewpagerAdapter(Activity activity, List<NewsSpecialChildLisEntity> data, float pageScale) {
        this.activity = activity;
        this.entities = data;
        this.pageScale = pageScale;

    }

    @Override
    public int getCount() {

        // Paging is effectively endless; instantiateItem maps each position back with a modulo.
        // Without items there are no pages.
        return entities == null || entities.isEmpty() ? 0 : Integer.MAX_VALUE;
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

        // Example: 4 entities and position 10 show entity 2.
        final NewsSpecialChildLisEntity entity = entities.get(position % entities.size());
        // This layout always hides the type logo.
        logo.setVisibility(View.GONE);
        GlideHelper.loadImage(activity, entity.getPicture(), requestOptions, ivImage);
        tvTitle.setText(entity.getTitle());

        view.setOnClickListener((v) -> openEntity(entity, v));
        container.addView(view);
        return view;
    }

    /**
     * The clicked view is unused; only the entity decides where the tap leads.
     */
    private static void openEntity(NewsSpecialChildLisEntity entity, View v) {
        RouterUtils.routeEntity(entity);
    }
}
