/*
 * Binds one news entity to a large video list row: title with read style, publish time, logo,
 * source, an inline player with a thumbnail, and a hashtag. For "HM_ACTIVITY", "SEARCH_LIST",
 * "ZT_DETAIL" and "zwdetail" list types it uses video_player_normal plus a touch_view overlay.
 * Tapping that overlay routes to the entry through RouterUtils. Every other list type uses
 * video_player and hides the overlay. An empty or null video URL hides both players in either
 * case.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.api.entity.NewsListEntity;
import com.bilibili.magicasakura.manage.SkinCompatResources;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

/**
 * 视频类型咨询
 */
public class LargeVideoNewsItemProvider extends BaseNewsItemProvider {
    /**
     * Shared by every thumbnail load: a 16:9 placeholder, then center crop followed by 10-pixel
     * rounded corners.
     */
    private RequestOptions requestOptions;

    public LargeVideoNewsItemProvider(Activity context, String listType) {
        super(context, listType);
        requestOptions = RequestOptions.placeholderOf(R.drawable.placehold16_9)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(10)));
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        // The cast assumes only NewsListEntity items reach this provider.
        NewsListEntity entity = (NewsListEntity) item;
        bindView(helper, entity, position);
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_large_video;
    }

    @Override
    public int viewType() {
        // Must stay distinct from the other providers' view types (5, 7, 8, 24 and 27 in this
        // package) so video items are routed here.
        return 22;
    }

    public void bindView(BaseViewHolder helper, final NewsListEntity entity, int position) {
        TimeUtil.formatReadCount(entity.getReadCount());
        String pubTime = entity.getPubtime();
        bindTitle(helper, entity, R.id.large_title);
        ChangeSizeTextview textview = helper.getView(R.id.large_title);
        // Set on every bind because holders are recycled; the Context overload covers devices
        // below API 23.
        if (ReadRecordUtil.isRead(entity.getId())) {
            if (Build.VERSION.SDK_INT >= 23) {
                textview.setTextAppearance(R.style.ListTitleRead);
            } else {
                textview.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                textview.setTextAppearance(R.style.ListTitleNormal);
            } else {
                textview.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }
        // Null, empty and the text "null" all count as no time and hide the view.
        if (pubTime != null && !"".equals(pubTime) && !"null".equals(pubTime)) {
            helper.setText(R.id.info_time, TimeUtil.formatTime(pubTime)).setGone(R.id.info_time, true);
        } else {
            helper.setGone(R.id.info_time, false);
        }

        bindLogo(helper.getView(R.id.info_titleStyle), entity.getTitleStyle());
        // bindHmLink runs first, and the source block below writes info_source last whenever a
        // source exists.
        bindHmLink(helper, entity, R.id.info_hm_type, R.id.info_source);
        if (entity.getSource() != null && !"".equals(entity.getSource())) {
            helper.setText(R.id.info_source, entity.getSource()).setGone(R.id.info_source, true);
        } else {
            helper.setGone(R.id.info_source, false);
        }


        String url = entity.getVideo();
        // equals is called on the literals, so a null listType simply falls to the else branch.
        if ("HM_ACTIVITY".equals(listType) || "SEARCH_LIST".equals(listType) || "ZT_DETAIL".equals(listType)
                || "zwdetail".equals(listType)) {
            helper.setGone(R.id.touch_view, true);
            // Each bind sets a new listener that replaces the old one, so a tap always routes the
            // entity currently bound to this row.
            helper.getView(R.id.touch_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    RouterUtils.routeNewsList(activity, entity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            if (!StringUtil.isEmptyOrNull(url)) {
                // Only one player is visible in this branch; hiding video_player stops a recycled
                // row from showing both.
                helper.setGone(R.id.video_player_normal, true)
                        .setGone(R.id.video_player, false);
                JZVideoPlayerStandard player = helper.getView(R.id.video_player_normal);
                player.setUp(url, 1, "");
                player.thumbImageView.setBackgroundColor(SkinCompatResources.a(activity, R.color.mainbackground_skin));
                GlideHelper.loadImage(activity, entity.getPicture(),
                        requestOptions, player.thumbImageView);
            } else {
                helper.setGone(R.id.video_player, false)
                        .setGone(R.id.video_player_normal, false);
            }
        } else {
            if (!StringUtil.isEmptyOrNull(url)) {
                // Mirrors the branch above with the roles swapped: video_player plays and
                // video_player_normal is hidden.
                helper.setGone(R.id.video_player_normal, false)
                        .setGone(R.id.video_player, true);
                JZVideoPlayerStandard player = helper.getView(R.id.video_player);
                player.setUp(url, 1, "");
                player.thumbImageView.setBackgroundColor(SkinCompatResources.a(activity, R.color.mainbackground_skin));
                GlideHelper.loadImage(activity, entity.getPicture(),
                        requestOptions, player.thumbImageView);
            } else {
                helper.setGone(R.id.video_player, false)
                        .setGone(R.id.video_player_normal, false);
            }
            // Hidden here so a row recycled from one of the four special list types no longer
            // shows the overlay.
            helper.setGone(R.id.touch_view, false);
        }


        bindHashtag(helper.getView(R.id.eventInfo), entity.getEventInfo());
    }

}
