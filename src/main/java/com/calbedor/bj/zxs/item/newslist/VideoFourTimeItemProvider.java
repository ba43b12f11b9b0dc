/*
 * Binds a list row that shows a titled group of entries four at a time, with a header link and a
 * change button that steps through further groups of four. bindItem sizes the divider and decides
 * from the previous row's type whether the top divider shows. It then calls bindNewsEntry, which
 * binds the header, hides the four slots when fewer than four entries exist and wires the change
 * button. bindPage picks the current group from the pageIndex field, which bindItem resets to 0
 * and the change listener advances. bindFourItems fills the slots and routes taps to openDetail,
 * while header and title taps go through openHmActivity.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFourTimeItemProvider extends BaseNewsItemProvider {

	/**
	 * Group shown by the next bindPage call, counted in fours; it is shared by every row this
	 * provider binds, so bindItem resets it before each bind and the change listener sets it just
	 * before calling bindPage.
	 */
	private int pageIndex;

	public VideoFourTimeItemProvider(Activity activity, String listType) {
		super(activity, listType);
	}

	@Override
	public void convert(BaseViewHolder helper, Object data, int position) {
		bindItem(helper, (NewsListEntity) data, position);
	}

	public void bindItem(BaseViewHolder helper, final NewsListEntity entry, int index) {
		pageIndex = 0;

		View topDivider = helper.getView(R.id.view_divider);
		ViewGroup.LayoutParams layoutParams = topDivider.getLayoutParams();
		// The divider height is forced to 10dp on every bind, converted to pixels for the device
		// density.
		layoutParams.height = UIUtils.dip2px(activity, 10);
		topDivider.setLayoutParams(layoutParams);

		// Row 0 has nothing above it, and an index past mData's size has nothing to look up, so
		// the divider is shown in both cases; BaseViewHolder.setGone shows the view for true and
		// hides it for false.
		if (index <= 0 || index > mData.size()) {
			helper.setGone(R.id.top_divider, true);
		} else {
			NewsListEntity data = (NewsListEntity) mData.get(index - 1);
			int prevType = data.getItemType();
			// The divider is hidden when the row above has type 13, 14, 23 or 25 and shown for any
			// other type; 25 is this provider's own viewType and 23 is ZddlfItemProvider's.
			switch (prevType) {
				case 13:
				case 14:
				case 23:
				case 25:
					helper.setGone(R.id.top_divider, false);
					break;
				default:
					helper.setGone(R.id.top_divider, true);
					break;
			}
		}
		bindNewsEntry(helper, entry);
	}

	private void bindNewsEntry(final BaseViewHolder helper, final NewsListEntity entry) {
		// The more link shows only when the flag is exactly "yes"; any other value, including
		// null, hides it.
		if ("yes".equals(entry.getDlfShowMore())) {
			helper.setText(com.cns.mc.international.R.id.tvMore, activity.getResources().getString(R.string.get_more))
			      .setGone(com.cns.mc.international.R.id.tvMore, true);
		} else {
			helper.setGone(com.cns.mc.international.R.id.tvMore, false);
		}
		helper.setText(com.cns.mc.international.R.id.tvTitle, entry.getDlfTitle());
		final ArrayList<NewsListEntity> dlfList = entry.getDlfList();
		View tvChange = helper.getView(R.id.tvChange);
		// Binds group pageIndex, which bindItem has just reset to 0, so a recycled row always
		// starts on the first group.
		bindPage(helper, dlfList);
		// With fewer than four entries there is no full page, and the slots are hidden rather than
		// left showing a recycled row's entries.
		helper.setGone(R.id.ll_four_top, dlfList.size() >= 4).setGone(R.id.ll_four_bottom, dlfList.size() >= 4);
		// With four items or fewer the change button is hidden.
		if (dlfList.size() <= 4) {
			tvChange.setVisibility(View.GONE);
		} else {
			tvChange.setVisibility(View.VISIBLE);
			// Integer division drops a partial last group: 9 entries give pageCount 2, so only
			// entries 0 to 7 are ever shown.
			final int pageCount = dlfList.size() / 4;
			// A one-element array lets the anonymous listener change the counter while the
			// captured local stays final; each bind creates a fresh counter at 0, and the new
			// listener replaces the old one on the view.
			final int[] rowPage = {0};
			tvChange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Pre-increments and wraps: with pageCount 2 the counter goes 0, then 1 (1 %
					// 2), then 0 (2 % 2) on successive clicks, and copying it into pageIndex is
					// what makes bindPage pick that group.
					rowPage[0] = ++rowPage[0] % pageCount;
					pageIndex = rowPage[0];
					bindPage(helper, dlfList);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		// The header more link and the title open the same target, which openHmActivity chooses
		// from the entry's jump type.
		helper.getView(com.cns.mc.international.R.id.tvMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openHmActivity(entry);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		helper.getView(com.cns.mc.international.R.id.tvTitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openHmActivity(entry);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * 按 dlfTZType 跳转至专题、搜索或频道
	 */
	private void openHmActivity(NewsListEntity entry) {
		// Only the exact strings below are matched; a null or unrecognised type falls through to
		// the final else branch.
		String dlfTZType = entry.getDlfTZType();
		if ("specialtopic".equals(dlfTZType)) {//专题
			Intent intent = new Intent(activity, NewsZTActivity.class);
			intent.putExtra("id", entry.getDlfTopicId());
			intent.putExtra("title", entry.getDlfTitle());
			activity.startActivity(intent);
		} else if ("search".equals(dlfTZType)) {//搜索
			Intent intent = new Intent(activity, NewsSearchActivity.class);
			intent.putExtra("searchword", entry.getDlfSearchWord());
			activity.startActivity(intent);
		} else if ("channel".equals(dlfTZType)) {//频道
			// A channel jump acts only when the host is MainActivity, and in any other activity
			// the tap does nothing; channel "sp" switches to tab 1, and any other channel opens
			// NewsFragment for it.
			if (activity instanceof MainActivity) {
				if ("sp".equals(entry.getDlfChannel())) {
					((MainActivity) activity).switchTab(1);
				} else {
					((MainActivity) activity).switchToFragment(NewsFragment.class, entry.getDlfChannel());
				}
			}
		} else {
			// rlzt opens the scrolling topic screen with the hot-news topic id and the entry's
			// getTitle rather than its group title; every other type opens the topic screen with
			// the entry's own id.
			if ("rlzt".equals(dlfTZType)) {//热力专题
				Intent intent = new Intent(activity, NewsZTScrollActivity.class);
				intent.putExtra("id", entry.getDlfTopicHotNewsId());
				intent.putExtra("title", entry.getTitle());
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, NewsZTActivity.class);
				intent.putExtra("id", entry.getId());
				intent.putExtra("title", entry.getDlfTitle());
				activity.startActivity(intent);
			}
		}
	}

	private void bindPage(BaseViewHolder helper, ArrayList<NewsListEntity> dlfList) {
		// Only a full page of four is bound. For example, with 3 items and pageIndex 0, 0 + 4 = 4
		// > 3, so the method returns; bindNewsEntry hides the slots then.
		if (pageIndex * 4 + 4 > dlfList.size()) {
			return;
		}
		// The subList is a view over exactly four entries; for example, pageIndex 1 covers indexes
		// 4 to 7.
		bindFourItems(helper, dlfList.subList(pageIndex * 4, pageIndex * 4 + 4));
	}

	/**
	 * Expects exactly four entries at indexes 0 to 3, which bindPage guarantees. Each slot's image
	 * and title open that slot's entry, and the listeners set here replace those of the previous
	 * group, so taps always match what is displayed.
	 */
	private void bindFourItems(BaseViewHolder helper, List<NewsListEntity> entities) {
		final NewsListEntity entity_1 = entities.get(0);
		final NewsListEntity entity_2 = entities.get(1);
		final NewsListEntity entity_3 = entities.get(2);
		final NewsListEntity entity_4 = entities.get(3);
		helper.setText(R.id.tv1, entity_1.getTitle())
		      .setText(R.id.tv2, entity_2.getTitle())
		      .setText(R.id.tv3, entity_3.getTitle())
		      .setText(R.id.tv4, entity_4.getTitle());
		// All four pictures load through GlideHelper with the same 16:9 placeholder drawable.
		GlideHelper.loadImage(activity, entity_1.getPicture(), R.drawable.placehold16_9, (ImageView) helper.getView(R.id.iv1));
		GlideHelper.loadImage(activity, entity_2.getPicture(), R.drawable.placehold16_9, (ImageView) helper.getView(R.id.iv2));
		GlideHelper.loadImage(activity, entity_3.getPicture(), R.drawable.placehold16_9, (ImageView) helper.getView(R.id.iv3));
		GlideHelper.loadImage(activity, entity_4.getPicture(), R.drawable.placehold16_9, (ImageView) helper.getView(R.id.iv4));
		helper.getView(R.id.iv1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openDetail(entity_1);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		helper.getView(R.id.iv2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openDetail(entity_2);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		helper.getView(R.id.iv3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openDetail(entity_3);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		helper.getView(R.id.iv4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openDetail(entity_4);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		helper.getView(R.id.tv1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openDetail(entity_1);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		helper.getView(R.id.tv2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openDetail(entity_2);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		helper.getView(R.id.tv3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openDetail(entity_3);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		helper.getView(R.id.tv4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openDetail(entity_4);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * Opens the detail screen and passes the entry's fields as string-keyed extras; posterImg
	 * comes from the entry's getAppImgSearch.
	 */
	private void openDetail(NewsListEntity entity) {
		Intent intent = new Intent(activity, NewsZwDetailsActivity.class);
		intent.putExtra("id", entity.getId());
		intent.putExtra("title", entity.getTitle());
		intent.putExtra("classify", entity.getClassify());
		intent.putExtra("source", entity.getSource());
		intent.putExtra("content", entity.getContentForDetail());
		intent.putExtra("topicId", entity.getTopicId());
		intent.putExtra("topicName", entity.getTopicName());
		intent.putExtra("pubtime", entity.getPubtime());
		intent.putExtra("expicture", entity.getExpicture());
		intent.putExtra("exid", entity.getExid());
		intent.putExtra("cmid", entity.getCmid());
		intent.putExtra("cmtp", entity.getCmtp());
		intent.putExtra("shareUrl", entity.getShareUrl());
		intent.putExtra("picture", entity.getPicture());
		intent.putExtra("posterImg", entity.getAppImgSearch());
		activity.startActivity(intent);
	}

	@Override
	public int viewType() {
		// Because 25 is also one of the previous-row types that hide the top divider in bindItem,
		// two stacked rows of this kind show no divider between them.
		return 25;
	}

	@Override
	public int layout() {
		return R.layout.item_video_list_group_child;
	}
}
