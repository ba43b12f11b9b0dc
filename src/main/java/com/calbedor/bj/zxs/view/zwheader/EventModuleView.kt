/*
 * Renders one module of a news event: a title, an optional updating tag, a list driven by
 * EventsAdapter and a show-all button that expands that list. All state comes in through the
 * constructor, which builds the adapter before initViews so the RecyclerView can be bound to it.
 * Nothing is rebound later, so a changed module needs a new view.
 */
package com.calbedor.bj.zxs.view.zwheader

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.api.entity.NewsEventEntity
import com.bilibili.magicasakura.manage.SkinCompatResources
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.adapter.EventsAdapter

class EventModuleView : LinearLayout {

    private val module: NewsEventEntity.NewsEventModuleEntity
    private var adapter: EventsAdapter
    private val status: String?//当前新闻事件的更新状态
    private val hideMoreBtn: Boolean
    private val skinEnabled: Boolean

    constructor(context: Context, module: NewsEventEntity.NewsEventModuleEntity, status: String?, hideMoreBtn: Boolean = false, skinEnabled: Boolean = true) : super(context) {
        this.module = module
        this.status = status
        this.hideMoreBtn = hideMoreBtn
        this.skinEnabled = skinEnabled
        adapter = EventsAdapter(context, module, hideMoreBtn, skinEnabled)
        initViews()
    }

    fun initViews() {
        // Inflating with this as root attaches the layout to this view and returns this view
        // itself, so the lookups below search inside this view.
        var view = LayoutInflater.from(context).inflate(R.layout.item_events_module, this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        val title = view.findViewById<TextView>(R.id.title)
        val updating = view.findViewById<TextView>(R.id.updating)
        val showAll = view.findViewById<TextView>(R.id.showAll)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        title.text = module.title
        //模块标题颜色
        title.setTextColor(if (skinEnabled) SkinCompatResources.a(context, R.color.d_333333_n_878787_skin) else context.resources.getColor(R.color.color_333333))

        // With skinning off, the title and the updating tag both use color_333333.
        updating.setTextColor(if (skinEnabled) SkinCompatResources.a(context, R.color.d_b2b2b2_n_555555_skin) else context.resources.getColor(R.color.color_333333))
        // The tag shows only for modules of type "event", and only while the status of the whole
        // event is "update".
        if("event" == module.type && "update" == status){
            updating.visibility = View.VISIBLE
        } else {
            updating.visibility = View.GONE
        }

        val size = module.list.size
        // hideMoreBtn takes precedence; otherwise the button appears only when there are more than
        // five items. For example, 8 items give the label text followed by " (8)".
        if (hideMoreBtn) {//隐藏所有事件按钮
            showAll.visibility = View.GONE
        } else if (size > 5) {
            showAll.visibility = View.VISIBLE
            showAll.text = "${context.resources.getString(R.string.events_show_all)} ($size)"
        } else {
            showAll.visibility = View.GONE
        }
        //点击展开全部
        findViewById<TextView>(R.id.showAll).setOnClickListener {
            // Expanding is one-way: the button hides itself and nothing here collapses the list
            // again.
            showAll.visibility = View.GONE
            adapter.setExpanded(true)
        }
    }
}
