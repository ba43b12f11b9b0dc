/*
 * Binds a news entity to a large live-stream list row. For "HM_ACTIVITY", "SEARCH_LIST",
 * "ZT_DETAIL" and "zwdetail" lists it shows a static image with the live_img marker and uses the
 * shared title and logo helpers. For other lists, the entity's live status decides two things:
 * whether an inline ListLiveVideoPlayer or a static image is shown, and which status icon, if any,
 * is drawn before the title. Time and source are bound in both paths. tv_start_time is hidden
 * first and shown again only for a preview that has a live date.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;

import com.api.entity.NewsListEntity;
import com.bilibili.magicasakura.manage.SkinCompatResources;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.view.MyImageSpan;
import com.calbedor.bj.zxs.view.videoplayer.ListLiveVideoPlayer;

/**
 * 直播类型咨询
 */
public class LargeZbNewsItemProvider extends BaseNewsItemProvider {

    /**
     * Unlike the picture and video providers, no RequestOptions is cached; each image load builds
     * its own options.
     */
    public LargeZbNewsItemProvider(Activity context, String listType) {
        super(context, listType);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        NewsListEntity entity = (NewsListEntity) item;
        bindView(helper, entity, position);
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_large_zb;
    }

    @Override
    public int viewType() {
        return 7;
    }

    public void bindView(BaseViewHolder helper, final NewsListEntity entity, int position) {
        String pubTime = entity.getPubtime();
        ImageView imageView = helper.getView(R.id.large_zb_image);
        ChangeSizeTextview changeSizeTextview = helper.getView(R.id.large_zb_title);
        // Both read states assign a style so a recycled row is reset. The style is applied before
        // the title text is written below.
        if (ReadRecordUtil.isRead(entity.getId())) {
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
        // Null, empty or the text "null" hide the time view.
        if (pubTime != null && !"".equals(pubTime) && !"null".equals(pubTime)) {
            helper.setText(R.id.large_zb_time, TimeUtil.formatTime(pubTime)).setGone(R.id.large_zb_time, true);
        } else {
            helper.setGone(R.id.large_zb_time, false);
        }

        // Hidden up front so that only the preview branch with a non-empty live date can show it.
        helper.setGone(R.id.tv_start_time, false);
        if ("HM_ACTIVITY".equals(listType) || "SEARCH_LIST".equals(listType) || "ZT_DETAIL".equals(listType)
                || "zwdetail".equals(listType)) {
            // Only these list types use bindTitle and bindLogo; the other branch writes the title
            // itself and never calls them.
            bindTitle(helper, entity, R.id.large_zb_title);
            bindLogo(helper.getView(R.id.large_zb_titlestyle), entity.getTitleStyle());
            helper.setGone(R.id.video_player, false)
                    .setGone(R.id.large_zb_image, true)
                    .setGone(R.id.live_img, true);
            // Uses the 16:5 placeholder with the same crop-then-round transform.
            GlideHelper.loadImage(activity, entity.getPicture(),
                    RequestOptions.placeholderOf(R.drawable.placehold16_5)
                            .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(10))),
                    imageView);
        } else {
            // With isPlay false and resId -1 (no icon), a status matching none of the three
            // constants gets a static image and a plain title.
            boolean isPlay = false;
            int resId = -1;
            // equalsIgnoreCase is called on the constant, so a null live status is just a
            // non-match. A living stream plays only if it has a live address; without one it falls
            // back to the static image but keeps the zhibo icon.
            if (AppConstant.LIVE_STATUS_LIVING.equalsIgnoreCase(entity.getLiveStatus())) {
                isPlay = true;
                resId = R.drawable.zhibo;
                if (StringUtil.isEmptyOrNull(entity.getLiveAddr())) {
                    isPlay = false;
                }
            } else if (AppConstant.LIVE_STATUS_PREVIEW.equalsIgnoreCase(entity.getLiveStatus())) {
                //提醒直播

                if (!StringUtil.isEmptyOrNull(entity.getLiveDate())) {
                    helper.setGone(R.id.tv_start_time, true)
                            .setText(R.id.tv_start_time, activity.getResources().getString(R.string.zhibo_advance_notice) + " " + TimeUtil.formatTime(entity.getLiveDate(), true));
                }

                // The icon variant depends on whether AppApplication.textFont equals
                // AppConstant.jianLanguage; otherwise the _f drawable is used.
                if (AppApplication.textFont.equals(AppConstant.jianLanguage)) {
                    resId = R.drawable.yugao;
                } else {
                    resId = R.drawable.yugao_f;
                }

            } else if (AppConstant.LIVE_STATUS_REVIEW.equalsIgnoreCase(entity.getLiveStatus())) {
                //判断是否为回顾
                isPlay = true;
                if (AppApplication.textFont.equals(AppConstant.jianLanguage)) {
                    resId = R.drawable.huigu;
                } else {
                    resId = R.drawable.huigu_f;
                }
                // A review plays under the same rule as a living stream: only when the live
                // address is non-empty.
                if (StringUtil.isEmptyOrNull(entity.getLiveAddr())) {
                    isPlay = false;
                }
            }


            // Exactly one of the player and the static image is visible, and live_img is always
            // hidden in this path.
            helper.setGone(R.id.video_player, isPlay)
                    .setGone(R.id.large_zb_image, !isPlay)
                    .setGone(R.id.live_img, false);

            if (isPlay) {
                ListLiveVideoPlayer playerNormal = helper.getView(R.id.video_player);
                // The player uses liveAddr and shows livePic as its thumbnail, while the static
                // path below loads picture instead.
                playerNormal.setUp(entity.getLiveAddr(), 1, "");
                playerNormal.thumbImageView.setBackgroundColor(SkinCompatResources.a(activity, R.color.mainbackground_skin));
                GlideHelper.loadImage(activity, entity.getLivePic(),
                        RequestOptions.placeholderOf(R.drawable.placehold16_9)
                                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(10))), playerNormal.thumbImageView);

            } else {
                GlideHelper.loadImage(activity, entity.getPicture(),
                        RequestOptions.placeholderOf(R.drawable.placehold16_5)
                                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(10))),
                        imageView);
            }


            if (resId != -1) {
                // Two leading spaces are added. MyImageSpan covers index 0 to 1, replacing the
                // first space with the status icon, and the second space separates the icon from
                // the text. Example: title "News" becomes "  News" with the icon drawn at index 0.
                SpannableString spanString =  new SpannableString("  "+entity.getTitle());
                MyImageSpan span = new MyImageSpan(activity, resId);
                spanString.setSpan(span, 0, 1 , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                helper.setText(R.id.large_zb_title, spanString);
            }else {
                helper.setText(R.id.large_zb_title, entity.getTitle());
            }

        }


        // Runs before the source block, so when a source exists it is the last value written to
        // large_zb_source.
        bindHmLink(helper, entity, R.id.left_hm_type, R.id.large_zb_source);

        if (entity.getSource() != null && !"".equals(entity.getSource())) {
            helper.setText(R.id.large_zb_source, entity.getSource()).setGone(R.id.large_zb_source, true);
        } else {
            helper.setGone(R.id.large_zb_source, false);
        }
    }

}
