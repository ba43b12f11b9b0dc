/*
 * Binds one entry's child record into a text-only row. The row shows the title-style icon,
 * formatted publish time, source, and the title with read or unread styling. The adapter calls
 * convert, which passes the parent entity to bindTextItem. That method reads the child record and
 * first calls setTitleStyleImage. Each optional view is explicitly shown or hidden on every bind
 * because the holder's views are reused.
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

public class SpecialTextItemProvider extends SpecialBaseNewsItemProvider {

    /**
     * Holds the constructor's activity as the Glide context used by setTitleStyleImage.
     */
    private Activity hostActivity;

    /**
     * Adapter entry point for this view type; it only delegates to bindTextItem.
     */
    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity data, int position) {
        NewsSpecialParentListEntity item = (NewsSpecialParentListEntity) data;
        bindTextItem(helper, item, position);
    }

    public SpecialTextItemProvider(Activity activity) {
        super(activity);
        hostActivity = activity;
    }

    //绑定新闻 item 文字数据
    public void bindTextItem(BaseViewHolder helper, NewsSpecialParentListEntity realEntity, int position) {
        // Every field comes from the child record, so an entry bound here must carry one or the
        // next line fails.
        NewsSpecialChildLisEntity entity = realEntity.getNewsSpecialChildListBean();
        setTitleStyleImage((ImageView) helper.getView(R.id.info_titleStyle), entity.getTitleStyle());
        String sPubtime = entity.getPubtime();
        // setGone(id, true) makes the view visible and false hides it as GONE, so empty fields
        // take no space.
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
            helper.setText(R.id.text_title, sTitle);
            helper.setGone(R.id.text_title, true);
        } else {
            helper.setGone(R.id.text_title, false);
        }
        // Runs after the plain title text is set; the text appearance applied below comes after
        // it.
        bindTitle(helper, entity, R.id.text_title);
        ChangeSizeTextview textview = helper.getView(R.id.text_title);
        // Read entries get ListTitleRead and others get ListTitleNormal. The style is reapplied on
        // every bind so a reused row loses the earlier entry's look. The one-argument
        // setTextAppearance exists from API 23, and older levels pass the context.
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
    }

    /**
     * 用于设置列表主标题类型的图标
     */
    public void setTitleStyleImage(ImageView iv, String titleStyle) {
        // A LogoUtils drawable for the key is used when one exists; otherwise the string itself is
        // passed to GlideHelper as the image source. An empty or null titleStyle hides the icon.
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
     * Type 0 routes plain text entries to this provider.
     */
    @Override
    public int viewType() {
        return 0;
    }


    /**
     * The layout must contain every id looked up in bindTextItem.
     */
    @Override
    public int layout() {
        return R.layout.item_news_list_text;
    }
}
