/*
 * Renders one points-history record per row: the description and creation date as text, then a
 * signed amount whose sign and colour depend on operate.
 */
package com.calbedor.bj.zxs.adapter

import android.support.annotation.LayoutRes

import com.api.entity.IntegralDetailsItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cns.mc.international.R

class IntegralDetailsAdapter: BaseQuickAdapter<IntegralDetailsItemEntity, BaseViewHolder> {

    constructor(@LayoutRes layoutResId: Int, list: List<IntegralDetailsItemEntity>?) : super(
        layoutResId,
        list
    )

    override fun convert(helper: BaseViewHolder?, item: IntegralDetailsItemEntity?) {
        bindIntegralDetails(helper, item)
    }

    protected fun bindIntegralDetails(helper: BaseViewHolder?, item: IntegralDetailsItemEntity?) {
        helper?.setText(R.id.tvTitle, item?.description)
        helper?.setText(R.id.tvTime, item?.createDate)

        val builder = StringBuilder()
        // Only "add" gives a red plus; every other value, null included, gives a grey minus.
        when(item?.operate) {
            "add" -> {
                builder.append("+")
                helper?.setTextColor(R.id.tvIntegration, mContext.resources.getColor(R.color.color_e10000))
            }
            else -> {
                builder.append("-")
                helper?.setTextColor(R.id.tvIntegration, mContext.resources.getColor(R.color.color_999999))
            }
        }
        // The builder already holds the sign, so credits 5 with "add" yields "+5" followed by the
        // localized points word.
        helper?.setText(R.id.tvIntegration, builder.append(item?.credits)
            .append(mContext.resources.getString(R.string.integration)).toString())
    }

}
