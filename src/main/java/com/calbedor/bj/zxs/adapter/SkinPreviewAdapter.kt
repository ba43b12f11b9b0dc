/*
 * Feeds skin preview images to a ViewPager, inflating one page per image URL in imgList.
 */
package com.calbedor.bj.zxs.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cns.mc.activity.R
import com.calbedor.bj.zxs.glide.GlideHelper

/**
 * @Description: 皮肤预览页viewpage适配器
 */
class SkinPreviewAdapter(private val context: Context, private val imgList: List<String>) : PagerAdapter() {

    override fun getCount(): Int = imgList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with attachToRoot false because the next line adds the page to the container
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_skin_preview, container, false)
        container.addView(view)
        GlideHelper.loadImage(context, imgList[position], R.drawable.default_skin_preview, view.findViewById(R.id.iv_skin))
        // The page view itself serves as the key object, which is why isViewFromObject compares by
        // equality and destroyItem casts the object back to View.
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

}
