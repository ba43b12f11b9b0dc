/*
 * Binds a text-only news row in item_news_list_text: convert casts the row data to NewsListEntity
 * and bindItem fills the row. On every bind it sets the speak control, the title with its
 * read-state style, the publish time, the title logo, the link, the source and the hashtag. Each
 * of these views is shown or hidden so a recycled holder keeps nothing from an earlier row. Title,
 * logo, link and hashtag use inherited BaseNewsItemProvider helpers.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.view.SpeakAnimView;

public class TextNewsItemProvider extends BaseNewsItemProvider {
    /**
     * Row data must be a NewsListEntity, or the cast fails.
     */
    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        this.bindItem(helper,(NewsListEntity) data, position);
    }

    public TextNewsItemProvider(Activity activity, String listType) {
        super(activity, listType);
    }


    public void bindItem(BaseViewHolder helper, NewsListEntity item, int position) {
        TimeUtil.formatReadCount(item.getReadCount());
        String pubTime = item.getPubtime();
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
        // Taps on the speak icon go to the adapter's child-click listener instead of the row
        // click.
        helper.addOnClickListener(R.id.iv_logo_speak);

        bindTitle(helper, item, R.id.text_title);

        ChangeSizeTextview textView = helper.getView(R.id.text_title);
        // already read items get a different title style
        if (ReadRecordUtil.isRead(item.getId())) {
            // setTextAppearance(int) requires API 23, and below that the Context overload is used.
            // Both read and unread branches set a style, so the look is reset on recycled views.
            if (Build.VERSION.SDK_INT>=23){
                textView.setTextAppearance(R.style.ListTitleRead);
            }else {
                textView.setTextAppearance(activity,R.style.ListTitleRead);
            }
        }else {
            if (Build.VERSION.SDK_INT>=23){
                textView.setTextAppearance(R.style.ListTitleNormal);
            }else {
                textView.setTextAppearance(activity,R.style.ListTitleNormal);
            }
        }
        // A null, empty or literal "null" pubtime hides the time view instead of being formatted.
        if (pubTime!=null && !"".equals(pubTime) && !"null".equals(pubTime)){
            helper.setText(R.id.info_time,TimeUtil.formatTime(pubTime))
                    .setGone(R.id.info_time,true);
        }else {
            helper.setGone(R.id.info_time,false);
        }
        bindLogo((ImageView) helper.getView(R.id.info_titleStyle), item.getTitleStyle());
        bindHmLink(helper, item,R.id.info_hm_type,R.id.info_source);
        // The source follows the same rule and is shown only when it is not null, empty or "null".
        if (item.getSource() != null && !"".equals(item.getSource()) && !"null".equals(item.getSource())){
            helper.setText(R.id.info_source,item.getSource()).setGone(R.id.info_source,true);
        }else {
            helper.setGone(R.id.info_source,false);
        }
        bindHashtag((TextView) helper.getView(R.id.eventInfo),item.getEventInfo());
    }

    /**
     * View type 0 is this plain text layout; the image providers use 1, 2, 3 and 10.
     */
    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_text;
    }


}
