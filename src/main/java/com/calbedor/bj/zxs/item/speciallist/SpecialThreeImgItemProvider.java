/*
 * Binds one special-topic list row that shows a headline above three pictures. For each row,
 * convert takes the child entity out of the parent wrapper, and bindNewsItem then fills the
 * badges, the title-style icon, the time, the source, the title, the read-state style and the
 * images. Every optional view is set either visible or gone on every bind, because a reused holder
 * would otherwise keep the previous row's state.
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

public class SpecialThreeImgItemProvider extends SpecialBaseNewsItemProvider {

    /**
     * Rounds only the left corners (radius 10, margin 0). The right-hand options round only the
     * right corners, and the middle image is not rounded, so the three pictures form one strip
     * with rounded outer ends.
     */
    private RequestOptions leftCornerOptions = RequestOptions.placeholderOf(R.drawable.placehold3_2).transform(new RoundedCornersTransformation( 10, 0, RoundedCornersTransformation.CornerType.LEFT));
    private RequestOptions rightCornerOptions = RequestOptions.placeholderOf(R.drawable.placehold3_2).transform(new RoundedCornersTransformation( 10, 0, RoundedCornersTransformation.CornerType.RIGHT));
    /**
     * This is the same Activity that is passed to the superclass. It is used only as the Glide
     * context when a title style has to be loaded as an image.
     */
    private Activity ownerActivity;

    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity data, int position) {
        NewsSpecialParentListEntity entity = (NewsSpecialParentListEntity) data;
        // The row position is passed on as bindNewsItem's animationId argument.
        bindNewsItem(helper, entity, position);
    }

    public SpecialThreeImgItemProvider(Activity activity) {
        super(activity);
        ownerActivity = activity;
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_three_images;
    }

    @Override
    public int viewType() {
        // View type 2 picks this provider. The two-picture provider uses 3, and RecyclerView only
        // reuses a holder for the same view type, so the two layouts never swap holders.
        return 2;
    }

    public void bindNewsItem(BaseViewHolder helper, NewsSpecialParentListEntity articleListEntity, int animationId) {
        NewsSpecialChildLisEntity articleEntity = articleListEntity.getNewsSpecialChildListBean();

        // 图集显示图片数量
        if ("pic".equals(articleEntity.getClassify())){
            // The count is checked for null before trim() is called on it. A count that is not an
            // integer after trimming makes parseInt throw NumberFormatException, and nothing here
            // catches it.
            if (articleEntity.getPicCount() != null && !StringUtil.isEmptyOrNull(articleEntity.getPicCount().trim())){
                int i = Integer.parseInt(articleEntity.getPicCount().trim());
                // Counts below 10 get one leading space, so "7" is shown as " 7" and "12" as "12".
                // The untrimmed string is what is displayed.
                if (i >= 10) {
                    helper.setText(R.id.imgs_picCount, articleEntity.getPicCount());
                } else {
                    helper.setText(R.id.imgs_picCount, " " + articleEntity.getPicCount());
                }
                helper.setGone(R.id.imgs_picCount, true);
            } else {
                helper.setGone(R.id.imgs_picCount, false);
            }
        } else {
            helper.setGone(R.id.imgs_picCount, false);
        }
        // 判断是否显示直播角标：
        if ("zb".equals(articleEntity.getClassify())){
            helper.setGone(R.id.images_zb, true);
        } else {
            helper.setGone(R.id.images_zb, false);
        }
        bindTitleStyle((ImageView) helper.getView(R.id.info_titleStyle), articleEntity.getTitleStyle());

        String publishDate = articleEntity.getPubtime();
        // An empty or null pubtime hides the time view instead of leaving it blank.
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
            helper.setText(R.id.images_title, title);
            helper.setGone(R.id.images_title, true);
        } else {
            helper.setGone(R.id.images_title, false);
        }

        bindTitle(helper, articleEntity, R.id.images_title);

        //已读未读
        ChangeSizeTextview changeSizeTextview = helper.getView(R.id.images_title);
        // The read state is looked up by article id. Both branches set a style so that a reused
        // holder never keeps the last row's look. The one-argument setTextAppearance exists only
        // from API 23, so older releases use the overload that takes a Context.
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

        //显示三张图
        ImageView imageView1 = helper.getView(R.id.item_image_0);
        ImageView imageView2 = helper.getView(R.id.item_image_1);
        ImageView imageView3 = helper.getView(R.id.item_image_2);
        GlideHelper.loadImage(activity,articleEntity.getAppPic1(),leftCornerOptions,imageView1);
        // The middle image takes a plain placeholder resource id instead of a corner option.
        GlideHelper.loadImage(activity, articleEntity.getAppPic2(), R.drawable.placehold3_2,imageView2);
        GlideHelper.loadImage(activity,articleEntity.getAppPic3(),rightCornerOptions,imageView3);

    }
    /**
     * 获取标题是否需要显示个性标识
     */
    public void bindTitleStyle(ImageView imageView, String titleStyle){
        // A null or empty style hides the icon. Otherwise the string is first tried as a bundled
        // logo through LogoUtils. If that returns null, the same string goes to GlideHelper as an
        // image source, with placehold3_2 shown while it loads.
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
