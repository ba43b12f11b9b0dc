/*
 * Shared binding helpers that news-list row providers call from their convert methods. They fill
 * the title, logo, hashtag and media-account link, and decide whether to offer audio. The Activity
 * supplies resources, image loading and navigation. listType, fixed at construction, gates the
 * account link and selects logo drawables. It also disables audio for some lists, and must equal
 * the speech manager's keyword for an item to count as speaking.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.R;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.activity.HMActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.presenter.TextSpeechManager;
import com.calbedor.bj.zxs.utils.LogoUtils;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.view.MyImageSpan;
import com.calbedor.bj.zxs.view.RoundBackgroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文章列表的base item provider
 */
public abstract class BaseNewsItemProvider extends BaseItemProvider {

    /**
     * Used for resources, Glide loads and starting HMActivity.
     */
    protected Activity activity;

    /**
     * Empty by default, but the two-argument constructor can set it to null. isAudioPlayable and
     * isSpeakingItem check for null before comparing.
     */
    @Nullable
    protected String listType = "";

    public BaseNewsItemProvider(Activity activity) {
        this.activity = activity;
    }

    public BaseNewsItemProvider(Activity activity, String listType) {
        this.activity = activity;
        this.listType = listType;
    }

    /**
     * 关键字高亮
     */
    public void highlightSearchText(BaseViewHolder holder, NewsListEntity item, String originTxt, int resId) {
        // Spans the optional tag text plus the title, colors every match of each keyword red, then
        // styles the tag. With no search term it returns without touching the view, so callers
        // must set the text themselves, as bindTitle does.
        String searchTxt = item.getSearchTxt();
        String dlfLogoTxt = item.getDlfLogoTxt();

        if (TextUtils.isEmpty(searchTxt))
            return;

        // Whitespace runs collapse to one space, the ends are trimmed, then the listed ASCII and
        // full-width punctuation is removed. So "  foo, bar! " becomes "foo bar" and splits into
        // "foo" and "bar".
        searchTxt = searchTxt.replaceAll("\\s{1,}", " ").trim();

        // 去掉特殊符号
        String pattern = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(searchTxt);
        searchTxt = m.replaceAll("");

        String[] keywordArray = searchTxt.split(" "); // 将搜索词用空格分开

        SpannableStringBuilder spanStr;
        spanStr = new SpannableStringBuilder((dlfLogoTxt == null ? "" : dlfLogoTxt) + originTxt);
        // 标题前有标签文字，高亮位置需后移
        int offset = spanStr.length() - originTxt.length();
        for (String keyword : keywordArray) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }

