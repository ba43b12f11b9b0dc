/*
 * Binds a large-picture row in the news list. The title is styled by read state, and a speaker
 * icon or playing animation depends on audio state. The publish time and source show only when
 * present, and the picture loads with a placeholder and no transform. The base-class helpers fill
 * the title-style logo, hm link and hashtag.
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
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.view.SpeakAnimView;

/**
 * View type 4 with the large-image layout.
 */
public class LargeImgNewsItemProvider extends BaseNewsItemProvider {
    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_large_image;
    }

    public LargeImgNewsItemProvider(Activity activity, String columnId) {
        super(activity, columnId);
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        NewsListEntity item = (NewsListEntity) data;
        bindLargeImgItem(helper, item, position);
    }

    /**
     * 内容列表-大图16:9
     */
    public void bindLargeImgItem(BaseViewHolder helper, NewsListEntity item, int position) {
        String pubTime = item.getPubtime();
        ImageView infoIvContent = helper.getView(R.id.large_image);
        bindTitle(helper, item, R.id.large_title);
        ChangeSizeTextview title = helper.getView(R.id.large_title);
        // The title style is reapplied on every bind so a recycled row matches this item's read
        // state. Devices below API 23 use the Context overload.
        if (ReadRecordUtil.isRead(item.getId())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                title.setTextAppearance(R.style.ListTitleRead);
            } else {
                title.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                title.setTextAppearance(R.style.ListTitleNormal);
            } else {
                title.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }

        // There are three states. A playable item being spoken hides the icon and starts the
        // animation. A playable item not being spoken shows only the icon. A non-playable item
        // hides both.
        if (isAudioPlayable(item)) {
            if (isSpeakingItem(item)) {
                helper.setGone(R.id.iv_logo_speak, false).setGone(R.id.speak_anim, true);
                SpeakAnimView speakAnimView = helper.getView(R.id.speak_anim);
                speakAnimView.start();
            } else {
                helper.setGone(R.id.iv_logo_speak, true).setGone(R.id.speak_anim, false);
            }
        } else {
            helper.setGone(R.id.iv_logo_speak, false).setGone(R.id.speak_anim, false);
        }
        // The click is registered on every bind and reaches the adapter's child-click listener.
        // While the icon is GONE it cannot be tapped.
        helper.addOnClickListener(R.id.iv_logo_speak);

        // Null, empty and the literal "null" all hide the time.
        if (pubTime == null || "".equals(pubTime) || "null".equals(pubTime)) {
            helper.setGone(R.id.info_time, false);
        } else {
            helper.setText(R.id.info_time, TimeUtil.formatTime(pubTime)).setGone(R.id.info_time, true);
        }
        // The 16:9 placeholder shows until the picture loads, and no crop or rounding is applied.
        GlideHelper.loadImage(activity, item.getPicture(), R.drawable.placehold16_9, infoIvContent);
        ImageView ivStyle = helper.getView(R.id.info_titleStyle);
        bindLogo(ivStyle, item.getTitleStyle());
        bindHmLink(helper, item, R.id.info_hm_type, R.id.info_source);
        // This check runs after bindHmLink and sets the final visibility of info_source.
        if (item.getSource() == null || "".equals(item.getSource())) {
            helper.setGone(R.id.info_source, false);
        } else {
            helper.setText(R.id.info_source, item.getSource()).setGone(R.id.info_source, true);
        }
        TextView tvTopic = helper.getView(R.id.eventInfo);
        bindHashtag(tvTopic, item.getEventInfo());
    }
}
