/*
 * Lists related news titles, one per row, and hides the row divider on the final row.
 */
package com.calbedor.bj.zxs.adapter

import android.support.annotation.LayoutRes

import com.api.entity.NewsListEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cns.mc.international.R

class NewsDetailExtendAdapter: BaseQuickAdapter<NewsListEntity, BaseViewHolder> {

    constructor(@LayoutRes layoutResId: Int, list: List<NewsListEntity>?) : super(
        layoutResId,
        list
    )

    override fun convert(helper: BaseViewHolder?, item: NewsListEntity?) {
        bindNewsTitle(helper, item)
    }

    protected fun bindNewsTitle(helper: BaseViewHolder?, item: NewsListEntity?) {
        helper?.setText(R.id.tvTitle, item?.title)
        // Hide the divider below the last item
        if(data != null && data.size - 1 == helper?.adapterPosition) {
            helper?.setVisible(R.id.divider, false)
        } else {
            helper?.setVisible(com.cns.mc.international.R.id.divider, true)
        }
    }

}
