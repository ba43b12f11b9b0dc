package com.calbedor.bj.zxs.item.livelist;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.cns.mc.activity.R;

/**
 * 直播列表分组底部
 *
 * The blank row GetLiveListApi puts after a group's lives ("zbdlffooter"): a gap that closes the
 * group. The next group header hides its own top divider after it.
 */
public class DlfFooterLiveItemProvider extends BaseItemProvider {

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // Nothing to bind: the layout is the gap itself.
    }

    @Override
    public int layout() {
        return R.layout.item_news_group_live_dlffooter;
    }

    @Override
    public int viewType() {
        // NewsLiveListAdapter.TYPE_DLF_FOOTER
        return 4;
    }
}
