/*
 * Binds one entry's child record into a row with the title beside a resized image. The adapter
 * calls convert, which passes the parent entity to bindRightImgItem. That method fills the
 * title-style icon, time, source and title with read styling. It then sizes and loads the image
 * and picks the overlays from the classify value: a play button, a marker view, or a picture
 * counter. isAtLeastTen decides how the counter is padded. Every optional view is explicitly shown
 * or hidden on each bind because the holder's views are recycled.
 */
package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.NewsSpecialParentListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.LogoUtils;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

public class SpecialRightImgItemProvider extends SpecialBaseNewsItemProvider {

    /**
     * Holds the constructor's activity; it is the Glide context for remote title-style icons in
     * setTitleStyleImage.
     */
    private Activity hostActivity;

    /**
     * Adapter entry point for this view type; it only forwards to bindRightImgItem.
     */
    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity data, int position) {
        NewsSpecialParentListEntity item = (NewsSpecialParentListEntity) data;
        bindRightImgItem(helper, item, position);
    }

    public SpecialRightImgItemProvider(Activity activity) {
        super(activity);
        hostActivity = activity;
    }

    //绑定新闻 item 右图数据
    public void bindRightImgItem(BaseViewHolder helper, NewsSpecialParentListEntity realEntity, int position) {
        // All fields come from the child record; a missing child would fail on the next line.
        NewsSpecialChildLisEntity entity = realEntity.getNewsSpecialChildListBean();
        setTitleStyleImage((ImageView) helper.getView(R.id.info_titleStyle), entity.getTitleStyle());
        String sPubtime = entity.getPubtime();
        // setGone(id, true) shows the view and false hides it as GONE, so each field is either
        // filled and shown or hidden.
        if (!StringUtil.isEmptyOrNull(sPubtime)) {
            helper.setText(R.id.info_time, TimeUtil.formatTime(sPubtime));

            helper.setGone(R.id.info_time, true);
        } else {
            helper.setGone(R.id.info_time, false);
        }
        String sSource = entity.getSource();
        if (StringUtil.isEmptyOrNull(sSource)) {
            helper.setGone(R.id.info_source, false);
        } else {
            helper.setText(R.id.info_source, sSource);
            helper.setGone(R.id.info_source, true);
        }
        String sTitle = entity.getTitle();
        if (!StringUtil.isEmptyOrNull(sTitle)) {
            helper.setText(R.id.left_title, sTitle);
            helper.setGone(R.id.left_title, true);
        } else {
            helper.setGone(R.id.left_title, false);
        }
        // Runs after the title text has been set; the read or unread text appearance is applied
        // after it, so that style is what the view ends with.
        bindTitle(helper, entity, R.id.left_title);
        ChangeSizeTextview textview = helper.getView(R.id.left_title);
        // The style is reapplied on every bind so that a recycled row does not keep the previous
        // entry's read look. API 23 and above use the one-argument setTextAppearance, and earlier
        // levels pass the context.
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
        ImageView image = helper.getView(R.id.left_image);

        // The image bounds are overwritten from ScreenUtil on every bind, replacing whatever the
        // layout or an earlier bind set, and this happens before the load starts.
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = ScreenUtil.getItemWidth();
        layoutParams.height = ScreenUtil.getDoubleItemWidth();
        image.setLayoutParams(layoutParams);

        GlideHelper.loadImage(activity, entity.getPicture(), R.drawable.placehold3_2, image);
        // Each classify check uses equals on the literal, so a null classify hides all three
        // overlays. Only one literal can match, so at most one overlay is shown.
        if ("sp".equals(entity.getClassify())) {
            helper.setGone(R.id.button_play, true);
        } else {
            helper.setGone(R.id.button_play, false);
        }
        if ("zb".equals(entity.getClassify())) {
            helper.setGone(R.id.left_zhibo, true);
        } else {
            helper.setGone(R.id.left_zhibo, false);
        }
        if ("pic".equals(entity.getClassify())) {
            // A null count becomes an empty string and the count is trimmed, so a missing or blank
            // count hides the counter.
            String picCount = entity.getPicCount() == null ? "" : entity.getPicCount().trim();
            if (!StringUtil.isEmptyOrNull(picCount)) {
                // Counts below 10 get one leading space. For example, "7" is shown as " 7" while
                // "12" is shown unchanged.
                if (isAtLeastTen(picCount)) {
                    helper.setText(R.id.left_picCount, picCount);
                } else {
                    helper.setText(R.id.left_picCount, " " + picCount);
                }
                helper.setGone(R.id.left_picCount, true);
            } else {
                helper.setGone(R.id.left_picCount, false);
            }
        } else {
            helper.setGone(R.id.left_picCount, false);
        }
    }

    /**
     * Returns true when the text does not parse as an int, so such text is shown without padding.
     * For example, "abc" throws NumberFormatException and yields true.
     */
    private static boolean isAtLeastTen(String count) {
        try {
            return Integer.parseInt(count) >= 10;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * 用于设置列表主标题类型的图标
     */
    public void setTitleStyleImage(ImageView iv, String titleStyle) {
        // When titleStyle is non-empty, the LogoUtils drawable is used if one exists; otherwise
        // the string is loaded through GlideHelper as an image source with placehold3_2 as the
        // placeholder. An empty or null titleStyle hides the icon.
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
     * The type value that routes entries to this provider and its layout.
     */
    @Override
    public int viewType() {
        return 1;
    }


    /**
     * The inflated layout must provide every id used in bindRightImgItem.
     */
    @Override
    public int layout() {
        return R.layout.item_special_news_list_right_image;
    }
}
