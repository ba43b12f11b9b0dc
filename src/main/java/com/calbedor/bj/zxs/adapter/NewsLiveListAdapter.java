/*
 * Feeds a live-stream list in which each LiveListEntity is mapped by its classify string to one of
 * five integer view types, and the item provider registered for that type draws the row. The
 * finishInitialize call in the constructor triggers registerItemProvider, so the providers exist
 * before the first bind.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.api.entity.LiveListEntity;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.calbedor.bj.zxs.item.livelist.CommonLiveItemProvider;
import com.calbedor.bj.zxs.item.livelist.DlfFooterLiveItemProvider;
import com.calbedor.bj.zxs.item.livelist.DlfHeaderLiveItemProvider;
import com.calbedor.bj.zxs.item.livelist.LiveReviewListTitleItemProvider;
import com.calbedor.bj.zxs.item.livelist.RightImgLiveItemProvider;

import java.util.List;

/***
 * 直播列表适配器
 ***/
public class NewsLiveListAdapter extends MultipleItemRvAdapter {

    /**
     * These are the keys the providers are looked up by, and getClassifyViewType only ever returns
     * one of them.
     */
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_DLF = 2;
    public static final int TYPE_DLF_HEADER = 3;
    public static final int TYPE_DLF_FOOTER = 4;
    public static final int TYPE_REVIEW_TITLE = 5;

    @Override
    protected int getViewType(Object o) {
        return getClassifyViewType((LiveListEntity) o);
    }

    public NewsLiveListAdapter(Context context, @Nullable List<LiveListEntity> data) {
        super(data);
        finishInitialize();
    }

    protected int getClassifyViewType(LiveListEntity entity) {
        // Matching is exact and case-sensitive. A null or unrecognised classify, for example
        // "zbDlf" or "news", falls through to TYPE_COMMON, and calling equals on a literal never
        // throws on null.
        String classify = entity.classify;
        if ("zbdlf".equals(classify)) {
            return TYPE_DLF;
        } else if ("zbdlfhead".equals(classify)) {
            return TYPE_DLF_HEADER;
        } else if ("zbdlffooter".equals(classify)) {
            return TYPE_DLF_FOOTER;
        } else if ("zbreviewtitle".equals(classify)) {
            return TYPE_REVIEW_TITLE;
        } else {
            return TYPE_COMMON;
        }
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new CommonLiveItemProvider());
        mProviderDelegate.registerProvider(new DlfHeaderLiveItemProvider());
        mProviderDelegate.registerProvider(new DlfFooterLiveItemProvider());
        mProviderDelegate.registerProvider(new RightImgLiveItemProvider());
        mProviderDelegate.registerProvider(new LiveReviewListTitleItemProvider());
    }
}
