/*
 * Shows article keywords as tappable tags inside a TagCloudLayout. Each tap opens
 * NewsSearchActivity with the keyword in the "searchword" extra. The constructor inflates the
 * container layout, and setSearchLabelData rebuilds the tags from scratch on every call.
 */
package com.calbedor.bj.zxs.view.zwheader

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.api.entity.NewsContentEntity
import com.bilibili.magicasakura.manage.SkinCompatResources
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity
import com.calbedor.bj.zxs.utils.StringUtil
import com.calbedor.bj.zxs.view.TagCloudLayout

/**
 *  设置搜索标签 view
 */
class SearchLabelView : LinearLayout {
    fun setSearchLabelData(list: List<NewsContentEntity.KeywordsBean>) {
        // Removing the old tags first means each call shows only the given list; an empty list
        // leaves the cloud empty.
        findViewById<TagCloudLayout>(R.id.tclSearchLabel).removeAllViews()
        if (list.size > 0) {
            for (bean in list) {
                // Null or empty keywords are skipped, so they produce no blank tags.
                if (!StringUtil.isEmptyOrNull(bean.getKeyword())) {
                    // Passing the cloud as parent with attach set to false gives the label layout
                    // params from the cloud, and addView below attaches it once.
                    val labelView = inflater?.inflate(
                            R.layout.search_label_tv,
                            findViewById<TagCloudLayout>(R.id.tclSearchLabel), false) as TextView
                    labelView.text = bean.getKeyword()
                    // Colors and background are read from the skin resources each time a tag is
                    // built.
                    labelView.setTextColor(SkinCompatResources.a().a(R.color.d_333333_n_878787_skin))
                    labelView.setBackground(SkinCompatResources.a().b(R.drawable.bg_search_label))
                    labelView.setOnClickListener({
                        val intent = Intent(context, NewsSearchActivity::class.java)
                        intent.putExtra("searchword", bean.getKeyword())
                        context.startActivity(intent)
                    })
                    findViewById<TagCloudLayout>(R.id.tclSearchLabel).addView(labelView)
                }
            }
        }
    }

    val inflater: LayoutInflater?

    constructor(context: Context) : super(context) {
        inflater = LayoutInflater.from(context)
        inflater?.inflate(R.layout.search_label_layout, this)
    }
}