            int start = originTxt.indexOf(keyword);
            while (start != -1) {
                int end = start + keyword.length();
                if (end <= originTxt.length()) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);//关键字高亮显示
                    spanStr.setSpan(span, offset + start, offset + end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                // The next search starts at the end of this match, so matches never overlap.
                // Keyword "aa" in "aaa" is colored once, at 0–2.
                start = originTxt.indexOf(keyword, end);
            }
        }

        // Tag text is drawn at 14dp (the true flag means dip units) on a rounded colored
        // background.
        if (!StringUtil.isEmptyOrNull(dlfLogoTxt)) {
            RoundBackgroundColorSpan backgroundColorSpan = new RoundBackgroundColorSpan(activity.getResources().getColor(R.color.color_d8413a),
                    activity.getResources().getColor(com.cns.mc.activity.R.color.white));
            spanStr.setSpan(new AbsoluteSizeSpan(14, true), 0, dlfLogoTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(backgroundColorSpan, 0, dlfLogoTxt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        holder
                .setText(resId, spanStr);
    }

    /**
     * Removes the title view when the title is empty. With a search term, the text comes from
     * highlightSearchText. Otherwise, a title logo is drawn as an image span over the first of two
     * leading spaces, and the second space separates icon and title. With neither, the plain title
     * is set.
     */
    protected void bindTitle(BaseViewHolder holder, NewsListEntity item, int resId) {

        String titleLogo = item.getTitleLogo();
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.setGone(resId, false);
        } else {
            holder.setGone(resId, true);
            if (!TextUtils.isEmpty(item.getSearchTxt())) {
                highlightSearchText(holder, item, item.getTitle(), resId);
            } else {
                if (!TextUtils.isEmpty(titleLogo)) {
                    int imageResID = LogoUtils.getTitleLogoResId(titleLogo);
                    SpannableString spanStr = new SpannableString("  " + item.getTitle());
                    MyImageSpan imageSpan = new MyImageSpan(activity, imageResID);
                    spanStr.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    TextView titleTV = (TextView) holder.getView(resId);
                    titleTV.setText(spanStr);
                } else {
                    holder.setText(resId, item.getTitle());
                }
            }
        }
    }

    /**
     * The logo is shown only when logoType is non-empty and LogoUtils returns a drawable for it
     * and listType. In every other case the view is removed from layout.
     */
    protected void bindLogo(ImageView logoView, String logoType) {
        if (!StringUtil.isEmptyOrNull(logoType)) {
            logoView.setVisibility(View.VISIBLE);
            Drawable logoDrawable = LogoUtils.getLogoDrawable(activity, logoType, listType);
            if (logoDrawable != null) {
                logoView.setImageDrawable(logoDrawable);
            } else {
                logoView.setVisibility(View.GONE);
            }
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty hashtag is wrapped in '#' on both sides, so "news" becomes "#news#". Otherwise
     * the view is removed.
     */
    protected void bindHashtag(TextView hashtagView, String hashtag) {
        if (!StringUtil.isEmptyOrNull(hashtag)) {
            hashtagView.setVisibility(View.VISIBLE);
            hashtagView.setText("#" + hashtag + "#");
        } else {
            hashtagView.setVisibility(View.GONE);
        }
    }

    /**
     * 如果有华媒号，显示头像，点击头像或文字打开华媒号页面
     */
    protected void bindHmLink(BaseViewHolder holder, final NewsListEntity entity, int imgViewResId, int txtViewResId) {
        // The link applies only when the item has an account name and listType is "华媒". Otherwise
        // the avatar is removed and the text view's listener and clickability are cleared, so a
        // recycled row keeps no old link. When it applies, the avatar URL is built from the name,
        // and both views open the same page.
        if (entity.getHmName() == null || TextUtils.isEmpty(entity.getHmName()) || !"华媒".equals(listType)) {
            holder.setGone(imgViewResId, false);
            holder.getView(txtViewResId).setOnClickListener(null);
            holder.getView(txtViewResId).setClickable(false);
        } else {
            holder.setGone(imgViewResId, true);
            String url = "http://img.example/app/icon/" + entity.getHmName() + ".jpg";
            GlideHelper.loadImage(activity, url, com.cns.mc.activity.R.drawable.placehold3_2, (ImageView) holder.getView(imgViewResId));
            holder.getView(imgViewResId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    openHmActivity(entity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            holder.getView(txtViewResId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    openHmActivity(entity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Passes the account name as the "cname" extra.
     */
    private void openHmActivity(NewsListEntity entity) {
        Intent intent = new Intent(activity, HMActivity.class);
        intent.putExtra("cname", entity.getHmName());
        activity.startActivity(intent);
    }

    // 是否显示“听文章”按钮
    protected boolean isAudioPlayable(NewsListEntity item) {
        // True only for items classified "zw" or "zwsp" that have an audio URL or content. The
        // listType must not be SEARCH_LIST, ZT_DETAIL or HM_ACTIVITY, and the simplified-language
        // font must be active. For example, a "zw" item with content in SEARCH_LIST gets false.
        boolean showAudioBtn = false;
        if (listType == null) {
            return false;
        }
        boolean isSearchList = listType.equals("SEARCH_LIST") || listType.equals("ZT_DETAIL")
                || listType.equals("HM_ACTIVITY");
        boolean isTextNews = ("zw".equals(item.getClassify()) || "zwsp".equals(item.getClassify()));
        boolean isAudioUrlAvailable = !StringUtil.isEmptyOrNull(item.getAudioUrl()) || !StringUtil.isEmptyOrNull(item.getContent());
        if (!isSearchList && isTextNews && isAudioUrlAvailable && AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            showAudioBtn = true;
        }
        return showAudioBtn;
    }

    protected boolean isSpeakingItem(NewsListEntity item) {
        // An item is speaking only when its id matches the manager's current id, listType is
        // non-empty and equals the manager's keyword, and the manager's state is "0".
        boolean currentItem = TextSpeechManager.INSTANCE.getCurrentId().equals(item.getId());
        currentItem &= !TextUtils.isEmpty(listType);
        currentItem &= (listType != null && listType.equals(TextSpeechManager.INSTANCE.getKeyword()));
        currentItem &= TextSpeechManager.INSTANCE.getState().equals("0");
        return currentItem;
    }
}
