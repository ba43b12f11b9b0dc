/*
 * Sizes grid cells from the activity's sectionList: position 0 spans 2 without its entry being
 * read, header entries span 2, all others span 1.
 */
package com.calbedor.bj.zxs.activity

import android.support.v7.widget.GridLayoutManager
import com.api.entity.SkinShopSectionEntity

class SkinShopSpanSizeLookup(private val activity: SkinShopActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        var result=1
        // The first item and section headers take both columns
        if (position == 0 || (activity.sectionList[position] as SkinShopSectionEntity).isHeader) {
            result = 2
        }
        return result
    }
}
