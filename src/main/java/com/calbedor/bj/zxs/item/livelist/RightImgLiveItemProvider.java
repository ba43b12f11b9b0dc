/*
 * Binds a live-list row with a side image. It sizes the image from ScreenUtil, applies the read or
 * unread title style, and shows a formatted publish time when one is present. It then loads the
 * collect picture and sets a status badge. convert casts the item to LiveListEntity and delegates
 * to bindItem.
 */
package com.calbedor.bj.zxs.item.livelist;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.api.entity.LiveListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

/**
 * 直播列表右侧图片样式
 */


public class RightImgLiveItemProvider extends BaseItemProvider {


    @Override
    public int layout() {
        return R.layout.item_news_list_right_image;
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        LiveListEntity entity = (LiveListEntity) data;
        bindItem(helper, entity, position);
    }

    public void bindItem(BaseViewHolder holder, LiveListEntity item, int position) {
        ImageView imageView = holder.getView(R.id.left_image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Width and height are reset on every bind from ScreenUtil values rather than taken from
        // the layout, so every row's image gets the same size.
        params.width = ScreenUtil.getItemWidth();
        params.height = ScreenUtil.getDoubleItemWidth();
        imageView.setLayoutParams(params);

        // The title is set as plain text, with no search highlighting. The style applied below
        // changes only its appearance.
        holder.setText(R.id.left_title, item.title);
        ChangeSizeTextview tvTitle = (ChangeSizeTextview) holder.getView(R.id.left_title);
        // Read state is keyed by item id. setTextAppearance(int) needs API 23, so older devices
        // use the Context overload.
        if (ReadRecordUtil.isRead(item.getId())) {
            if (Build.VERSION.SDK_INT >= 23) {
                tvTitle.setTextAppearance(R.style.ListTitleRead);
            } else {
                tvTitle.setTextAppearance(mContext, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                tvTitle.setTextAppearance(R.style.ListTitleNormal);
            } else {
                tvTitle.setTextAppearance(mContext, R.style.ListTitleNormal);
            }
        }

        String pubtime = item.getPubtime();
        // The time view is removed from layout when pubtime is null or empty, and shown with the
        // formatted time otherwise.
        if (!TextUtils.isEmpty(pubtime)) {
            holder
                    .setText(R.id.info_time, TimeUtil.formatTime(pubtime))
                    .setGone(R.id.info_time, true);
        } else {
            holder.setGone(R.id.info_time, false);
        }
        // The image comes from collectPic, not the picture field the common live row uses, with a
        // placeholder drawable while loading.
        GlideHelper.loadImage(mContext, item.collectPic, R.drawable.placehold3_2, imageView);

        // The status view is shown for known statuses only. The chain below picks its drawable by status.
        // Review and preview use the plain drawable only when language is LANG_SIMPLIFIED, and the
        // _f variant otherwise.
        holder.setGone(R.id.info_titleStyle, true);

        if (AppConstant.LIVE_STATUS_LIVING.equals(item.status)) {
            //图标显示--直播
            holder.setImageDrawable(R.id.info_titleStyle, mContext.getResources().getDrawable(R.drawable.relate_live));
        } else if (AppConstant.LIVE_STATUS_REVIEW.equals(item.status)) {
            //图标显示--回顾
            holder.setImageDrawable(R.id.info_titleStyle, AppConstant.jianLanguage.equals(AppApplication.textFont)
                    ? mContext.getResources().getDrawable(R.drawable.relate_review) : mContext.getResources().getDrawable(R.drawable.relate_review_f));
        } else if (AppConstant.LIVE_STATUS_PREVIEW.equals(item.status)) {
            //图标显示--预览
            holder.setImageDrawable(R.id.info_titleStyle, AppConstant.jianLanguage.equals(AppApplication.textFont)
                    ? mContext.getResources().getDrawable(R.drawable.relate_preview) : mContext.getResources().getDrawable(R.drawable.relate_preview_f));
        } else {
            holder.setGone(R.id.info_titleStyle, false);
        }
    }
}
