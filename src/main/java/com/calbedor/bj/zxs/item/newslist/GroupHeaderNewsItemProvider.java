/*
 * Renders the heading row of a grouped news section. bindHeader fills three areas in order. First
 * comes the left-top marker: a coloured label before the title, a month and day badge, a remote
 * icon or a bundled channel icon. Next is an optional banner image whose height follows a ratio
 * supplied with the entity, and last is the top divider, which depends on the item type of the row
 * above in the shared list data. Tapping the banner goes through openTarget, which maps a link
 * type to a detail, live, topic or web topic screen. The provider reports view type 11.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.LogoUtils;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.view.RoundBackgroundColorSpan;

public class GroupHeaderNewsItemProvider extends BaseNewsItemProvider{
    // 展示的图标固定54*54，所以图片大小也设置为固定的
    private RequestOptions iconOptions = new RequestOptions().apply(RequestOptions.overrideOf(54, 54));
    // 新闻头携带的图片配置
    private RequestOptions titleImageOptions = RequestOptions.placeholderOf(R.drawable.placehold16_5)
            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)));

    @Override
    public int layout() {
        return R.layout.item_news_group_header;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindHeader(helper,(NewsListEntity) data,position);
    }

    @Override
    public int viewType() {
        return 11;
    }
    public GroupHeaderNewsItemProvider(Activity activity,String listType) {
        super(activity,listType);
    }
    /**
     * Visibility is set explicitly in most branches because holders are reused and keep whatever
     * state the previous row left on the icon, badge, banner and divider.
     */
    public void bindHeader(BaseViewHolder holder, final NewsListEntity entity, final int position){
        String pubTime = entity.getPubtime();
        String text_leftTop = entity.getDlfLogoTxt();
        //如果标签不为空则显示标签
        if (StringUtil.isEmptyOrNull(text_leftTop)) {
            //标签为空时判断是日期还是icon
            //如果是日期就显示日期
            if ("tnews".equals(entity.getDlfLogo())) {
                // Month and day are both derived from the publish time through TimeUtil.
                String month = TimeUtil.formatMonth(pubTime);
                String day = TimeUtil.formatDay(pubTime);

                // setGone with false hides a view and with true shows it, so here the icon is
                // hidden and the date badge shown.
                holder.setGone(R.id.iv_icon,false)
                        .setGone(R.id.ll_data,true)
                        .setText(R.id.tv_month, month)
                        .setText(R.id.tv_day, day);

            } else if (!StringUtil.isEmptyOrNull(entity.getDlfLogo()) && entity.getDlfLogo().startsWith("http")) {
                // 如果是URL就显示新闻中携带的图标信息
                holder.setGone(R.id.iv_icon,true)
                        .setGone(R.id.ll_data,false);
                // The remote icon is requested at a fixed 54 by 54 through iconOptions.
                GlideHelper.loadImage(activity,entity.getDlfLogo(),iconOptions ,(ImageView) holder.getView(R.id.iv_icon));
            } else {
                // Clearing first cancels any remote icon load started on this reused image view by
                // an earlier row, so that load cannot later overwrite the bundled icon set here.
                Glide.with(activity).clear((ImageView) holder.getView(R.id.iv_icon));
                int imgId = LogoUtils.getChannelIconResId(entity.getDlfLogo());
                // When LogoUtils gives -1 for the logo key, this branch changes neither the icon
                // nor the badge visibility.
                if (imgId != -1) {
                    holder.setGone(R.id.iv_icon,true)
                            .setGone(R.id.ll_data,false)
                            .setImageResource(R.id.iv_icon,imgId);
                }
            }
            // With a search term present, the title goes to highlightSearchText instead of being
            // set as plain text.
            if (TextUtils.isEmpty(entity.getSearchTxt())) {
                holder.setText(R.id.tv_title, entity.getDlfTitle());
            } else {
                highlightSearchText(holder, entity, entity.getDlfTitle(), R.id.tv_title);
            }
        } else {
            holder.setGone(R.id.iv_icon,false)
                    .setGone(R.id.ll_data,false);
            if (TextUtils.isEmpty(entity.getSearchTxt())) {
                // The label is drawn with a rounded background in color_d8413a and white text.
                RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(activity.getResources().getColor(cn.jzvd.R.color.color_d8413a), activity.getResources().getColor(R.color.white));
                // Label and title are joined into one string, and both spans cover index 0 up to
                // the label length. For a three-character label they cover characters 0 to 3, and
                // the title keeps the view's own size and colour.
                SpannableString spannableString = new SpannableString(text_leftTop + entity.getDlfTitle());
                // The true flag makes 14 a dip value, so the label size scales with screen
                // density.
                spannableString.setSpan(new AbsoluteSizeSpan(14, true),0,text_leftTop.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(span, 0, text_leftTop.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) holder.getView(R.id.tv_title)).setText(spannableString);
            } else {
                // In search results the label is dropped and only the highlighted title is shown.
                highlightSearchText(holder, entity, entity.getDlfTitle(), R.id.tv_title);
            }
        }
        // The banner starts hidden, so only the branch below that finds an image turns it on.
        holder.setGone(R.id.titleImg,false);

        // "no" hides both the content area and the banner. A banner URL shows the image in place
        // of the content area, and otherwise the content area is shown.
        if ("no".equals(entity.getDlfShowTitle())) {
            holder.setGone(R.id.view_content,false)
                    .setGone(R.id.titleImg,false);
        } else if (!StringUtil.isEmptyOrNull(entity.getDlfTitleImg())) {
            // 携带图片时设置图片的展示逻辑
            holder.setGone(R.id.view_content,false)
                    .setGone(R.id.titleImg,true);
            ImageView iv = holder.getView(R.id.titleImg);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // Width is the screen width minus twice the x12 margin, and height divides that by the
            // ratio string. For a 1080 pixel screen, a 36 pixel margin and ratio "2.0", width is
            // 1008 and height 504. The ratio must parse as a float, or parseFloat throws.
            layoutParams.width = ScreenUtil.getScreenWidth()  - (int)activity.getResources().getDimension(R.dimen.x12) * 2;
            layoutParams.height = (int) (layoutParams.width / Float.parseFloat(entity.getDlfTitleImgRatio()));
            iv.setLayoutParams(layoutParams);
            GlideHelper.loadImage(activity,entity.getDlfTitleImg(),titleImageOptions,iv);
            // 设置点击跳转逻辑
            String defaultLinkType = entity.getDlfTitleLinkType();
            String defaultLinkId = entity.getDlfTitleLinkId();
            String defaultTitle = entity.getDlfTitle();
            iv.setOnClickListener(v -> {
                openTarget(defaultLinkId,defaultLinkType,defaultTitle,v);
            });
        } else {
            holder.setGone(R.id.view_content,true)
                    .setGone(R.id.titleImg,false);
        }

        // 前一项为底部、横向列表等类型时隐藏顶部分割线
        if (position > 0 && position <= mData.size()) {
            int type = ((NewsListEntity) mData.get(position -1)).getItemType();
            // Types 13 and 14 are the group footer and horizontal group rows reported by their
            // providers. After those, and after types 23 and 25, the header omits its own top
            // divider.
            if (type == 13
                    || type == 14
                    || type == 23
                    || type == 25) {
                holder.setGone(R.id.view_divider_top,false);
            } else {
                holder.setGone(R.id.view_divider_top,true);
            }
        } else {
            holder.setGone(R.id.view_divider_top,true);
        }
    }
    /**
     * 根据类型和Id拉取打开内容的详情页
     * @param id   详情Id
     * @param type 类型
     * @param title App标题栏的标题
     * @param view 点击的item
     */
    private void openTarget(String id,String type,String title,View view) {
        // id为空时不跳转
        if (StringUtil.isEmptyOrNull(id) || type == null) {
            return;
        }
        // The four article kinds share one detail screen and pass the type on as "classify". "zb"
        // opens the live screen, "zy" opens the topic screen, "zt" opens the web topic screen with
        // the id under the "isLinked" key, and unknown types do nothing.
        switch (type) {
            case "zw":
            case "pic":
            case "sp":
            case "zwsp": {
                Intent intent = new Intent(activity, NewsZwDetailsActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("classify",type);
                intent.putExtra("title",title);
                activity.startActivity(intent);
                break;
            }
            case "zb": {
                Intent intent = new Intent(activity,LiveActivity.class);
                intent.putExtra("classify",type);
                intent.putExtra("id",id);
                intent.putExtra("title",title);
                activity.startActivity(intent);
                break;
            }
            case "zy": {
                Intent intent = new Intent(activity,NewsZTActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("title",title);
                activity.startActivity(intent);
                break;
            }
            case "zt": {
                Intent intent = new Intent(activity,NewsZTWebActivity.class);
                intent.putExtra("isLinked",id);
                intent.putExtra("title",title);
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
