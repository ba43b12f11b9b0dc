/*
 * Binds one news entity to a large-picture list row: title with read or unread style, publish
 * time, picture-count badge, cropped rounded image, title-style logo, source and hashtag. convert
 * casts the item and hands it to bindView, which uses the bindTitle, bindLogo, bindHmLink and
 * bindHashtag helpers and the activity inherited from BaseNewsItemProvider. Each optional view is
 * set either shown or hidden on every bind, so a recycled row keeps nothing from its previous
 * item.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.api.entity.NewsListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

/**
 * 头图咨询
 */
public class LargePicNewsItemProvider extends BaseNewsItemProvider {
    /**
     * Built once per provider and reused for every image load. CenterCrop runs before
     * RoundedCorners(10), so the 10-pixel corners are cut on the final cropped bounds.
     */
    private RequestOptions requestOptions;

    public LargePicNewsItemProvider(Activity context, String listType) {
        super(context, listType);
        requestOptions = RequestOptions.placeholderOf(R.drawable.placehold16_9)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(10)));
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        // The cast assumes only NewsListEntity items reach this provider; any other type throws
        // ClassCastException.
        NewsListEntity entity = (NewsListEntity) item;
        bindView(helper, entity, position);
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_large_pic_image;
    }

    @Override
    public int viewType() {
        // Must differ from the other providers' view types so the multi-type adapter sends
        // matching items here.
        return 5;
    }

    public void bindView(BaseViewHolder helper, final NewsListEntity entity, int position) {
        TimeUtil.formatReadCount(entity.getReadCount());
        String pubTime = entity.getPubtime();
        ImageView imageView = helper.getView(R.id.large_pic_image);
        bindTitle(helper, entity, R.id.large_pic_title);
        ChangeSizeTextview changeSizeTextview = helper.getView(R.id.large_pic_title);
        if (ReadRecordUtil.isRead(entity.getId())) {
            // Both read states assign a style because holders are reused. API 23 added
            // setTextAppearance(int); older versions need the Context overload.
            if (Build.VERSION.SDK_INT >= 23) {
                changeSizeTextview.setTextAppearance(R.style.ListTitleRead);
            } else {
                changeSizeTextview.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                changeSizeTextview.setTextAppearance(R.style.ListTitleNormal);
            } else {
                changeSizeTextview.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }
        // Null, empty or the literal text "null" all hide the time view; setGone(id, true) shows
        // it.
        if (pubTime != null && !"".equals(pubTime) && !"null".equals(pubTime)) {
            helper.setText(R.id.info_time, TimeUtil.formatTime(pubTime)).setGone(R.id.info_time, true);
        } else {
            helper.setGone(R.id.info_time, false);
        }

        // After these checks the count must be a decimal integer string, or parseInt throws
        // NumberFormatException. Null, empty or "0" hide the badge. Example: "5" is shown as " 5"
        // with a leading space, while "12" is shown unchanged.
        if (entity.getPicCount() != null && !"".equals(entity.getPicCount()) && !"0".equals(entity.getPicCount())) {
            if (Integer.parseInt(entity.getPicCount()) >= 10) {
                helper.setText(R.id.pic_picCount, entity.getPicCount());
            } else {
                helper.setText(R.id.pic_picCount, " " + entity.getPicCount());
            }
            helper.setGone(R.id.pic_picCount, true);
        } else {
            helper.setGone(R.id.pic_picCount, false);
        }
        GlideHelper.loadImage(activity, entity.getPicture(), requestOptions, imageView);

        bindLogo(helper.getView(R.id.info_titleStyle), entity.getTitleStyle());
        bindHmLink(helper, entity, R.id.info_hm_type, R.id.info_source);
        // Runs after bindHmLink, so when a source exists its text and visibility are the last ones
        // written to info_source.
        if (entity.getSource() != null && !"".equals(entity.getSource())) {
            helper.setText(R.id.info_source, entity.getSource()).setGone(R.id.info_source, true);
        } else {
            helper.setGone(R.id.info_source, false);
        }
        bindHashtag(helper.getView(R.id.eventInfo), entity.getEventInfo());
    }

}
