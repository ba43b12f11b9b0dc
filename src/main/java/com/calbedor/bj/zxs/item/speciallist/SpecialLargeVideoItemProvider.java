/*
 * Binds a large video row of a special list. convert passes the row to bindLargeVideo, which fills
 * the logo, time, source and title, and styles the title by read state. It also makes the title
 * and the player cover open the entity, and sets up the player with the first video address and a
 * rounded cover image. The shared requestOptions holds the cover's placeholder and transformations
 * for every bind.
 */
package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.NewsSpecialParentListEntity;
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
import com.calbedor.bj.zxs.utils.LogoUtils;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.view.DetailVideoPlayer;

public class SpecialLargeVideoItemProvider extends SpecialBaseNewsItemProvider {

    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity item, int position) {
        bindLargeVideo(helper, item, position);
    }

    private Activity activity;

    public SpecialLargeVideoItemProvider(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Built once per provider. CenterCrop runs first and RoundedCorners(10) then rounds the
     * cropped result, while placehold16_9 shows until the load finishes.
     */
    private RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.placehold16_9)
            .transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10)));

    public void bindLargeVideo(BaseViewHolder holder, NewsSpecialParentListEntity parentListEntity, final int position) {

        final NewsSpecialChildLisEntity newsSpecialChildListBean = parentListEntity.getNewsSpecialChildListBean();
        ImageView titleStylr = holder.getView(R.id.large_titleStylr);
        String titleStylrStr = newsSpecialChildListBean.getTitleStyle();
        loadLogo(titleStylr, titleStylrStr);

        String time = newsSpecialChildListBean.getPubtime();
        if (!StringUtil.isEmptyOrNull(time)) {
            time = TimeUtil.formatTime(time);
            holder.setText(R.id.large_time, time);
            holder.setGone(R.id.large_time, true);
        } else {
            holder.setGone(R.id.large_time, false);
        }

        String info_source = newsSpecialChildListBean.getSource();
        if (StringUtil.isEmptyOrNull(info_source)) {
            holder.setGone(R.id.large_source, false);
        } else {
            // Three trailing spaces are appended to the source text.
            holder.setText(R.id.large_source, info_source + "   ");
            holder.setGone(R.id.large_source, true);
        }

        String title = newsSpecialChildListBean.getTitle();
        if (!StringUtil.isEmptyOrNull(title)) {
            holder.setText(R.id.large_title, title);
            holder.setGone(R.id.large_title, true);
        } else {
            holder.setGone(R.id.large_title, false);
        }
        // bindTitle comes after the plain setText, so its plain or spanned text is what stays.
        // When the title is empty, both leave the view removed.
        bindTitle(holder, newsSpecialChildListBean, R.id.large_title);


        ChangeSizeTextview textView = holder.getView(R.id.large_title);

        //是否是已读状态
        if (ReadRecordUtil.isRead(newsSpecialChildListBean.getId())) {
            if (Build.VERSION.SDK_INT >= 23) {
                textView.setTextAppearance(R.style.ListTitleRead);
            } else {
                textView.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                textView.setTextAppearance(R.style.ListTitleNormal);
            } else {
                textView.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }
        // The title and the player cover each get a new listener on every bind. Each listener
        // marks the id as read and then routes to the entity, so a tap on the cover is handled
        // here by routing.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ReadRecordUtil.markRead(newsSpecialChildListBean.getId());
                RouterUtils.routeEntity(newsSpecialChildListBean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        final DetailVideoPlayer videoPlayer = holder.getView(R.id.video_player_normal);
        videoPlayer.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ReadRecordUtil.markRead(newsSpecialChildListBean.getId());
                RouterUtils.routeEntity(newsSpecialChildListBean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Only the part before the first "|" is passed to the player: "a.mp4|b.mp4" becomes
        // "a.mp4", while a value without "|" is used whole. indexOf runs before the check, and its
        // -1 result is never used because substring runs only when "|" is found.
        String videoStr = newsSpecialChildListBean.getVideo();
        int position1 = videoStr.indexOf("|");
        if (videoStr.contains("|")) {
            videoStr = videoStr.substring(0, position1);
        }
        videoPlayer.setUp(videoStr, 1, "");

        String picUrl = newsSpecialChildListBean.getPicture();
        // The cover gets the skin's mainbackground_skin color as its background, then Glide loads
        // the picture into the same view with the shared options.
        videoPlayer.coverView.setBackgroundColor(SkinCompatResources.a(activity, R.color.mainbackground_skin));
        GlideHelper.loadImage(activity, picUrl, requestOptions, videoPlayer.coverView);
    }

    /**
     * Prefers a drawable from LogoUtils and falls back to a Glide load with placehold3_2 when it
     * is null. An empty or null logo hides the view.
     */
    public void loadLogo(ImageView imageView, String logo) {
        if (!StringUtil.isEmptyOrNull(logo)) {
            imageView.setVisibility(View.VISIBLE);
            Drawable drawable = LogoUtils.getLogoDrawable(activity,logo);
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else {
                GlideHelper.loadImage(activity, logo, R.drawable.placehold3_2, imageView);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int viewType() {
        return 22;
    }

    @Override
    public int layout() {
        return R.layout.item_special_news_list_large_video;
    }
}
