/*
 * Header view that shows an entity's background image, round logo, name and summary. Every
 * constructor routes through initView, which stores the context for later Glide calls, inflates
 * the layout and sets the view's own layout params. setData then fills the inflated children from
 * one HmNewListTopEntity.
 */
package com.calbedor.bj.zxs.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.api.entity.HmNewListTopEntity
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cns.mc.activity.R
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.calbedor.bj.zxs.glide.GlideApp
import com.calbedor.bj.zxs.glide.GlideHelper

class HeadViewHmTopImg : FrameLayout {
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        initView(context);
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context);
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context);
    }

    private fun initView(context: Context) {
        this.mContext = context
        LayoutInflater.from(context).inflate(R.layout.headview_hm_top_img, this)
        // Width matches the parent and height comes from DensityUtil.a(75f). These params are
        // assigned to the view itself during construction.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.a(75f))
    }

    fun setData(huaMeiHeadBean: HmNewListTopEntity) {
        // With a destroyed context nothing is loaded, and the texts and badge keep their previous
        // values.
        if (GlideHelper.isContextDestroyed(mContext)) return
        GlideApp.with(mContext)
                .asDrawable()
                .load(huaMeiHeadBean.bgurl)
                .placeholder(R.color.d_f2f2f2_n_000000_skin)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        background = resource
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        background = placeholder
                    }

                })
        GlideHelper.loadCircleImage(mContext, huaMeiHeadBean.logo, findViewById<CircleImageView>(R.id.hm_head))
        findViewById<TextView>(R.id.hm_title).text = huaMeiHeadBean.name
        findViewById<TextView>(R.id.hm_summary).text = huaMeiHeadBean.summary
        // setData always shows is_v, whatever the entity holds, and nothing in this view hides it
        // again.
        findViewById<ImageView>(R.id.is_v).visibility = View.VISIBLE
    }
}
