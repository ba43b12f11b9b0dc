/*
 * Draws the title row above live reviews. It shows a fixed string and ignores the row's data.
 */
package com.calbedor.bj.zxs.item.livelist;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.cns.mc.activity.R;

/**
 * 直播回顾标题
 *
 * The title row GetLiveTopicReviewListApi puts above the live reviews ("zbreviewtitle").
 */
public class LiveReviewListTitleItemProvider extends BaseItemProvider {

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The data object is ignored, and every review title row shows the same text.
        helper.setText(R.id.tv_review_title, R.string.live_review_title);
    }

    @Override
    public int layout() {
        return R.layout.item_live_review_title;
    }

    /**
     * This number must equal the type the adapter gives these rows, or this provider is never
     * chosen for them.
     */
    @Override
    public int viewType() {
        // NewsLiveListAdapter.TYPE_REVIEW_TITLE
        return 5;
    }
}
