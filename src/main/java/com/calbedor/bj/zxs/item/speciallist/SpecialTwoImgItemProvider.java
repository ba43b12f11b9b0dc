/*
 * Binds one special-topic list row with a headline above two pictures. It follows the same steps
 * as the three-picture row but uses its own two_ view ids. convert takes the child entity out of
 * the parent wrapper, and bindNewsItem sets each optional view visible or gone on every call,
 * because a recycled holder keeps the last row's state.
 */
package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.NewsSpecialParentListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.LogoUtils;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SpecialTwoImgItemProvider extends SpecialBaseNewsItemProvider {

    /**
     * The left picture rounds only its left corners and the right picture only its right ones
     * (radius 10, margin 0), so the pair looks like one rounded strip.
     */
    private RequestOptions leftCornerOptions = RequestOptions.placeholderOf(R.drawable.placehold3_2).transform(new RoundedCornersTransformation( 10, 0, RoundedCornersTransformation.CornerType.LEFT));
    private RequestOptions rightCornerOptions = RequestOptions.placeholderOf(R.drawable.placehold3_2).transform(new RoundedCornersTransformation( 10, 0, RoundedCornersTransformation.CornerType.RIGHT));
    /**
     * This is the Activity given to the constructor, kept here only as the Glide context for a
     * title style that is loaded as an image.
     */
    private Activity ownerActivity;

    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity data, int position) {
        NewsSpecialParentListEntity entity = (NewsSpecialParentListEntity) data;
        // The position passed to convert becomes the animationId argument.
        bindNewsItem(helper, entity, position);
    }

    public SpecialTwoImgItemProvider(Activity activity) {
        super(activity);
        ownerActivity = activity;
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_two_images;
    }

    @Override
    public int viewType() {
        // View type 3 keeps these holders apart from the three-picture rows, which use view type
        // 2.
        return 3;
    }

    public void bindNewsItem(BaseViewHolder helper, NewsSpecialParentListEntity articleListEntity, int animationId) {
        NewsSpecialChildLisEntity articleEntity = articleListEntity.getNewsSpecialChildListBean();

        // 图集显示图片数量
        if ("pic".equals(articleEntity.getClassify())){
            // The null check comes before trim(). If the trimmed count is not numeric, parseInt
            // throws NumberFormatException, and it is not caught here.
            if (articleEntity.getPicCount() != null && !StringUtil.isEmptyOrNull(articleEntity.getPicCount().trim())){
                int i = Integer.parseInt(articleEntity.getPicCount().trim());
                // A single-digit count such as "5" is shown as " 5"; "10" and above are shown
                // unchanged. The displayed string is the untrimmed one.
                if (i >= 10) {
                    helper.setText(R.id.two_img_picCount, articleEntity.getPicCount());
                } else {
                    helper.setText(R.id.two_img_picCount, " " + articleEntity.getPicCount());
                }
                helper.setGone(R.id.two_img_picCount, true);
            } else {
                helper.setGone(R.id.two_img_picCount, false);
            }
        } else {
            helper.setGone(R.id.two_img_picCount, false);
        }
        // 判断是否显示直播角标：
        if ("zb".equals(articleEntity.getClassify())){
            helper.setGone(R.id.two_images_zb, true);
        } else {
            helper.setGone(R.id.two_images_zb, false);
        }
        bindTitleStyle((ImageView) helper.getView(R.id.info_titleStyle), articleEntity.getTitleStyle());

        String publishDate = articleEntity.getPubtime();
        // TimeUtil formats the raw pubtime string only when it is present; otherwise the time view
        // is hidden.
        if (!StringUtil.isEmptyOrNull(publishDate)) {
            helper.setText(R.id.info_time, TimeUtil.formatTime(publishDate));
            helper.setGone(R.id.info_time, true);
        } else {
            helper.setGone(R.id.info_time, false);
        }

        String newsSource = articleEntity.getSource();
        if (StringUtil.isEmptyOrNull(newsSource)) {
            helper.setGone(R.id.info_source, false);
        } else {
            helper.setText(R.id.info_source, newsSource);
            helper.setGone(R.id.info_source, true);
        }

        //显示title
        String title = articleEntity.getTitle();
        if (!StringUtil.isEmptyOrNull(title)) {
            helper.setText(R.id.two_images_title, title);
            helper.setGone(R.id.two_images_title, true);
        } else {
            helper.setGone(R.id.two_images_title, false);
        }

        bindTitle(helper, articleEntity, R.id.two_images_title);

        //已读未读
        ChangeSizeTextview changeSizeTextview = helper.getView(R.id.two_images_title);
        // Both the read branch and the unread branch apply a style, so a recycled title never
        // keeps the earlier row's state. API 23 and later use the one-argument setTextAppearance;
        // below that, the overload that takes a Context is needed.
        if (ReadRecordUtil.isRead(articleEntity.getId())) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                changeSizeTextview.setTextAppearance(R.style.ListTitleRead);
            }else {
                changeSizeTextview.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                changeSizeTextview.setTextAppearance(R.style.ListTitleNormal);
            } else {
                changeSizeTextview.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }

        //显示两张图
        ImageView imageView1 = helper.getView(R.id.two_item_image_0);
        ImageView imageView2 = helper.getView(R.id.two_item_image_1);
        // Each picture slot falls back to placehold3_2 through its corner options while loading.
        GlideHelper.loadImage(activity,articleEntity.getAppPic1(),leftCornerOptions,imageView1);
        GlideHelper.loadImage(activity,articleEntity.getAppPic2(),rightCornerOptions,imageView2);

    }
    /**
     * 获取标题是否需要显示个性标识
     */
    public void bindTitleStyle(ImageView imageView, String titleStyle){
        // A null or empty style hides the icon. Otherwise LogoUtils is tried first. A null
        // drawable means the string is loaded through GlideHelper instead, with placehold3_2 shown
        // until the image arrives.
        if (!StringUtil.isEmptyOrNull(titleStyle)) {
            imageView.setVisibility(View.VISIBLE);
            Drawable drawable = LogoUtils.getLogoDrawable(activity, titleStyle);
            if (drawable != null){
                imageView.setImageDrawable(drawable);
            }else {
                GlideHelper.loadImage(ownerActivity, titleStyle, R.drawable.placehold3_2,imageView);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
