/*
 * Lists site search results with a logo, a verified badge, and a title whose keyword words are
 * painted red. The constructor installs a click listener that maps the result's type to a
 * destination: "hm" opens HMActivity with the cname, "df", "qx" and "zxcp" open MainActivityZD
 * with the site's details and a code, and any other type does nothing. The keyword is fixed at
 * construction and used by every bind.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.SearchZDEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.HMActivity;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;

import java.util.List;

public class SearchZdAdapter extends BaseQuickAdapter<SearchZDEntity, BaseViewHolder> {

    /**
     * This is the search text given at construction; it can hold several words separated by
     * whitespace.
     */
    private String keyword ;

    public SearchZdAdapter(@Nullable List<SearchZDEntity> data, String keyword) {
        super(R.layout.item_search_zd, data);
        this.keyword = keyword;

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // If there is no item for the tapped position, the handler returns without
                // navigating.
                SearchZDEntity entity = (SearchZDEntity) adapter.getItem(position);
                if (entity == null) {
                    return;
                }
                String url = entity.getType();
                String shouye_code = "";
                // Each known type maps to the code passed on as shouye_code.
                if ("df".equals(url)) {
                    shouye_code = "difang";
                } else if ("qx".equals(url)) {
                    shouye_code = "qiaox";
                } else if ("zxcp".equals(url)) {
                    shouye_code = "cnsproduct";
                } else if ("hm".equals(url)) {
                    // This branch passes only the cname and returns before the site extras are
                    // added below.
                    intent = new Intent(mContext, HMActivity.class);
                    intent.putExtra("cname", entity.getCname());
                    mContext.startActivity(intent);
                    return;
                } else {
                    return;
                }
                intent = new Intent(mContext, MainActivityZD.class);
                //站点名称
                intent.putExtra("shouye", entity.getName());
                //站点图标
                intent.putExtra("shouye_picture", entity.getLogo());
                //站点cname
                intent.putExtra("shouye_cname", entity.getCname());
                //站点拼音名称
                intent.putExtra("shouye_fname", entity.getFname());
                //判断是否为首页站点
                if (SubscribeDataManager.getInstance().getHomeEntity().getCname().equals(entity.getCname())) {
                    intent.putExtra("is_shouye", "yes");
                } else {
                    intent.putExtra("is_shouye", "no");
                }
                //站点code
                intent.putExtra("shouye_code", shouye_code);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchZDEntity item) {
        bindItem(helper, item);
    }

    /**
     * convert delegates here, so overriding this changes how every result row is bound.
     */
    protected void bindItem(BaseViewHolder helper, SearchZDEntity item) {
        //站点图像
        GlideHelper.loadImage(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_logo));
        //是否认证
        helper.setGone(R.id.iv_icon_v, "y".equals(item.getIsV()));
        //站点标题
        String title = AppConstant.jianLanguage.equals(AppApplication.textFont) ? item.getName() : item.getFname();
        highlightKeyword(keyword, title, (TextView) helper.getView(R.id.tv_title));
    }

    /**
     * 高亮关键字
     */
    private void highlightKeyword(String keyword, String title, TextView tv_title) {
        // With an empty keyword, the title is shown without highlighting.
        if (TextUtils.isEmpty(keyword)) {
            tv_title.setText(title);
            return;
        }
        //合并空白
        String DEFAULT_SPLIT_TOKENS = keyword.replaceAll("\\s{1,}", " ");
        String[] strings = DEFAULT_SPLIT_TOKENS.split(" ");
        SpannableStringBuilder spannable = new SpannableStringBuilder(title);

        for (String highlightString : strings) {
            if (!TextUtils.isEmpty(highlightString)) {
                // Only the first case-sensitive occurrence of each word is coloured. For the title
                // "News about news" and the keyword "news", start is 11 and end is 15.
                int start = title.indexOf(highlightString);
                int end = start + highlightString.length();
                // start < 0 means the word is absent, and end < start can only come from int
                // overflow; either case skips the word.
                if (end < start || start < 0) {
                    continue;
                }

                // Each word gets its own span, so overlapping matches are both coloured.
                // EXCLUSIVE_INCLUSIVE means text later inserted at a span's end would take its
                // colour.
                spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        tv_title.setText(spannable);
    }


}
