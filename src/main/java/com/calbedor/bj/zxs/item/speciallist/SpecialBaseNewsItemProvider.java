package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.NewsSpecialParentListEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideApp;
import com.calbedor.bj.zxs.view.MyImageSpan;
import com.calbedor.bj.zxs.view.RoundBackgroundColorSpan;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base for special-list row providers. It holds the Activity used for loading and, per title view,
 * the pending icon request that bindTitle replaces when that view is bound again.
 */
public abstract class SpecialBaseNewsItemProvider extends BaseItemProvider<NewsSpecialParentListEntity, BaseViewHolder> {

    protected Activity activity;
    private SimpleTarget<Bitmap> imageTarget;
    private final Map<TextView, SimpleTarget<Bitmap>> imageTargets = new WeakHashMap<>();

    public SpecialBaseNewsItemProvider(Activity activity) {
        this.activity=activity;
    }

    protected void bindTitle(BaseViewHolder holder, NewsSpecialChildLisEntity newsSpecialChildLisEntity, int id) {
        // Clears the icon request from the previous bind of this view first, so a bitmap that
        // arrives late is not written into a view that now shows another item.
        TextView titleView = holder.getView(id);
        Glide.with(activity).clear(imageTargets.remove(titleView));
        String url = newsSpecialChildLisEntity.getIcon();
        String title = newsSpecialChildLisEntity.getTitle();
        if (TextUtils.isEmpty(title)) {
            // The setGone flag means visible: false hides the title view and true shows it. An
            // empty or null title leaves the view hidden and sets no text.
            holder.setGone(id, false);
        } else {
            holder.setGone(id, true);
            if (!TextUtils.isEmpty(url)) {
                // An icon value starting with "http" is loaded as an image and drawn before the
                // title. Any other non-empty value is drawn as a colored text label.
                if (url.startsWith("http")) {
                    // The two leading spaces reserve room for the icon. The image span covers only
                    // character 0, and character 1 stays as the gap before the title. The text is
                    // set only when the bitmap arrives.
                    final SpannableString s = new SpannableString("  " + newsSpecialChildLisEntity.getTitle());
                    imageTarget = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            //设置图片
                            MyImageSpan imgSpan = new MyImageSpan(activity, scaleBitmap(resource, ((TextView) holder.getView(id)).getLineHeight()));
                            //0 1 包含头不包含尾
                            s.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            ((TextView) holder.getView(id)).setText(s);
                        }
                    };
                    // The load is async. onResourceReady runs later on the main thread and only if
                    // this target has not been cleared by the next bind of this view.
                    imageTargets.put(titleView, imageTarget);
                    GlideApp.with(activity).asBitmap().load(url).into(imageTarget);
                } else {
                    //设置背景色
                    RoundBackgroundColorSpan roundBackgroundColorSpan = new RoundBackgroundColorSpan(activity.getResources().getColor(cn.jzvd.R.color.color_d8413a), activity.getResources().getColor(R.color.white));
                    // The label is joined to the title with no separator. The span covers exactly
                    // url.length() characters, so for "AB" plus "Title" the background covers "AB"
                    // (indices 0 to 2).
                    SpannableString stringSpan = new SpannableString(url + newsSpecialChildLisEntity.getTitle());
                    stringSpan.setSpan(roundBackgroundColorSpan, 0, url.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ((TextView) holder.getView(id)).setText(stringSpan);
                }

            } else {
                ((TextView) holder.getView(id)).setText(title);
            }
        }
    }

    /**
     * 缩放使得height与字体高度一致
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int lineHeight) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int newHeight = lineHeight;
        // Scales the icon to the text's line height and keeps its aspect ratio. Multiplying before
        // dividing keeps integer truncation small: a 60x30 bitmap at line height 40 becomes
        // 40*60/30 = 80 wide and 40 high.
        int newWidth = newHeight * width / height;
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
