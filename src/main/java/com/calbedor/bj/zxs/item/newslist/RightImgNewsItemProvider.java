/*
 * Binds one news row that shows a title beside a single image, filling an
 * item_news_list_right_image view from a NewsListEntity. convert casts the row data and hands it
 * to bindItem. bindItem sizes the image, styles the title by read state, toggles the badges, speak
 * control, picture count, time and source, and then starts the image load. Title, logo, link and
 * hashtag handling come from inherited BaseNewsItemProvider helpers. Each toggled view is set in
 * both branches on every bind, because holders are recycled and would otherwise keep the previous
 * row's state.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.view.SpeakAnimView;

public class RightImgNewsItemProvider extends BaseNewsItemProvider{
    /**
     * Row data must be a NewsListEntity; any other type fails the cast.
     */
    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        this.bindItem(helper,(NewsListEntity) data, position);
    }

    public RightImgNewsItemProvider(Activity activity, String listType) {
        super(activity, listType);
    }

    public void bindItem(BaseViewHolder helper, NewsListEntity item, int position) {
        String pubTime =item.getPubtime();
        ImageView image = helper.getView(R.id.left_image);
        // The image size comes from ScreenUtil on every bind, with width from getItemWidth and
        // height from getDoubleItemWidth. It is written back through setLayoutParams so the new
        // values take effect.
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = ScreenUtil.getItemWidth();
        layoutParams.height = ScreenUtil.getDoubleItemWidth();
        image.setLayoutParams(layoutParams);
        ChangeSizeTextview title = helper.getView(R.id.left_title);
        bindTitle(helper, item, R.id.left_title);
        ChangeSizeTextview titleView = helper.getView(R.id.left_title);
        // already read items get a different title style
        if (ReadRecordUtil.isRead(item.getId())) {
            // setTextAppearance(int) exists only from API 23, so older devices need the Context
            // overload. Both read and unread branches set a style, so a read style left on a
            // recycled holder is not carried over to an unread row.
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
        String classifyType = item.getClassify();
        // In this adapter library setGone(id, true) makes the view visible and false hides it. So
        // the play icon shows only for classify "sp" and the live badge only for "zb".
        if ("sp".equals(classifyType)){
            helper.setGone(R.id.button_play,true);
        }else {
            helper.setGone(R.id.button_play,false);
        }
        if ("zb".equals(classifyType)){
            helper.setGone(R.id.left_zhibo,true);
        }else {
            helper.setGone(R.id.left_zhibo,false);
        }

        // Registers the speak icon as a child view click, so its taps reach the adapter's
        // child-click listener rather than the row click.
        helper.addOnClickListener(R.id.iv_logo_speak);
        // speak button, or the animation while this item is being read aloud
        boolean playable = isAudioPlayable(item);
        // There are three states: playable and currently speaking shows and starts the animation;
        // playable but idle shows the speak icon; not playable hides both.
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

        if ("pic".equals(classifyType)){
            if (item.getPicCount()!=null && !"".equals(item.getPicCount()) && !"0".equals(item.getPicCount())){
                // Once picCount passes the null, empty and "0" checks it must parse as an integer.
                // Counts under 10 get a leading space, so "7" shows as " 7" while "12" stays "12".
                if (Integer.parseInt(item.getPicCount())>=10){
                    helper.setText(R.id.left_picCount,item.getPicCount());
                }else {
                    helper.setText(R.id.left_picCount," "+item.getPicCount());

                }
                helper.setGone(R.id.left_picCount,true);
            }else {
                helper.setGone(R.id.left_picCount,false);
            }
        }else {
            helper.setGone(R.id.left_picCount,false);
        }

        // The literal string "null" is treated the same as a missing publish time, and the time
        // view is hidden.
        if (pubTime!=null && !"".equals(pubTime) && !"null".equals(pubTime)) {
            helper.setText(R.id.info_time, TimeUtil.formatTime(pubTime))
                    .setGone(R.id.info_time,true);
        }else {
            helper.setGone(R.id.info_time,false);
        }

        // The picture loads with placehold3_2 shown until it arrives.
        GlideHelper.loadImage(activity, item.getPicture(), R.drawable.placehold3_2, image);
        bindLogo((ImageView) helper.getView(R.id.info_titleStyle), item.getTitleStyle());
        bindHmLink(helper, item, R.id.info_hm_type, R.id.info_source);
        if (item.getSource() != null && !"".equals(item.getSource()) && !"null".equals(item.getSource())){
            helper.setGone(R.id.info_source,true).setText(R.id.info_source, item.getSource());
        }else {
            helper.setGone(R.id.info_source,false);
        }
        bindHashtag((TextView) helper.getView(R.id.eventInfo),item.getEventInfo());
    }

    /**
     * View type 1 keeps this layout apart from the other providers here: 0 text, 2 three images, 3
     * two images and 10 swiper.
     */
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_right_image;
    }


}
