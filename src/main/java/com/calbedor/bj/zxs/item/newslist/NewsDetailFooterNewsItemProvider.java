/*
 * Binds the "more" footer shown at the end of a news detail page. It colors part of
 * tvNewsDetailMore's existing text red and opens MoreNewsListActivity when tapped. The entity's
 * fields are never read; the row depends only on the layout's own text.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.activity.MoreNewsListActivity;

/**
 * 新闻详情底部的更多入口
 */
public class NewsDetailFooterNewsItemProvider extends BaseNewsItemProvider {
    public NewsDetailFooterNewsItemProvider(Activity context) {
        // Uses the single-argument base constructor, so no listType is passed.
        super(context);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        NewsListEntity entity = (NewsListEntity) item;
        bindView(helper, entity, position);
    }

    @Override
    public int layout() {
        return R.layout.item_news_detail_footer;
    }

    @Override
    public int viewType() {
        return 24;
    }


    public void bindView(BaseViewHolder helper, final NewsListEntity entity, int position) {
        TextView tvNewsDetailMore = helper.getView(R.id.tvNewsDetailMore);
        // Reading the text back as a plain String drops the spans from any earlier bind, so
        // rebinding recolors the text instead of stacking spans.
        String text = tvNewsDetailMore.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(text);
        // Colors characters 2 through 5, because end index 6 is exclusive. The layout text must be
        // at least 6 characters long, or setSpan throws IndexOutOfBoundsException.
        style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_d12323)), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNewsDetailMore.setMovementMethod(LinkMovementMethod.getInstance());
        tvNewsDetailMore.setText(style);
        tvNewsDetailMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The same "editor" value is passed for all three arguments.
                MoreNewsListActivity.start(activity, "editor", "editor", "editor");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
