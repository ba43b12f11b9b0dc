/*
 * Binds recommended-site rows. Each row loads a logo, shows a name and an optional summary, shows
 * or hides a mark icon, and draws a subscribe button whose look follows the shared
 * SubscribeDataManager singleton. A click on that button turns the item's type string into a
 * category index and looks up the matching SubscribeEntity. If that category's list is not cached
 * yet, it is fetched and cached first. toggleSubscription then flips the state, restyles the
 * button and posts a CancelDingYueEvent. onViewAttachedToWindow repaints the button each time a
 * row reappears, so changes made elsewhere show up.
 */
package com.calbedor.bj.zxs.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.api.CallBack;
import com.api.entity.SubscribeEntity;
import com.api.entity.ZdRecomEntity;
import com.api.exception.ApiException;
import com.api.service.GetAreaNamesApi;
import com.api.service.GetCnsProductNames;
import com.api.service.GetOsMdchannelList;
import com.api.service.GetQiaoxNames;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.event.CancelDingYueEvent;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：站点推荐adapter
 */
public class SiteRecomRvAdapter extends BaseQuickAdapter<ZdRecomEntity, BaseViewHolder> {
    /**
     * Fixed at construction. When false, bindItem never writes tv_summary_site_recom, so a layout
     * without that view can be used.
     */
    private boolean showSummary;

    public SiteRecomRvAdapter(int layoutResId, @Nullable List<ZdRecomEntity> data, boolean showSummary) {
        super(layoutResId, data);
        this.showSummary = showSummary;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZdRecomEntity item) {
        // Delegates to bindItem, which is protected, so a subclass can change the binding and keep
        // the click handling.
        bindItem(helper, item);
    }

    protected void bindItem(final BaseViewHolder holder, final ZdRecomEntity recom) {
        ImageView logoView = holder.getView(R.id.iv_logo_site_recom);
        GlideHelper.loadImage(mContext, recom.getPicture(), logoView);
        String name;
        // The constant is on the left, so a null AppApplication.textFont falls through to getFname
        // instead of throwing.
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            name = recom.getName();
        } else {
            name = recom.getFname();
        }
        // setGone shows the icon only when getIsV() is exactly "y". Any other value, including
        // null, makes it GONE.
        holder.setText(R.id.tv_name_site_recom, name)
                .setGone(R.id.iv_icon_v, "y".equals(recom.getIsV()));

        if (showSummary)
            holder.setText(R.id.tv_summary_site_recom, recom.getSummary());

        // 0：地方 1：华媒 2：侨乡 3：中新产品
        final int type;
        // Maps the type string to the category index shared by findEntity, saveByType and the
        // loader switch below; for example, "qx" gives 2. The value is final so the click listener
        // can capture it.
        if ("df".equals(recom.getType())) {
            type = 0;
        } else if ("hm".equals(recom.getType())) {
            type = 1;
        } else if ("qx".equals(recom.getType())) {
            type = 2;
        } else if ("zxcp".equals(recom.getType())) {
            type = 3;
        } else {
            // An unknown type clears the listener, so a recycled row does not keep the previous
            // item's handler. The button's text and colors are left as they were.
            holder.getView(R.id.tv_dy_site_recom).setOnClickListener(null);
            return;
        }


