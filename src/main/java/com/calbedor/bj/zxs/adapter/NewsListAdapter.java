/*
 * Shows a list of news entities in a RecyclerView, where each row's view type is the entity's item
 * type and the provider registered for that type draws it. The constructor stores the activity and
 * list type, then calls finishInitialize, which leads to registerItemProvider. That method builds
 * one provider per layout. Each provider gets the activity, and all but
 * NewsDetailFooterNewsItemProvider and DataDividerItemProvider also get the list type. A
 * ChangeTextFont event posted on the EventBus is delivered on the main thread and makes every row
 * bind again.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.calbedor.bj.zxs.item.newslist.BigLbPicNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.DataDividerItemProvider;
import com.calbedor.bj.zxs.item.newslist.GroupFooterNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.GroupHeaderNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.GroupHorizontalNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.HeadViewpagerNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.HeaderMoreNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.HotTopicNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.LargeAdNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.LargeImgNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.LargePicM4NewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.LargePicM5NewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.LargePicNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.LargeVideoNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.LargeZbNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.LargeZyNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.NewsDetailFooterNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.OnePicSwiperItemProvider;
import com.calbedor.bj.zxs.item.newslist.RightImgNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.ScrollTitleItemProvider;
import com.calbedor.bj.zxs.item.newslist.SwipeTopicNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.TextNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.ThreeImgNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.TwoImgNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.VideoFourTimeItemProvider;
import com.calbedor.bj.zxs.item.newslist.YTNewsItemProvider;
import com.calbedor.bj.zxs.item.newslist.ZddlfItemProvider;
import com.calbedor.bj.zxs.event.ChangeTextFont;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The news list: each row is drawn by the provider registered for the type its entity reports
 * (NewsListEntity.getItemType). The list type (usually the channel) goes to every provider.
 */
public class NewsListAdapter extends MultipleItemRvAdapter<NewsListEntity, BaseViewHolder> {

    /**
     * The host Activity handed to every provider. It must be set before finishInitialize, because
     * registration reads it.
     */
    private Activity activity;
    private String listType;

    /**
     * data may be null and goes straight to the base adapter. The constructor does no other work
     * after finishInitialize, so the adapter is fully built when it returns.
     */
    public NewsListAdapter(@Nullable List<NewsListEntity> data, Activity activity, String listType) {
        super(data);
        this.activity = activity;
        this.listType = listType;
        // Runs registerItemProvider, so activity and listType are assigned first.
        finishInitialize();
    }

    @Override
    protected int getViewType(NewsListEntity entity) {
        // The returned int is matched against the view type each registered provider declares, so
        // a new entity type needs a matching provider added in registerItemProvider.
        return entity.getItemType();
    }

    /**
     * Reached once, from finishInitialize in the constructor. Each provider names its own view
     * type and layout, and the delegate maps view types to providers. Because of that, two
     * providers here must not declare the same type.
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TextNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new RightImgNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new ThreeImgNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new TwoImgNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new LargeImgNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new LargePicNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new LargeAdNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new LargeZbNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new LargeZyNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new HotTopicNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new SwipeTopicNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new GroupHeaderNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new GroupFooterNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new GroupHorizontalNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new LargePicM4NewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new LargePicM5NewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new HeadViewpagerNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new HeaderMoreNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new BigLbPicNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new LargeVideoNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new ZddlfItemProvider(activity, listType));
        // This provider and the divider at the end are built with the activity only, so their rows
        // do not depend on the list type.
        mProviderDelegate.registerProvider(new NewsDetailFooterNewsItemProvider(activity));
        mProviderDelegate.registerProvider(new VideoFourTimeItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new ScrollTitleItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new OnePicSwiperItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new YTNewsItemProvider(activity, listType));
        mProviderDelegate.registerProvider(new DataDividerItemProvider(activity));
    }

    /**
     * The lists register their adapter on the event bus: a change of script or text size redraws
     * every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTextFont(ChangeTextFont event) {
        // notifyDataSetChanged must run on the UI thread, which ThreadMode.MAIN ensures even when
        // the event is posted from another thread. It makes the providers bind every visible row
        // again, so the rows pick up the new setting.
        notifyDataSetChanged();
    }
}
