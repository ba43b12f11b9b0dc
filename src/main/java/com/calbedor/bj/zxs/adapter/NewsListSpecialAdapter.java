/*
 * Feeds a RecyclerView of special-topic news entries, each drawn by one of several item providers
 * chosen by the entry's own item type. The constructor stores the activity and then calls
 * finishInitialize, which in this library sets up the provider delegate and invokes
 * registerItemProvider. That order matters because every provider is built with the activity. At
 * bind time getViewType returns the entity's item type, and the delegate hands the row to the
 * provider registered for that type.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.api.entity.NewsSpecialParentListEntity;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.calbedor.bj.zxs.item.speciallist.SpecialBigLbPicNewsItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialFooterItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialGrideVideoItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialHeadProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialLargeImgItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialLargePicItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialLargeVideoItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialLargeZbItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialRightImgItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialSwipeTopicNewsItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialTextItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialThreeImgItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialTonglanItemProvider;
import com.calbedor.bj.zxs.item.speciallist.SpecialTwoImgItemProvider;

import java.util.List;

public class NewsListSpecialAdapter extends MultipleItemRvAdapter {
    /**
     * Passed to every provider during registration, so it must be assigned before finishInitialize
     * runs or the providers would receive null.
     */
    private Activity activity;

    @Override
    protected int getViewType(Object o) {
        // Every element of the data list is cast to NewsSpecialParentListEntity, so any other
        // object type fails here with a ClassCastException.
        return getSpecialItemType((NewsSpecialParentListEntity) o);
    }

    public NewsListSpecialAdapter(Activity activity, @Nullable List<NewsSpecialParentListEntity> data) {
        super(data);
        this.activity = activity;
        finishInitialize();
    }

    /**
     * Returns the entity's stored type unchanged; a subclass can override it to remap types before
     * the provider lookup.
     */
    protected int getSpecialItemType(NewsSpecialParentListEntity entity) {
        return entity.getItemType();
    }

    @Override
    public void registerItemProvider() {
        // Each provider declares the view type it serves, so these fourteen registrations together
        // must cover every type getItemType can return.
        mProviderDelegate.registerProvider(new SpecialHeadProvider(activity));
        mProviderDelegate.registerProvider(new SpecialTextItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialRightImgItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialLargeImgItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialTwoImgItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialThreeImgItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialLargeVideoItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialLargePicItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialLargeZbItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialSwipeTopicNewsItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialTonglanItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialGrideVideoItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialFooterItemProvider(activity));
        mProviderDelegate.registerProvider(new SpecialBigLbPicNewsItemProvider(activity));
    }
}
