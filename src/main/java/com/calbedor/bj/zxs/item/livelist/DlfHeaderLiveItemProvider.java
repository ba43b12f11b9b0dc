/*
 * Binds a group header row in the live list. It sets the group title and a trailing label showing
 * the group's total count, or a fixed fallback text when the count is empty. It also shows or
 * removes a top divider, depending on the row above.
 */
package com.calbedor.bj.zxs.item.livelist;

import android.text.TextUtils;

import com.api.entity.LiveListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.cns.mc.activity.R;

/**
 * 直播列表分组头部
 *
 */


public class DlfHeaderLiveItemProvider extends BaseItemProvider {


    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        LiveListEntity entity = (LiveListEntity) data;
        bindItem(helper, entity, position);
    }

    @Override
    public int layout() {
        return R.layout.item_news_group_live_dlfheader;
    }

    @Override
    public int viewType() {
        return 3;
    }

    public void bindItem(BaseViewHolder viewHolder, LiveListEntity entity, int position) {
        viewHolder.setText(R.id.tv_title, entity.title);
        if (!TextUtils.isEmpty(entity.totalNum)) {
            viewHolder.setText(R.id.tv_dlf_more, entity.totalNum);
        } else {
            viewHolder.setText(R.id.tv_dlf_more, "更多");
        }
        // The divider is removed on the first row and directly after a row classified
        // "zbdlffooter". It is shown after any other row. mData is the adapter's item list, so
        // position - 1 reads the previous row.
        if (position == 0) {
            viewHolder.setGone(R.id.view_divider_top, false);
        } else if (position >= 1) {
            if ("zbdlffooter".equals(((LiveListEntity) mData.get(position - 1)).getClassify())) {
                viewHolder.setGone(R.id.view_divider_top, false);
            } else {
                viewHolder.setGone(R.id.view_divider_top, true);
            }
        }
    }
}
