/*
 * Binds each points-task entry into a RecyclerView row through BaseQuickAdapter, where convert
 * simply delegates to bindIntegralCenter. That method first applies a common layout: title,
 * reward, progress text, a visible progress bar, a hidden description and the finished or
 * unfinished state. The taskCode branch then runs after it, so openApp and the timed tasks
 * overwrite visibility and text set just before. Last, the unfinished button is registered as a
 * child click target, and the progress bar is filled from completedNum and totalNum.
 */
package com.calbedor.bj.zxs.adapter

import android.support.annotation.LayoutRes
import android.widget.ImageView
import android.widget.ProgressBar

import com.api.entity.IntegralCenterItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.app.AppConstant

class IntegralCenterAdapter: BaseQuickAdapter<IntegralCenterItemEntity, BaseViewHolder> {

    constructor(@LayoutRes layoutResId: Int, data: List<IntegralCenterItemEntity>) : super(
        layoutResId,
        data
    )

    override fun convert(helper: BaseViewHolder?, item: IntegralCenterItemEntity?) {
        bindIntegralCenter( helper,  item)
    }

    protected fun bindIntegralCenter(helper: BaseViewHolder?, item: IntegralCenterItemEntity?) {
        // credits is parsed to Int and must be non-null, or the !! throws; it scales both counts
        // in the progress text.
        val size = item?.credits?.toInt()!!
        // Progress text shows points rather than counts: with credits 2, completedNum 3 and
        // totalNum 5, the format string receives 6 and 10.
        val pro = String.format(mContext.getString(R.string.integration_progress), item?.completedNum?.toInt()?.times(size),
            item?.totalNum?.toInt()?.times(size))
        // In this setGone, true means visible and false means gone.
        helper?.setText(R.id.tvIntegralTitle, item?.taskName)
            ?.setText(R.id.tvIntegralRule, "+" + item?.credits + mContext.resources.getString(R.string.integration))
            ?.setText(R.id.tvProgress, pro)
            ?.setGone(R.id.progressBar, true)
            ?.setGone(R.id.tvDescription, false)
        // Only the exact string "no" shows the unfinished button; any other value, null included,
        // shows the finished label.
        when(item?.completed) {
            "no" -> helper?.setGone(R.id.tvIntegralFinish, false)?.setGone(R.id.tvIntegralUnFinish, true)
            else -> helper?.setGone(R.id.tvIntegralFinish, true)?.setGone(R.id.tvIntegralUnFinish, false)
        }
        val logoView = helper?.getView<ImageView>(R.id.imgIntegralLogo)
        when(item?.taskCode) {
            "openApp" -> {
                logoView?.setImageResource(R.drawable.integral_app)
                helper?.setGone(R.id.tvIntegralFinish, true)?.setGone(R.id.tvIntegralUnFinish, false)?.
                    setText(R.id.tvIntegralFinish, "已完成".let {
                        // When the two counts are equal the label is just 已完成; otherwise the count
                        // and 次 are appended, so completedNum 3 of 5 gives 已完成3次.
                        if(item?.completedNum == item?.totalNum) it else "${it}${item?.completedNum!!}次"
                    })
            }
            "collection" -> {
                logoView?.setImageResource(R.drawable.integral_collection)
            }
            "like" -> {
                logoView?.setImageResource(R.drawable.integral_like)
            }
            "comment" -> {
                logoView?.setImageResource(R.drawable.integral_comment)
            }
            "recommend" -> {
                logoView?.setImageResource(R.drawable.integral_recommend)
            }
            "share" -> {
                logoView?.setImageResource(R.drawable.integral_share)
            }
            "read" -> {
                logoView?.setImageResource(R.drawable.integral_read)
            }
            "listen" -> {
                logoView?.setImageResource(R.drawable.integral_speech)
                // Timed tasks swap the progress bar for a description built from the per-interval
                // seconds constant, and replace the progress text with points earned, e.g. 4
                // completions at 3 credits give 12.
                helper?.setGone(R.id.progressBar, false)?.setGone(R.id.tvDescription, true)?.
                    setText(R.id.tvDescription, "每收听${AppConstant.listenSeconds}s积${item?.credits}分")
                    ?.setText(R.id.tvProgress, "已获${item?.completedNum!!.toInt() * item?.credits!!.toInt()}分")
            }
            "playVideo" -> {
                logoView?.setImageResource(R.drawable.integral_video)
                helper?.setGone(R.id.progressBar, false)?.setGone(R.id.tvDescription, true)?.
                    setText(R.id.tvDescription, "每观看${AppConstant.videoWatchSeconds}s积${item?.credits}分")
                    ?.setText(R.id.tvProgress, "已获${item?.completedNum!!.toInt() * item?.credits!!.toInt()}分")
            }
            "subscribe" -> {
                logoView?.setImageResource(R.drawable.integral_subscribe)
            }
            "watchLive" -> {
                logoView?.setImageResource(R.drawable.integral_live)
                helper?.setGone(R.id.progressBar, false)?.setGone(R.id.tvDescription, true)?.
                    setText(R.id.tvDescription, "每观看${AppConstant.liveWatchSeconds}s积${item?.credits}分")
                    ?.setText(R.id.tvProgress, "已获${item?.completedNum!!.toInt() * item?.credits!!.toInt()}分")
            }
        }
        // Taps on the unfinished button go to the adapter's item-child click listener, not the row
        // click.
        helper?.addOnClickListener(R.id.tvIntegralUnFinish)
        val pb = helper?.getView<ProgressBar>(R.id.progressBar)
        pb?.progress = item?.completedNum!!.toInt()
        pb?.max = item?.totalNum!!.toInt()
    }


}
