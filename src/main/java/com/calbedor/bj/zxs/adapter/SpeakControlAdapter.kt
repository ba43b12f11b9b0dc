/*
 * Supplies one recycled page per entry of TextSpeechManager.speakList, and each page shows only
 * that entry's picture. Pages are inflated once and reused through a holder kept in the view's
 * tag. Glide loads every picture with one shared set of placeholder, error and cache options.
 */
package com.calbedor.bj.zxs.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.api.entity.SpeakContentEntity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.glide.GlideHelper
import com.calbedor.bj.zxs.presenter.TextSpeechManager
import java.util.ArrayList

/**
 * 语音界面的控制ViewPager
 */
class SpeakControlAdapter(private val activity: Activity) : RecyclingPagerAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * Read once at construction; getCount and getView both index into this list, so every position
     * passed in must be below its size.
     */
    private val dataList: ArrayList<SpeakContentEntity> = TextSpeechManager.speakList
    private val requestOptions: RequestOptions    //加载图片参数

    init {
        // The same drawable serves as placeholder and error image; DiskCacheStrategy.ALL caches
        // both the source and the resized result.
        requestOptions = RequestOptions().placeholder(R.drawable.default_pic_speak_control).error(R.drawable.default_pic_speak_control)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder: ViewHolder
        var view = convertView
        // A null convertView means no recycled page is available, so a new page is inflated and
        // its holder is stored in the tag for reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.view_speak_control, parent, false)
            holder = ViewHolder(view)

            val params: ViewGroup.LayoutParams = holder.convertView.findViewById<ImageView>(R.id.ivPoster).layoutParams
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val entity: SpeakContentEntity = dataList[position]
        GlideHelper.loadImage(activity, entity.picture, requestOptions, holder.convertView.findViewById<ImageView>(R.id.ivPoster))
        return view
    }

    override fun getCount(): Int {
        return dataList.size
    }

    private class ViewHolder(val convertView: View)


}
