/*
 * Shows the play list from TextSpeechManager.speakList; each row has a title plus either an
 * animated bar chart or a stop icon. Which row is active depends only on playingId and playStatus.
 * Callers set these from outside and must then refresh the adapter for rows to redraw. Tapping a
 * row asks TextSpeechManager to play it, unless it is already current.
 */
package com.calbedor.bj.zxs.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.api.entity.SpeakContentEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.presenter.TextSpeechManager
import com.calbedor.bj.zxs.utils.ResourcesUtils
import com.calbedor.bj.zxs.view.BarChartView

/**
 * 播放列表Adapter
 */
class SpeakPlayListAdapter(context: Context) : BaseQuickAdapter<SpeakContentEntity, SpeakPlayListAdapter.MyViewHolder>(R.layout.item_play_list) {

    private val activeColor: Int         //选中字体颜色
    private val inactiveColor: Int       //未选中颜色

    /**
     * Starts empty, so no row is active unless an entity id is the empty string.
     */
    var playingId: String? = ""      //当前正在播放的条
    /**
     * Only "0" starts the bars; any other value, including empty, shows the active row with
     * stopped bars.
     */
    var playStatus: String? = ""     //当前播放状态

    init {
        activeColor = ResourcesUtils.getColor(context, R.color.speak_control_active_color)
        inactiveColor = ResourcesUtils.getColor(context, R.color.white)
        setNewData(TextSpeechManager.speakList)
    }

    override fun convert(helper: MyViewHolder, item: SpeakContentEntity) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: MyViewHolder, item: SpeakContentEntity) {
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        updatePlayState(helper, item)

        helper.itemView.setOnClickListener {
            // Skips the call for the current item, so tapping the row that is already playing does
            // not restart it.
            if (TextSpeechManager.getCurrentId() != item.id) {
                TextSpeechManager.playEntityAtIndex(item)
            }
        }
    }

    /**
     * 更新当前播放状态
     */
    private fun updatePlayState(holder: RecyclerView.ViewHolder, entity: SpeakContentEntity) {
        // Both branches set all four views because rows are recycled; otherwise a reused row could
        // keep the previous row's colour or animation. For example, the row whose id equals
        // playingId with status "0" gets running bars, hidden stop icon and active colour.
        if (playingId == entity.id) {
            // "0": 正在播放
            if (playStatus == "0") {
                holder.itemView.findViewById<BarChartView>(R.id.animPlay).start()
            } else {
                holder.itemView.findViewById<BarChartView>(R.id.animPlay).stop()
            }
            holder.itemView.findViewById<BarChartView>(R.id.animPlay).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.ivStop).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(activeColor)
        } else {
            holder.itemView.findViewById<BarChartView>(R.id.animPlay).stop()
            // INVISIBLE rather than GONE keeps the chart's space in the layout while the stop icon
            // is shown.
            holder.itemView.findViewById<BarChartView>(R.id.animPlay).visibility = View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.ivStop).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(inactiveColor)
        }
    }


    class MyViewHolder(itemView: View) : BaseViewHolder(itemView)
}
