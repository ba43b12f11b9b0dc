/*
 * Binds a large-picture row in the news list. It styles the title by read state and shows the time
 * and source only when present. It loads the picture center-cropped with rounded corners over the
 * placehold3_2 drawable. The base-class helpers add the title-style logo, hm link and hashtag.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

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
 * View type 17, bound into the item_news_list_large_5_2 layout. It reads the same view ids as the
 * large-ad row.
 */
public class LargePicM4NewsItemProvider extends BaseNewsItemProvider {
    @Override
    public int viewType() {
        return 17;
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_large_5_2;
    }

    public LargePicM4NewsItemProvider(Activity activity, String columnId) {
        super(activity, columnId);
    }

    /**
     * A single options object is reused for every bind. The crop is applied first, then 10 px
     * rounded corners, over the placehold3_2 placeholder.
     */
    private RequestOptions imageOptions = RequestOptions.placeholderOf(R.drawable.placehold3_2)
            .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)));

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        NewsListEntity item = (NewsListEntity) data;
        bindLargePicM4Item(helper, item, position);
    }

    /**
     * 内容列表-大图
     */
    public void bindLargePicM4Item(BaseViewHolder helper, NewsListEntity item, int position) {
        String pubTime = item.getPubtime();
        ImageView infoIvContent = helper.getView(R.id.large_ad_image);
        bindTitle(helper, item, R.id.large_ad_title);
        ChangeSizeTextview title = helper.getView(R.id.large_ad_title);
        // The read style is chosen from ReadRecordUtil on each bind, because recycled views keep
        // their last appearance. The API 23 check selects the setTextAppearance overload.
        if (ReadRecordUtil.isRead(item.getId())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                title.setTextAppearance(R.style.ListTitleRead);
            } else {
                title.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                title.setTextAppearance(R.style.ListTitleNormal);
            } else {
                title.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }
        // A pubtime of null, "" or "null" hides info_time. Any other value is formatted by
        // TimeUtil and shown.
        if (pubTime == null || "".equals(pubTime) || "null".equals(pubTime)) {
            helper.setGone(R.id.info_time, false);
        } else {
            helper.setText(R.id.info_time, TimeUtil.formatTime(pubTime)).setGone(R.id.info_time, true);
        }
        GlideHelper.loadImage(activity, item.getPicture(), imageOptions, infoIvContent);
        ImageView ivStyle = helper.getView(R.id.info_titleStyle);
        bindLogo(ivStyle, item.getTitleStyle());
        // bindHmLink runs first, and the source check below then sets info_source visible or GONE.
        bindHmLink(helper, item, R.id.info_hm_type, R.id.info_source);
        if (item.getSource() == null || "".equals(item.getSource())) {
            helper.setGone(R.id.info_source, false);
        } else {
            helper.setText(R.id.info_source, item.getSource()).setGone(R.id.info_source, true);
        }
        TextView tvTopic = helper.getView(R.id.eventInfo);
        bindHashtag(tvTopic, item.getEventInfo());
    }
}
