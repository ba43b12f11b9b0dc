/*
 * Binds one entry's child record into the large-image layout: a title-style icon, the formatted
 * publish time, the source, the title with read or unread styling, a cover image and a set of
 * status badges. The adapter calls convert, which hands the parent entity to bindLargeZbItem. That
 * method reads every value from getNewsSpecialChildListBean and starts by calling
 * setTitleStyleImage. Each optional view is explicitly shown or hidden on every bind, because the
 * holder's views are reused across entries and would otherwise keep the previous entry's state.
 */
package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.NewsSpecialParentListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.LogoUtils;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

public class SpecialLargeZbItemProvider extends SpecialBaseNewsItemProvider {

    /**
     * Holds the activity passed to the constructor; setTitleStyleImage uses it as the Glide
     * context when a title-style icon has to be loaded remotely.
     */
    private Activity hostActivity;

    /**
     * Called by the adapter for each entry of this view type; all binding work is delegated to
     * bindLargeZbItem.
     */
    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity data, int position) {
        NewsSpecialParentListEntity item = (NewsSpecialParentListEntity) data;
        bindLargeZbItem(helper, item, position);
    }

    public SpecialLargeZbItemProvider(Activity activity) {
        super(activity);
        hostActivity = activity;
    }

    //绑定新闻 item 大图直播数据
    public void bindLargeZbItem(BaseViewHolder helper, NewsSpecialParentListEntity realEntity, int position) {
        // Every displayed field comes from this child record, so an entry routed to this provider
        // must carry one or the next line fails.
        NewsSpecialChildLisEntity entity = realEntity.getNewsSpecialChildListBean();
        setTitleStyleImage((ImageView) helper.getView(R.id.large_zb_titlestyle), entity.getTitleStyle());
        String sPubtime = entity.getPubtime();
        // In BaseViewHolder.setGone the boolean means visible: true shows the view and false sets
        // it to GONE. The time is shown only for a non-empty pubtime, after TimeUtil.formatTime
        // converts it.
        if (!StringUtil.isEmptyOrNull(sPubtime)) {
            helper.setText(R.id.large_zb_time, TimeUtil.formatTime(sPubtime));

            helper.setGone(R.id.large_zb_time, true);
        } else {
            helper.setGone(R.id.large_zb_time, false);
        }
        String sSource = entity.getSource();
        if (StringUtil.isEmptyOrNull(sSource)) {
            helper.setGone(R.id.large_zb_source, false);
        } else {
            // The three trailing spaces keep a gap between the source text and whatever follows it
            // in the row.
            helper.setText(R.id.large_zb_source, sSource + "   ");
            helper.setGone(R.id.large_zb_source, true);
        }
        String sTitle = entity.getTitle();
        if (!StringUtil.isEmptyOrNull(sTitle)) {
            helper.setText(R.id.large_zb_title, sTitle);
            helper.setGone(R.id.large_zb_title, true);
        } else {
            helper.setGone(R.id.large_zb_title, false);
        }
        // Runs after the plain title text has been set, so it works on an already filled view; the
        // text appearance below is applied after it.
        bindTitle(helper, entity, R.id.large_zb_title);
        ChangeSizeTextview textview = helper.getView(R.id.large_zb_title);
        // Read entries get ListTitleRead and all others get ListTitleNormal. The style is
        // reapplied on every bind so that a reused view never keeps an earlier entry's read state.
        // The one-argument setTextAppearance exists from API 23; older levels need the context
        // overload.
        if (ReadRecordUtil.isRead(entity.getId())) {
            if (Build.VERSION.SDK_INT >= 23) {
                textview.setTextAppearance(R.style.ListTitleRead);
            } else {
                textview.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                textview.setTextAppearance(R.style.ListTitleNormal);
            } else {
                textview.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }
        ImageView image = helper.getView(R.id.large_zb_image);
        // placehold16_5 shows while the picture loads.
        GlideHelper.loadImage(activity, entity.getPicture(), R.drawable.placehold16_5, image);
        // Preview shows only zb_wait, living shows zb_biaoshi_now with zb_now, and review shows
        // zb_biaoshi_history with zb_history. Calling equalsIgnoreCase on the constant means a
        // null status does not throw; null or any other value reaches the last branch, which hides
        // all five views.
        if (AppConstant.LIVE_STATUS_PREVIEW.equalsIgnoreCase(entity.getStatus())) {
            helper.setGone(R.id.zb_biaoshi_now, false);
            helper.setGone(R.id.zb_biaoshi_history, false);
            helper.setGone(R.id.zb_wait, true);
            helper.setGone(R.id.zb_now, false);
            helper.setGone(R.id.zb_history, false);
        } else if (AppConstant.LIVE_STATUS_LIVING.equalsIgnoreCase(entity.getStatus())) {
            helper.setGone(R.id.zb_biaoshi_now, true);
            helper.setGone(R.id.zb_biaoshi_history, false);
            helper.setGone(R.id.zb_wait, false);
            helper.setGone(R.id.zb_now, true);
            helper.setGone(R.id.zb_history, false);
        } else if (AppConstant.LIVE_STATUS_REVIEW.equalsIgnoreCase(entity.getStatus())) {
            helper.setGone(R.id.zb_biaoshi_now, false);
            helper.setGone(R.id.zb_biaoshi_history, true);
            helper.setGone(R.id.zb_wait, false);
            helper.setGone(R.id.zb_now, false);
            helper.setGone(R.id.zb_history, true);
        } else {
            helper.setGone(R.id.zb_biaoshi_now, false);
            helper.setGone(R.id.zb_biaoshi_history, false);
            helper.setGone(R.id.zb_wait, false);
            helper.setGone(R.id.zb_now, false);
            helper.setGone(R.id.zb_history, false);
        }
    }

    /**
     * 用于设置列表主标题类型的图标
     */
    public void setTitleStyleImage(ImageView iv, String titleStyle) {
        // A drawable that LogoUtils finds for the key wins. When LogoUtils returns null, the
        // titleStyle string itself is passed to GlideHelper as the image source, with placehold3_2
        // as the placeholder. An empty or null titleStyle hides the icon entirely.
        if (!StringUtil.isEmptyOrNull(titleStyle)) {
            iv.setVisibility(View.VISIBLE);
            Drawable logo = LogoUtils.getLogoDrawable(activity, titleStyle);
            if (logo != null) {
                iv.setImageDrawable(logo);
            } else {
                GlideHelper.loadImage(hostActivity, titleStyle, R.drawable.placehold3_2, iv);
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * This is the type value the multi-type adapter matches to pick this provider, paired with the
     * layout below.
     */
    @Override
    public int viewType() {
        return 7;
    }


    /**
     * The layout inflated for type 7; it must contain every view id that bindLargeZbItem looks up.
     */
    @Override
    public int layout() {
        return R.layout.item_special_news_list_large_zb;
    }
}
