/*
 * Binds one live-list row. It applies the read or unread title style, sets the title with any
 * search keywords colored, and loads the cover image. It then fills one of two layouts, chosen by
 * the item's classify value. Rows classified "zbzt" show a total count and a right border. Every
 * other row shows the watcher count, a status badge and a formatted publish time. convert casts
 * the adapter's item to LiveListEntity and delegates to bindItem.
 */
package com.calbedor.bj.zxs.item.livelist;

import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.LiveListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

/**
 * 直播列表通用布局
 *
 */


public class CommonLiveItemProvider extends BaseItemProvider {

    /**
     * Shared by every row: a placeholder shows while loading, then the picture is center-cropped
     * and its corners rounded with radius 10, in that order, so the rounding applies to the
     * cropped bitmap.
     */
    private RequestOptions requestOptions = RequestOptions
            .placeholderOf(R.drawable.placehold16_5)
            .transform(new MultiTransformation(
                    new CenterCrop(),
                    new RoundedCorners(10)));

    @Override
    public int layout() {
        return R.layout.item_news_live_list_main;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        LiveListEntity entity = (LiveListEntity) data;
        bindItem(helper, entity, position);
    }

    public void bindItem(BaseViewHolder holder, LiveListEntity item, int position) {

        ChangeSizeTextview tvTitle = holder.getView(R.id.zb_title);
        // Read state is looked up by item id. setTextAppearance(int) exists only from API 23, so
        // older devices use the overload that takes a Context.
        if (ReadRecordUtil.isRead(item.getId())) {
            if (Build.VERSION.SDK_INT >= 23) {
                tvTitle.setTextAppearance(R.style.ListTitleRead);
            } else {
                tvTitle.setTextAppearance(mContext, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                tvTitle.setTextAppearance(R.style.ListTitleNormal);
            } else {
                tvTitle.setTextAppearance(mContext, R.style.ListTitleNormal);
            }
        }

        ImageView zbImg = holder.getView(R.id.zb_image);
        // This is the only place the title text is set, so it runs for every row, with or without
        // a search term.
        highlightSearchText(item.getSearchTxt(), item.getTitle(), tvTitle);
        GlideHelper.loadImage(mContext, item.picture, requestOptions, zbImg);

        // Both branches set the visibility of the same six views, so a recycled row never keeps
        // badges or counts from its previous item. In BaseViewHolder, setVisible(false) hides a
        // view but keeps its space, while setGone(false) removes it from layout.
        if ("zbzt".equals(item.classify)) {
            holder.setVisible(R.id.zb_biaoshi_now, false);
            holder.setVisible(R.id.zb_person_num, false);
            holder.setVisible(R.id.zb_time, false);
            holder.setGone(R.id.iv_zb_right_border, true);
            String totalNum = item.totalNum;
            // The total count goes into two views. Both are hidden when the value is null or
            // empty.
            if (totalNum != null && !"".equals(totalNum)) {
                holder.setText(R.id.zb_total_num, totalNum);
                holder.setText(R.id.tv_total_num_up, totalNum);
                holder.setGone(R.id.tv_total_num_up, true);
                holder.setVisible(R.id.zb_total_num, true);
            } else {
                holder.setGone(R.id.tv_total_num_up, false);
                holder.setVisible(R.id.zb_total_num, false);
            }
        } else {
            holder.setGone(R.id.iv_zb_right_border, false);//右侧边框条不显示
            holder.setGone(R.id.tv_total_num_up, false);
            holder.setVisible(R.id.zb_total_num, false);
            String watchNum = item.watchNum;
            if (watchNum != null && !"".equals(watchNum)) {
                holder.setText(R.id.zb_person_num, watchNum);
                holder.setVisible(R.id.zb_person_num, true);
            } else {
                holder.setVisible(R.id.zb_person_num, false);
            }
            // Living, review and preview each show a badge, and any other status hides it. Review
            // and preview use the plain drawable only when AppApplication.textFont equals
            // AppConstant.jianLanguage, and the _f variant otherwise.
            String status = item.status;
            if (AppConstant.LIVE_STATUS_LIVING.equals(status)) {
                //图标显示--直播
                holder.setVisible(R.id.zb_biaoshi_now, true);
                holder.setImageDrawable(R.id.zb_biaoshi_now, mContext.getResources().getDrawable(R.drawable.relate_live));
            } else if (AppConstant.LIVE_STATUS_REVIEW.equals(status)) {
                //图标显示--回顾
                holder.setVisible(R.id.zb_biaoshi_now, true);
                holder.setImageDrawable(R.id.zb_biaoshi_now, AppConstant.jianLanguage.equals(AppApplication.textFont)
                        ? mContext.getResources().getDrawable(R.drawable.relate_review) : mContext.getResources().getDrawable(R.drawable.relate_review_f));
            } else if (AppConstant.LIVE_STATUS_PREVIEW.equals(status)) {
                //图标显示--预览
                holder.setVisible(R.id.zb_biaoshi_now, true);
                holder.setImageDrawable(R.id.zb_biaoshi_now, AppConstant.jianLanguage.equals(AppApplication.textFont)
                        ? mContext.getResources().getDrawable(R.drawable.relate_preview) : mContext.getResources().getDrawable(R.drawable.relate_preview_f));
            } else {
                holder.setVisible(R.id.zb_biaoshi_now, false);
            }

            String pubtime = item.pubtime;
            // The text "null" is treated like a missing time, so the time view is hidden rather
            // than given a formatted value.
            if (pubtime != null && !"".equals(pubtime) && !"null".equals(pubtime)) {
                holder.setText(R.id.zb_time, TimeUtil.formatTime(pubtime));
                holder.setVisible(R.id.zb_time, true);
            } else {
                holder.setVisible(R.id.zb_time, false);
            }
        }
    }

    /**
     * Collapses whitespace runs to one space and splits the result into keywords. Only the first
     * occurrence of each keyword is colored red. Empty tokens, such as the one a leading space
     * produces, are skipped. Keywords missing from the title are skipped too, because indexOf
     * returns -1. Example: search "live  news" on title "news live" colors 5–9 and 0–4.
     */
    private void highlightSearchText(String searchTxt, String originTxt, TextView vListTitle) {
        // With no search term, the plain title is set and no spans are built.
        if (TextUtils.isEmpty(searchTxt)) {
            vListTitle.setText(originTxt);
            return;
        }

        searchTxt = searchTxt.replaceAll("\\s{1,}", " ");
        String[] keywordArray = searchTxt.split(" "); // 将搜索词用空格分开

        SpannableStringBuilder spanStr = new SpannableStringBuilder(originTxt);
        for (String keyword : keywordArray) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }

            int start = originTxt.indexOf(keyword);
            int end = start + keyword.length();
            if (end < start || start < 0) {
                continue;
            }
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);//关键字高亮显示
            spanStr.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // 修改标题内容
        vListTitle.setText(spanStr);
    }
}
