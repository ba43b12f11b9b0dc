/*
 * Binds a news entity to a large-image list row with title, read style, time, image, logo, source
 * and hashtag. The ll_source time row is hidden in two cases: entities whose showType is "mVZy",
 * and lists whose listType equals the j_topic or f_topic string resource. Otherwise it is shown
 * only when a publish time exists. The image loads with a 16:5 placeholder through the
 * placeholder-only GlideHelper overload.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.api.entity.NewsListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

/**
 * 专业版咨询
 */
public class LargeZyNewsItemProvider extends BaseNewsItemProvider {

    public LargeZyNewsItemProvider(Activity context, String listType) {
        super(context, listType);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        // The cast assumes only NewsListEntity items reach this provider.
        NewsListEntity entity = (NewsListEntity) item;
        bindView(helper, entity, position);
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_large_zy;
    }

    @Override
    public int viewType() {
        return 8;
    }

    public void bindView(BaseViewHolder helper, final NewsListEntity entity, int position) {
        String time = entity.getPubtime();
        ImageView imageView = helper.getView(R.id.large_zy_image);
        bindTitle(helper, entity, R.id.large_zy_title);
        ChangeSizeTextview changeSizeTextview = helper.getView(R.id.large_zy_title);
        // Both read states assign a style, because holders are reused; below API 23 the Context
        // overload is needed.
        if (ReadRecordUtil.isRead(entity.getId())) {
            if (Build.VERSION.SDK_INT >= 23) {
                changeSizeTextview.setTextAppearance(R.style.ListTitleRead);
            } else {
                changeSizeTextview.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                changeSizeTextview.setTextAppearance(R.style.ListTitleNormal);
            } else {
                changeSizeTextview.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }
        boolean isJFTopic = false;
        // The emptiness check keeps a null listType away from equals. The match is made against
        // the string resources' values, not fixed literals.
        if (!TextUtils.isEmpty(listType)) {
            if (listType.equals(activity.getResources().getString(R.string.j_topic)) || listType.equals(activity.getResources().getString(R.string.f_topic))) {
                isJFTopic = true;
            }
        }
        // mVZy 类型或 j_topic/f_topic 列表中不显示时间
        if ("mVZy".equals(entity.getShowType()) || isJFTopic) {
            helper.setGone(R.id.ll_source, false);
        } else {
            // When StringUtil.isEmptyOrNull reports no time, the whole ll_source group is hidden,
            // not just info_time.
            if (!StringUtil.isEmptyOrNull(time)) {
                helper.setText(R.id.info_time, TimeUtil.formatTime(time)).setGone(R.id.ll_source, true)
                        .setGone(R.id.info_time, true);
            } else {
                helper.setGone(R.id.ll_source, false);
            }
        }


        // No crop or corner transform is passed from here, unlike the other large-image rows.
        GlideHelper.loadImage(activity, entity.getPicture(), R.drawable.placehold16_5, imageView);
        bindLogo(helper.getView(R.id.info_titleStyle), entity.getTitleStyle());
        bindHmLink(helper, entity, R.id.info_hm_type, R.id.info_source);
        // Written after bindHmLink, so a present source is the last value set on info_source.
        if (entity.getSource() != null && !"".equals(entity.getSource())) {
            helper.setText(R.id.info_source, entity.getSource()).setGone(R.id.info_source, true);
        } else {
            helper.setGone(R.id.info_source, false);
        }
        bindHashtag(helper.getView(R.id.eventInfo), entity.getEventInfo());
    }

}
