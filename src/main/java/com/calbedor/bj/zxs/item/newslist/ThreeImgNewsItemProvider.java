/*
 * Binds a news row with a title above three images in item_news_list_three_images. convert casts
 * the row data, and bindItem sets the speak control, live badge, picture count, read-state title
 * style, time, three image loads, logo, link, source and hashtag. Each view is shown or hidden on
 * every bind because holders are recycled. The two RequestOptions fields are built once per
 * provider instance and reused on every bind.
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

public class ThreeImgNewsItemProvider extends BaseNewsItemProvider {
    /**
     * Rounds the left corners only, with a 10 pixel radius, no margin and placehold3_2 as
     * placeholder; the next field does the same for the right corners. The middle image loads
     * without a transform, so the three images read as one strip with rounded outer ends.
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

    public ThreeImgNewsItemProvider(Activity activity, String listType) {
        super(activity, listType);
    }

    public void bindItem(BaseViewHolder helper, NewsListEntity item, int position) {
        TimeUtil.formatReadCount(item.getReadCount());
        String pubtime = item.getPubtime();
        ImageView image0 = helper.getView(R.id.item_image_0);
        ImageView image1 = helper.getView(R.id.item_image_1);
        ImageView image2 = helper.getView(R.id.item_image_2);
        bindTitle(helper, item, R.id.images_title);

        // speak button, or the animation while this item is being read aloud
        boolean playable = isAudioPlayable(item);
        // setGone(id, true) means visible. Speaking shows and starts the animation, playable but
        // idle shows the icon, and not playable hides both.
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
        // Speak icon taps reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_logo_speak);

        String classifyType = item.getClassify();
        // The live badge shows only for classify "zb".
        if ("zb".equals(classifyType)){
            helper.setGone(R.id.images_zb,true);
        }else {
            helper.setGone(R.id.images_zb,false);
        }

        // A count shows only for "pic" rows whose picCount is non-null, non-empty and not "0", and
        // that value must parse as an integer. Counts below 10 get a leading space, so "3" becomes
        // " 3" while "15" stays "15".
        if ("pic".equals(classifyType)){
            if (item.getPicCount()!=null && !"".equals(item.getPicCount()) && !"0".equals(item.getPicCount())){
                if (Integer.parseInt(item.getPicCount())>=10){
                    helper.setText(R.id.imgs_picCount,item.getPicCount());
                }else {
                    helper.setText(R.id.imgs_picCount," "+item.getPicCount());

                }
                helper.setGone(R.id.imgs_picCount,true);
            }else {
                helper.setGone(R.id.imgs_picCount,false);
            }
        }else {
            helper.setGone(R.id.imgs_picCount,false);
        }

        ChangeSizeTextview titleView = helper.getView(R.id.images_title);
        // already read items get a different title style
        if (ReadRecordUtil.isRead(item.getId())) {
            // setTextAppearance(int) needs API 23, and older devices use the Context overload.
            // Setting a style in both branches resets the title on recycled views.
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
        // The left image takes the left-rounded options, the middle one a plain placeholder and
        // the right one the right-rounded options.
        GlideHelper.loadImage(activity, item.getAppPic1(),leftCornerOptions, image0);
        GlideHelper.loadImage(activity, item.getAppPic2(),R.drawable.placehold3_2,image1);
        GlideHelper.loadImage(activity, item.getAppPic3(),rightCornerOptions, image2);

        bindLogo((ImageView) helper.getView(R.id.info_titleStyle), item.getTitleStyle());
        bindHmLink(helper, item,R.id.info_hm_type,R.id.info_source);
        // Here only null and empty hide the source, so any other text, including "null", is
        // displayed.
        if (item.getSource() != null && !"".equals(item.getSource()) ){
            helper.setText(R.id.info_source,item.getSource())
                    .setGone(R.id.info_source,true);
        }else {
            helper.setGone(R.id.info_source,false);
        }
        bindHashtag((TextView) helper.getView(R.id.eventInfo),item.getEventInfo());
    }

    /**
     * View type 2 identifies this three-image layout among the providers (0, 1, 2, 3, 10).
     */
    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_three_images;
    }

}
