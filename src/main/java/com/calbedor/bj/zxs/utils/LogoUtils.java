/*
 * Maps list-item badge image URLs, title logo keys and channel icon keys to bundled drawables.
 * getLogoDrawable matches URL suffixes in a fixed order and returns a Drawable or null.
 * getTitleLogoResId falls back to a default resource id, while getChannelIconResId returns -1 when
 * nothing matches. The three lookups are independent, hold no state, and need a Context only to
 * reach resources.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cns.mc.activity.R;

public class LogoUtils {
	
	public static Drawable getLogoDrawable(Context context, String imgUrl) {
		// Passes an empty channel name, which only matters in the Top.png branch, where it is
		// compared with the two subscribe strings.
		return getLogoDrawable(context, imgUrl, "");
	}

	/**
	 * 获取新闻列表的logo
	 * @param context
	 * @param imgUrl 图片的url
	 * @param channelName 栏目名称
	 * @return Drawable
	 */
	public static Drawable getLogoDrawable(Context context, String imgUrl, String channelName) {
		// A null or empty URL skips every check and returns null, so callers must handle a missing
		// badge.
		if(!TextUtils.isEmpty(imgUrl)) {
			// Branches run top to bottom and the first matching suffix wins, so branch order
			// decides the badge. Matching is case-sensitive, so "top.png" never hits the "Top.png"
			// branch.
			if(imgUrl.endsWith("home-special.png") || imgUrl.endsWith("special.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_special);
			} else if(imgUrl.endsWith("home-activity.png") || imgUrl.endsWith("activity.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_activity);
			} else if(imgUrl.endsWith("home-live.png")) {
				// Only the home-live.png suffix maps here. A URL ending in plain live.png is left
				// for the whole-address comparison further down.
				return context.getResources().getDrawable(R.drawable.list_item_live);
			} else if(imgUrl.endsWith("home-picture.png") || imgUrl.endsWith("picture.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_picture);
			} else if(imgUrl.endsWith("home-video.png") || imgUrl.endsWith("video.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_video);
			} else if(imgUrl.endsWith("home-spread.png") || imgUrl.endsWith("Extension.png")) {
				// Suffixes mix lower-case and capitalised names such as Extension.png and
				// Burst.png, and each must match exactly as written.
				return context.getResources().getDrawable(R.drawable.list_item_extension);
			} else if(imgUrl.endsWith("tufa.png") || imgUrl.endsWith("Burst.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_burst);
			} else if(imgUrl.endsWith("redian.png") || imgUrl.endsWith("hot.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_hot);
			} else if(imgUrl.endsWith("shendu.png") || imgUrl.endsWith("depth.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_depth);
			} else if(imgUrl.endsWith("diaocha.png") || imgUrl.endsWith("investigation.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_investigation);
			} else if(imgUrl.endsWith("Top.png")
					&& !context.getResources().getString(R.string.j_tosubscribeto).equals(channelName)
					&& !context.getResources().getString(R.string.f_tosubscribeto).equals(channelName)) {
				// Reached only when channelName differs from both subscribe strings. Inside those
				// two channels, a Top.png URL matches none of the later suffixes, so the method
				// returns null.
				return context.getResources().getDrawable(R.drawable.list_item_top);
			} else if(imgUrl.endsWith("Sole.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_sole);
			} else if(imgUrl.endsWith("Plan.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_plan);
			} else if(imgUrl.endsWith("Recommend.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_recommend);
			} else if(imgUrl.endsWith("AD.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_ad);
			} else if(imgUrl.endsWith("GIF.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_gif);
			} else if(imgUrl.endsWith("graphic.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_graphic);
			} else if(imgUrl.endsWith("H5.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_h5);
			} else if(imgUrl.endsWith("Cartoon.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_cartoon);
			} else if(imgUrl.endsWith("animation.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_animation);
			} else if("http://img.news.example/app/icon/live.png".trim().equals(imgUrl.trim())) {
				// Compares the whole trimmed URL rather than a suffix, so only that one address
				// gets the on-air live badge. Other live.png URLs that are not home-live.png
				// return null.
				return context.getResources().getDrawable(R.drawable.list_item_live_on);
			} else if(imgUrl.endsWith("prevue.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_prevue);
			} else if(imgUrl.endsWith("playback.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_playback);
			} else if(imgUrl.endsWith("Trailer.png")) {
				return context.getResources().getDrawable(R.drawable.list_item_trailer);
			}
		}
		return null;
	}
	
	public static int getTitleLogoResId(String logo_url) {
		// Starts from the special drawable, so null, unknown keys and "zy-red" all return
		// R.drawable.special. Putting the constant first in each equals keeps a null key from
		// throwing.
		int logo_resid = R.drawable.special;
		if ("hots-red".equals(logo_url)) {
			logo_resid = R.drawable.hot;
		}  else if ("zy-red".equals(logo_url)) {
			logo_resid = R.drawable.special;
		}  else if ("zy-blue".equals(logo_url)) {
			logo_resid = R.drawable.zy_blue;
		}else if ("zy-grey".equals(logo_url)) {
			logo_resid = R.drawable.zy_grey;
		}else if ("zb-red".equals(logo_url)) {
			logo_resid = R.drawable.zb_red;
		}else if ("zb-grey".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_live_gray;
		}  else if ("jx-red".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_choice_red;
		} else if ("jx-grey".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_choice_grey;
		} else if ("tj-red".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_recommend_red;
		} else if ("tj-grey".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_recommend_grey;
		} else if ("tf-red".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_burst_red;
		} else if ("tf-grey".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_burst_grey;
		} else if ("dj-red".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_duiia_red;
		} else if ("dj-grey".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_dujia_grey;
		} else if ("ch-red".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_cehua_red;
		} else if ("ch-grey".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_cehua_grey;
		} else if ("sp-red".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_sp_red;
		} else if ("sp-grey".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_sp_grey;
		} else if ("hm-red".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_huamei_red;
		} else if ("hm-grey".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_huamei_grey;
		}else if ("twbb-grey".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_twbb_grey;
		}else if ("twbb-red".equals(logo_url)) {
			logo_resid = R.drawable.title_logo_twbb_red;
		}
		return logo_resid;
	}

	/**
	 * 获取栏目icon，没有匹配时返回-1
	 */
	public static int getChannelIconResId(String logo_url) {
		// -1 means no match, so callers must check for it before using the result as a drawable
		// id.
		int logo_resid = -1;
		// StringUtil.isEmptyOrNull guards the whole chain. The branches then mix early returns
		// with assignments to logo_resid, and both paths give the same result.
		if (!StringUtil.isEmptyOrNull(logo_url)) {
			if ("zy".equals(logo_url) || "hotnewszy".equals(logo_url)) {//时政版和热点版 时政icon
				return R.drawable.special_dlf;
			} else if ("hottopic".equals(logo_url)) {//时政版和热点版 热点icon
				return R.drawable.hot_dlf;
			} else if ("hottopic-grey".equals(logo_url)) {
				return R.drawable.hot_gray;
			} else if ("zy-grey".equals(logo_url)) {
				return R.drawable.zy_grey;
			}else if ("zb-red".equals(logo_url)) {
				logo_resid = R.drawable.zb_red;
			}else if ("zb-grey".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_live_gray;
			} else if ("jx-red".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_choice_red;
			} else if ("jx-grey".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_choice_grey;
			} else if ("tj-red".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_recommend_red;
			} else if ("tj-grey".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_recommend_grey;
			} else if ("tf-red".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_burst_red;
			} else if ("tf-grey".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_burst_grey;
			} else if ("dj-red".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_duiia_red;
			} else if ("dj-grey".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_dujia_grey;
			} else if ("ch-red".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_cehua_red;
			} else if ("ch-grey".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_cehua_grey;
			} else if ("sp-red".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_sp_red;
			} else if ("sp-grey".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_sp_grey;
			} else if ("hm-red".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_huamei_red;
			} else if ("hm-grey".equals(logo_url)) {
				logo_resid = R.drawable.title_logo_huamei_grey;
			} else if ("mnews".equals(logo_url)) {//上午版闹钟icon
				return R.drawable.alarmclock_dlf;
			} else if ("enews".equals(logo_url)) {//晚间版钟表icon
				return R.drawable.clock_dlf;
			} else if ("2018worldcup".equals(logo_url)) {
				return R.drawable.fifaworldcup;
			} else if ("lianghui".equals(logo_url)) {
				return R.drawable.lianghui_dlf;
			} else if ("seventyAnniversary".equals(logo_url)) {
				return R.drawable.seventyanniversary;
			}
		}
		return logo_resid;
	}

}
