/*
 * Binds a large picture-set row of a special list. convert passes the row to bindLargePic, which
 * fills the picture count, logo, time, source and title from the row's child entity, styles the
 * title by read state and loads the cover picture. Unlike the large-image row, it adds the count
 * and calls bindTitle after setting the plain title.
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
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.LogoUtils;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

public class SpecialLargePicItemProvider extends SpecialBaseNewsItemProvider {

    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity item, int position) {
        bindLargePic(helper, item, position);
    }

    private Activity activity;

    public SpecialLargePicItemProvider(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    public void bindLargePic(BaseViewHolder holder, NewsSpecialParentListEntity parentListEntity, final int position) {

        final NewsSpecialChildLisEntity newsSpecialChildListBean = parentListEntity.getNewsSpecialChildListBean();
        // The count is written only when it is present and non-blank after trimming, and the
        // trimmed value must parse as an integer or parseInt throws NumberFormatException. Counts
        // below 10 get a leading space, so "7" becomes " 7" while "12" stays "12". When the count
        // is absent, the text is left unchanged.
        if (newsSpecialChildListBean.getPicCount() != null && !StringUtil.isEmptyOrNull(newsSpecialChildListBean.getPicCount().trim())) {
            if (Integer.parseInt(newsSpecialChildListBean.getPicCount().trim()) >= 10) {
                holder.setText(R.id.pic_picCount, newsSpecialChildListBean.getPicCount());
            } else {
                holder.setText(R.id.pic_picCount, " " + newsSpecialChildListBean.getPicCount());
            }
        }

        ImageView titleStylr = holder.getView(R.id.info_titleStyle);
        String titleStylrStr = newsSpecialChildListBean.getTitleStyle();
        loadLogo(titleStylr, titleStylrStr);

        // The time goes through TimeUtil.formatTime only when present; an empty or null time
        // removes the view.
        String time = newsSpecialChildListBean.getPubtime();
        if (!StringUtil.isEmptyOrNull(time)) {
            time = TimeUtil.formatTime(time);
            holder.setText(R.id.info_time, time);
            holder.setGone(R.id.info_time, true);
        } else {
            holder.setGone(R.id.info_time, false);
        }

        String info_source = newsSpecialChildListBean.getSource();
        if (StringUtil.isEmptyOrNull(info_source)) {
            holder.setGone(R.id.info_source, false);
        } else {
            holder.setText(R.id.info_source, info_source);
            holder.setGone(R.id.info_source, true);
        }

        // The plain title is set first, and bindTitle then overwrites it with its plain or spanned
        // text, so bindTitle's output is what stays.
        String title = newsSpecialChildListBean.getTitle();
        if (!StringUtil.isEmptyOrNull(title)) {
            holder.setText(R.id.large_pic_title, title);
            holder.setGone(R.id.large_pic_title, true);
        } else {
            holder.setGone(R.id.large_pic_title, false);
        }

        bindTitle(holder, newsSpecialChildListBean, R.id.large_pic_title);

        ChangeSizeTextview textView = holder.getView(R.id.large_pic_title);

        //是否是已读状态
        if (ReadRecordUtil.isRead(newsSpecialChildListBean.getId())) {
            if (Build.VERSION.SDK_INT >= 23) {
                textView.setTextAppearance(R.style.ListTitleRead);
            } else {
                textView.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                textView.setTextAppearance(R.style.ListTitleNormal);
            } else {
                textView.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }

        // The cover shows placehold16_9 while Glide loads the picture.
        ImageView imageView = holder.getView(R.id.large_pic_image);
        GlideHelper.loadImage(activity, newsSpecialChildListBean.getPicture(), R.drawable.placehold16_9, imageView);
    }

    /**
     * Shows a logo from LogoUtils when it yields a drawable, and otherwise loads the value through
     * Glide with placehold3_2. An empty or null value hides the view.
     */
    public void loadLogo(ImageView imageView, String logo) {
        if (!StringUtil.isEmptyOrNull(logo)) {
            imageView.setVisibility(View.VISIBLE);
            Drawable drawable = LogoUtils.getLogoDrawable(activity,logo);
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else {
                GlideHelper.loadImage(activity, logo, R.drawable.placehold3_2, imageView);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_large_pic_image;
    }
}
