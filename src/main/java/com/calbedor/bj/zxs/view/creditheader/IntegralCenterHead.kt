/*
 * Builds the points-center header: it inflates its layout into itself, wires two buttons, and
 * fills in the balance and a summary for today when setIntegralData is called. The balance passed
 * in is kept in credits so the details button can hand it to PointsDetailsActivity. The details
 * page therefore gets the last non-null balance, or "0" before any call.
 */
package com.calbedor.bj.zxs.view.creditheader

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import com.api.entity.IntegralCenterItemEntity
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.activity.PointsDetailsActivity
import com.calbedor.bj.zxs.utils.RouterUtils

/**
 * 积分中心头部 view
 */
class IntegralCenterHead : ConstraintLayout {
    var mContext: Activity? = null

    /**
     *  用户当前积分数
     */
    private var credits: String = "0"

    /**
     * Every constructor chains to the three-argument one, so mContext is always set before the
     * layout is inflated and the listeners are attached.
     */
    constructor(context: Activity) : this(context, null)

    constructor(context: Activity, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Activity, attributeSet: AttributeSet?, defStyleInt: Int) :
            super(context, attributeSet, defStyleInt) {
        mContext = context
        inflateLayout()
        initListeners()
    }

    fun inflateLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.header_integral_center, this)
    }

    fun initListeners() {
        findViewById<TextView>(R.id.tvIntegralToDetails).setOnClickListener({ PointsDetailsActivity.start(mContext!!, credits) })
        findViewById<TextView>(R.id.tvIntegralRule).setOnClickListener { RouterUtils.openPolicyPage(4) }
    }

    /**
     * 设置积分相关数据
     * @param intergral 用户当前剩余积分值
     * @param creditItems  积分列表
     */
    fun setIntegralData(intergral: String?, creditItems: List<IntegralCenterItemEntity>?) {
        if (intergral != null) {
            credits = intergral
        }
        // The label is set even when intergral is null, while credits keeps its earlier value.
        findViewById<TextView>(R.id.tvCenterIntegralCurrent).setText(intergral)
        showTodayIntegral(creditItems)
    }

    /**
     * 展示今日积分数
     * @param creditItems  积分列表
     */
    private fun showTodayIntegral(creditItems: List<IntegralCenterItemEntity>?) {
        // A null or empty list returns before touching tvIntegralGet, so that view keeps whatever
        // text it had.
        if (creditItems?.isEmpty() != false) {
            return
        }

        var todayGet = 0
        var todayLost = 0
        creditItems.forEach {
            // Each item adds credits × completed to the earned sum and credits × (total −
            // completed) to the missed sum. With credits "10", completed "2" and total "3", that
            // gives 20 earned and 10 missed. A non-numeric field makes parseInt throw.
            val credits = Integer.parseInt(it.credits)
            val completed = Integer.parseInt(it.getCompletedNum())
            todayGet += credits * completed

            val totalTimes = Integer.parseInt(it.getTotalNum())
            todayLost += credits * (totalTimes - completed)
        }

        val format = resources.getString(R.string.today_get_integration)
        val str = String.format(format, todayGet, todayLost)
        findViewById<TextView>(R.id.tvIntegralGet).setText(Html.fromHtml(str))
    }

}
