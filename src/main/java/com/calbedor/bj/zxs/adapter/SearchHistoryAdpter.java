/*
 * Lists search-history words one per row, and registers each row's delete icon as a child click so
 * taps on it reach the adapter's item-child click listener.
 */
package com.calbedor.bj.zxs.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;

/**
 * 搜索历史
 */
public class SearchHistoryAdpter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts with no data list; only the row layout is fixed.
     */
    public SearchHistoryAdpter() {
        super(R.layout.item_search_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_word, item);
        helper.addOnClickListener(R.id.iv_delete);
    }


}
