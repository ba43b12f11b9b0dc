/*
 * Binds a news row with a title and two side-by-side images in item_news_list_two_images. convert
 * casts the row data to NewsListEntity, and bindItem sets the picture count, live badge, speak
 * control, read-state title style, time, both image loads, logo, link, source and hashtag. Each
 * view is shown or hidden on every bind so a recycled holder starts clean. The two RequestOptions
 * fields are built once per provider instance and applied to the left and right images.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.view.SpeakAnimView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TwoImgNewsItemProvider extends BaseNewsItemProvider{
    /**
     * Rounds the left corners with a 10 pixel radius and no margin over placehold3_2; the next
     * field rounds the right corners. Together they give the pair of images rounded outer ends.
     */
    private RequestOptions leftCornerOptions = RequestOptions.placeholderOf(R.drawable.placehold3_2).transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.LEFT));
    private RequestOptions rightCornerOptions = RequestOptions.placeholderOf(R.drawable.placehold3_2).transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.RIGHT));

    /**
     * Row data must be a NewsListEntity, or the cast fails.
     */
    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        this.bindItem(helper,(NewsListEntity) data, position);
    }

    public TwoImgNewsItemProvider(Activity activity, String listType) {
        super(activity, listType);
    }

    public void bindItem(BaseViewHolder helper, NewsListEntity item, int position) {
        TimeUtil.formatReadCount(item.getReadCount());
        String pubtime = item.getPubtime();
        ImageView image0 = helper.getView(R.id.two_item_image_0);
        ImageView image1 = helper.getView(R.id.two_item_image_1);
        String classifyType = item.getClassify();
        // A count shows only for "pic" rows whose picCount is non-null, non-empty and not "0", and
        // that value must then parse as an integer. A single digit gets a leading space, so "9"
        // shows as " 9" while "24" stays "24".
        if ("pic".equals(classifyType)){
            if (item.getPicCount()!=null && !"".equals(item.getPicCount()) && !"0".equals(item.getPicCount())){
                if (Integer.parseInt(item.getPicCount())>=10){
                    helper.setText(R.id.two_img_picCount,item.getPicCount());
                }else {
                    helper.setText(R.id.two_img_picCount," "+item.getPicCount());

                }
                helper.setGone(R.id.two_img_picCount,true);
            }else {
                helper.setGone(R.id.two_img_picCount,false);
            }
        }else {
            helper.setGone(R.id.two_img_picCount,false);
        }
        // setGone(id, true) means visible, so the live badge appears only for classify "zb".
        if ("zb".equals(classifyType)){
            helper.setGone(R.id.two_images_zb,true);
        }else {
            helper.setGone(R.id.two_images_zb,false);
        }
        // speak button, or the animation while this item is being read aloud
        boolean playable = isAudioPlayable(item);
        // Speaking shows and starts the animation, playable but idle shows the icon, and not
        // playable hides both.
        if (playable){
            if (isSpeakingItem(item)){
                helper.setGone(R.id.iv_logo_speak,false)
                        .setGone(R.id.speak_anim,true);
                SpeakAnimView speakAnim = helper.getView(R.id.speak_anim);
                speakAnim.start();
            }else {
                helper.setGone(R.id.iv_logo_speak,true)
                        .setGone(R.id.speak_anim,false);
            }
        }else {
            helper.setGone(R.id.iv_logo_speak,false)
                    .setGone(R.id.speak_anim,false);
        }
        // Speak icon taps go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_logo_speak);
        bindTitle(helper, item, R.id.two_images_title);

        ChangeSizeTextview titleView = helper.getView(R.id.two_images_title);
        // already read items get a different title style
        if (ReadRecordUtil.isRead(item.getId())) {
            // setTextAppearance(int) requires API 23, so older devices use the Context overload.
            // Both branches set a style, so a recycled title never keeps the wrong read state.
            if (Build.VERSION.SDK_INT>=23){
                titleView.setTextAppearance(R.style.ListTitleRead);
            }else {
                titleView.setTextAppearance(activity,R.style.ListTitleRead);
            }
        }else {
            if (Build.VERSION.SDK_INT>=23){
                titleView.setTextAppearance(R.style.ListTitleNormal);
            }else {
                titleView.setTextAppearance(activity,R.style.ListTitleNormal);
            }
        }

        // A null, empty or literal "null" pubtime hides the time view.
        if (pubtime!=null && !"".equals(pubtime) && !"null".equals(pubtime)) {
            helper.setText(R.id.info_time, TimeUtil.formatTime(pubtime))
                    .setGone(R.id.info_time,true);
        }else {
            helper.setGone(R.id.info_time,false);
        }

        // The left image takes the left-rounded options and the right image the right-rounded
        // ones.
        GlideHelper.loadImage(activity, item.getAppPic1(),leftCornerOptions, image0);
        GlideHelper.loadImage(activity, item.getAppPic2(),rightCornerOptions, image1);
        bindLogo((ImageView) helper.getView(R.id.info_titleStyle), item.getTitleStyle());
        bindHmLink(helper, item,R.id.info_hm_type,R.id.info_source);
        // Only null and empty hide the source here, so any other value is shown as given.
        if (item.getSource() != null && !"".equals(item.getSource())){
            helper.setText(R.id.info_source,item.getSource())
                    .setGone(R.id.info_source,true);
        }else {
            helper.setGone(R.id.info_source,false);
        }
        bindHashtag((TextView) helper.getView(R.id.eventInfo),item.getEventInfo());
    }

    /**
     * View type 3 identifies this two-image layout among the providers (0, 1, 2, 3, 10).
     */
    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_two_images;
    }


}
