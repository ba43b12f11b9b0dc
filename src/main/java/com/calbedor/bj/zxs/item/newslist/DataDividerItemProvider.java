/*
 * Draws the divider row with simplified or traditional text, depending on the app's current font
 * setting.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

/**
 * 推荐频道刷新后插在新内容下面的分隔行（classify "data_divider"，view type 15）；点击它由列表回到顶部并刷新
 */
public class DataDividerItemProvider extends BaseNewsItemProvider {

    public DataDividerItemProvider(Activity activity) {
        super(activity);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        // Only an exact match with AppConstant.jianLanguage picks the j_ string. Any other
        // textFont value, including null, gets the f_ string.
        helper.setText(R.id.tv_data_divider, AppConstant.jianLanguage.equals(AppApplication.textFont)
                ? R.string.j_data_divider : R.string.f_data_divider);
    }

    @Override
    public int layout() {
        return R.layout.item_news_data_divider;
    }

    /**
     * Must match the type the news adapter assigns to "data_divider" rows.
     */
    @Override
    public int viewType() {
        return 15;
    }
}
