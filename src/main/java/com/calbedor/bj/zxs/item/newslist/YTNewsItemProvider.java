/*
 * Binds a single-picture row with a title styled by read state, a speak control whose visibility
 * follows the entry's audio state, an optional publish time and source, the search image, a
 * title-style logo, an hm link and hashtag text. Title, audio checks, logo, link and hashtag go
 * through helper methods of BaseNewsItemProvider, and the provider reports view type 28 with the
 * one-picture layout.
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

public class YTNewsItemProvider extends BaseNewsItemProvider {

	public YTNewsItemProvider(Activity activity, String listType) {
		super(activity, listType);
	}

	@Override
	public void convert(BaseViewHolder helper, Object data, int position) {
		bindItem(helper, (NewsListEntity) data, position);
	}

	public YTNewsItemProvider(Activity activity) {
		super(activity);
	}

	public void bindItem(BaseViewHolder helper, NewsListEntity entry, int index) {
		String pubtime = entry.getPubtime();
		ImageView iv_content = (ImageView) helper.getView(R.id.iv_content);
		bindTitle(helper, entry, R.id.tv_title);

		ChangeSizeTextview tv_title = helper.getView(R.id.tv_title);
		// Read entries get ListTitleRead and unread ones ListTitleNormal, set on every bind so a
		// recycled view never keeps the old style; setTextAppearance(int) exists from API 23, so
		// older devices use the Context overload.
		if (ReadRecordUtil.isRead(entry.getId())) {
			//已读
			if (Build.VERSION.SDK_INT >= 23) {
				tv_title.setTextAppearance(R.style.ListTitleRead);
			} else {
				tv_title.setTextAppearance(activity, R.style.ListTitleRead);
			}
		} else {
			//未读
			if (Build.VERSION.SDK_INT >= 23) {
				tv_title.setTextAppearance(R.style.ListTitleNormal);
			} else {
				tv_title.setTextAppearance(activity, R.style.ListTitleNormal);
			}
		}

		// There are three states: while the entry is speaking the animation shows and the icon
		// hides, when it is playable but idle only the icon shows, and without audio both are
		// hidden.
		if (isAudioPlayable(entry)) {
			if (isSpeakingItem(entry)) {
				helper
						.setGone(R.id.iv_logo_speak, false)
						.setGone(R.id.speak_anim, true);
				SpeakAnimView speakAnim = helper.getView(R.id.speak_anim);
				speakAnim.start();
			} else {
				helper
						.setGone(R.id.iv_logo_speak, true)
						.setGone(R.id.speak_anim, false);
			}
		} else {
			helper
					.setGone(R.id.iv_logo_speak, false)
					.setGone(R.id.speak_anim, false);
		}
		// Registers the icon as a child click target with the adapter, so its taps reach the
		// adapter's child click listener instead of being handled here.
		helper.addOnClickListener(R.id.iv_logo_speak);

		// The literal string "null" counts as missing, just like null and the empty string.
		if (pubtime == null || "".equals(pubtime) || "null".equals(pubtime)) {
			helper.setGone(R.id.info_time, false);
		} else {
			helper.setText(R.id.info_time, TimeUtil.formatTime(pubtime)).setGone(R.id.info_time, true);
		}


		String imageUrl = entry.getAppImgSearch();
		GlideHelper.loadImage(activity, imageUrl, R.drawable.placehold16_9, iv_content);

		bindLogo((ImageView) helper.getView(R.id.info_titleStyle), entry.getTitleStyle());
		bindHmLink(helper, entry, R.id.info_hm_type, R.id.info_source);

		// Runs after bindHmLink, so these lines decide info_source's final text and visibility.
		if (entry.getSource() == null || "".equals(entry.getSource())) {
			helper.setGone(R.id.info_source, false);
		} else {
			helper.setText(R.id.info_source, entry.getSource()).setGone(R.id.info_source, true);
		}

		TextView eventInfo = helper.getView(R.id.eventInfo);
		bindHashtag(eventInfo, entry.getEventInfo());
	}

	@Override
	public int viewType() {
		return 28;
	}

	@Override
	public int layout() {
		return R.layout.item_one_pic_news_list;
	}
}
