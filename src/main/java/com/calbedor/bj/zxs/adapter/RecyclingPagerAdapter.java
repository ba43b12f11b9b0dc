package com.calbedor.bj.zxs.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可回收复用view单元的PagerAdapter
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    /**
     * Return this from getItemViewType to keep a position's view out of the cache.
     */
    static final int NO_VIEW_TYPE = -1;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    /**
     * getViewTypeCount() runs inside this constructor, so an override runs before subclass fields
     * are set and must not depend on them.
     */
    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        this.recycleBin.setViewTypeCount(getViewTypeCount());
    }

    /**
     * 获取view type的数量，即获取ItemViewTypes的不同的种类
     *
     * @return The number of types Views that will be created by this adapter
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 指定item的Type
     *
     * @param position Position of the item for which the view type should be
     *                 returned.
     * @return A positive integer less than getViewTypeCount(), or {@link #NO_VIEW_TYPE} to not recycle the view.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 获取指定item里的view，由子类实现对view Item的填充
     *
     * @param position    The position of the item within the adapter's data set.
     * @param convertView The old view to reuse, may be null.
     * @param container   The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public void notifyDataSetChanged() {
        //如果调用notify方法，则回收页面上所有的view单元，先于super方法
        recycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A cached view for this position wins, so a returning page gets its previous view.
        // Otherwise any cached view of the same type is passed as convertView.
        int viewType = getItemViewType(position);
        View view;
        // 有可复用的view则传入，否则由子类重新创建
        view = getView(
                position,
                viewType == NO_VIEW_TYPE ? null : recycleBin.getScrapView(position, viewType),
                container
        );

        // The view itself is the page key, which is what isViewFromObject compares against.
        container.addView(view);

        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        // The type is looked up again by position, so it must not change between instantiate and
        // destroy. If it did, the view would land in the wrong pile.
        int viewType = getItemViewType(position);
        if (viewType != NO_VIEW_TYPE) {
            //回收view单元以便复用
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