        //判断当前页面是否订阅
        boolean isSubscribe = SubscribeDataManager.getInstance().isSubscribed(recom.getCname());
        if (isSubscribe) {
            holder.setText(R.id.tv_dy_site_recom, mContext.getResources().getString(R.string.cancel_dy))
                    .setTextColor(R.id.tv_dy_site_recom, mContext.getResources().getColor(R.color.color_626262))
                    .setBackgroundRes(R.id.tv_dy_site_recom, R.drawable.bg_detail_dy_shape_grey);
        } else {
            holder.setText(R.id.tv_dy_site_recom, mContext.getResources().getString(R.string.tosubscribeto))
                    .setTextColor(R.id.tv_dy_site_recom, mContext.getResources().getColor(R.color.white))
                    .setBackgroundRes(R.id.tv_dy_site_recom, R.drawable.bg_detail_dy_shape_red);
        }
        holder.getView(R.id.tv_dy_site_recom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read again at click time instead of reusing the value from binding, because the
                // subscription may have changed since the row was bound.
                final boolean isSubscribe = SubscribeDataManager.getInstance().isSubscribed(recom.getCname());

                // Null means this category's list is not cached yet, so it is fetched first.
                // Otherwise the toggle happens at once.
                final SubscribeEntity subscribeEntity = SubscribeDataManager.getInstance().findEntity(recom.getCname(), type);
                if (subscribeEntity == null) {
                    //数据加载
                    final LoadingDialog dialog = new LoadingDialog.Builder(mContext)
                            .setCancelable(false)
                            .create();
                    // The dialog is not cancelable, so the user cannot click again until onSuccess
                    // or onError closes it.
                    dialog.show();
                    CallBack<List<SubscribeEntity>> callback = new CallBack<List<SubscribeEntity>>() {
                        @Override
                        public void onSuccess(List<SubscribeEntity> data) {
                            dialog.cancel();
                            // The whole category list is cached, so the next click on any row of
                            // this category finds its entity through findEntity without a request.
                            SubscribeDataManager.getInstance().saveByType(data, type);
                            SubscribeEntity enties = null;
                            // Takes the first entry whose cname matches. If none matches, the
                            // dialog closes, the list stays cached and nothing is toggled.
                            for (SubscribeEntity enty : data) {
                                if (recom.getCname().equals(enty.getCname())) {
                                    enties = enty;
                                    break;
                                }
                            }
                            if (enties != null) {
                                // Passes the state read before the request, not a fresh one.
                                toggleSubscription(recom, isSubscribe, enties, type, holder);
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            dialog.cancel();
                            ToastUtils.show(e.getMessage());
                        }
                    };
                    // Picks the loader by category index. The default case is never reached,
                    // because bindItem returns before setting a listener for any other type.
                    switch (type) {
                        case 0:
                            new GetAreaNamesApi(mContext).loadAreaNames(callback);
                            break;
                        case 1:
                            new GetOsMdchannelList(mContext).loadSubscribeList(callback);
                            break;
                        case 2:
                            new GetQiaoxNames(mContext).loadQiaoxNames(callback);
                            break;
                        case 3:
                            new GetCnsProductNames(mContext).getCnsProductNames(callback);
                            break;
                        default:
                            break;
                    }
                } else {
                    toggleSubscription(recom, isSubscribe, subscribeEntity, type, holder);
                }
            }
        });
    }

    /**
     * Applies the toggle to SubscribeDataManager and shows a toast. It then restyles this row's
     * button directly on the holder, without notifying the adapter, and posts an event on the
     * default EventBus.
     */
    private void toggleSubscription(ZdRecomEntity recom, boolean isSubscribe, SubscribeEntity enty, final int type, BaseViewHolder holder) {
        //主页无法取消订阅
        SubscribeEntity entity = SubscribeDataManager.getInstance().getHomeEntity();
        // The home entry is neither unsubscribed nor subscribed here. The isEmpty check also stops
        // an empty or null home cname from matching.
        if (!TextUtils.isEmpty(entity.getCname()) && entity.getCname().equals(recom.getCname())) {
            ToastUtils.showSubscribeToast(mContext, 2);
        } else {
            // Uses the caller's isSubscribe, which may have been read before a network request.
            if (isSubscribe) {//已订阅
                //取消订阅
                SubscribeDataManager.getInstance().unsubscribe(enty);
                ToastUtils.showSubscribeToast(mContext, 1);
                holder.setText(R.id.tv_dy_site_recom, mContext.getResources().getString(R.string.tosubscribeto))
                        .setTextColor(R.id.tv_dy_site_recom, mContext.getResources().getColor(R.color.white))
                        .setBackgroundRes(R.id.tv_dy_site_recom, R.drawable.bg_detail_dy_shape_red);
                // The unsubscribe branch uses the two-argument CancelDingYueEvent constructor with
                // false; the subscribe branch uses the one-argument one.
                EventBus.getDefault().post(new CancelDingYueEvent(null, false));
            } else {
                //订阅
                SubscribeDataManager.getInstance().subscribe(enty);
                ToastUtils.showSubscribeToast(mContext, 0);
                holder.setText(R.id.tv_dy_site_recom, mContext.getResources().getString(R.string.cancel_dy))
                        .setTextColor(R.id.tv_dy_site_recom, mContext.getResources().getColor(R.color.color_626262))
                        .setBackgroundRes(R.id.tv_dy_site_recom, R.drawable.bg_detail_dy_shape_grey);
                EventBus.getDefault().post(new CancelDingYueEvent(null));

            }
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // Repaints the button whenever a row is attached, so a subscription changed on another
        // screen shows without a full rebind.
        super.onViewAttachedToWindow(holder);

        // Converts the adapter position to a data index. With one header, adapter position 3 maps
        // to item 2, and the header row itself gives -1 and returns.
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (position < 0) {
            return;
        }
        ZdRecomEntity recom = getItem(position);
        // getItem gives null for positions outside the data list, such as footer rows.
        if (recom == null) {
            return;
        }
        //判断当前页面是否订阅
        boolean isSubscribe = SubscribeDataManager.getInstance().isSubscribed(recom.getCname());
        if (isSubscribe) {
            holder.setText(R.id.tv_dy_site_recom, mContext.getResources().getString(R.string.cancel_dy))
                    .setTextColor(R.id.tv_dy_site_recom, mContext.getResources().getColor(R.color.color_626262))
                    .setBackgroundRes(R.id.tv_dy_site_recom, R.drawable.bg_detail_dy_shape_grey);
        } else {
            holder.setText(R.id.tv_dy_site_recom, mContext.getResources().getString(R.string.tosubscribeto))
                    .setTextColor(R.id.tv_dy_site_recom, mContext.getResources().getColor(R.color.white))
                    .setBackgroundRes(R.id.tv_dy_site_recom, R.drawable.bg_detail_dy_shape_red);
        }
    }
}
