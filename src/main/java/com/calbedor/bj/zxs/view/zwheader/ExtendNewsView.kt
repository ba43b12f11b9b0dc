/*
 * Shows a list of extended news items; tapping one routes to it through RouterUtils using the
 * hosting Activity. setExtendData appends to the list the adapter was created with, so repeated
 * calls add to the earlier items rather than replacing them.
 */
package com.calbedor.bj.zxs.view.zwheader

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.api.entity.NewsListEntity
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.adapter.NewsDetailExtendAdapter
import com.calbedor.bj.zxs.utils.RouterUtils

/**
 *  拓展报道头部view
 */
class ExtendNewsView : LinearLayout {
    private var inflater: LayoutInflater? = null
    private var extendList: MutableList<NewsListEntity> = ArrayList()
    /**
     * The adapter is given extendList itself, so the click handler's position lookup and
     * setExtendData both work on the same list.
     */
    private val adapter: NewsDetailExtendAdapter = NewsDetailExtendAdapter(R.layout.item_news_extend, extendList)

    constructor(context: Activity) : super(context) {
        inflater = LayoutInflater.from(context)
        inflater?.inflate(R.layout.news_extand, this)
        // 禁止RecyclerView获取焦点
        findViewById<RecyclerView>(R.id.rl_extend).isFocusableInTouchMode =
                false
        findViewById<RecyclerView>(R.id.rl_extend).isFocusable = false
        findViewById<RecyclerView>(R.id.rl_extend).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rl_extend).adapter = adapter

        val activity = context
        adapter.setOnItemClickListener { _, _, position ->
            val newsListEntity = extendList[position]
            RouterUtils.routeNewsList(activity, newsListEntity)
        }
    }


    fun setExtendData(data: List<NewsListEntity>) {
        extendList.addAll(data)
        // setNewData receives that same list again, which refreshes the adapter after the append.
        adapter.setNewData(extendList)
    }
}
