/*
 * Binds a news-list header row that shows an icon next to a ViewFlipper cycling through item
 * titles. convert casts the item to NewsListEntity and hands it to bindNewsEntity. That method
 * sets a click handler chosen by dlfTZType and picks the icon from either a remote URL or a fixed
 * key. It then rebuilds the flipper with one TextView per dlfList entry.
 */
package com.calbedor.bj.zxs.item.newslist

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import com.api.entity.NewsListEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.activity.MainActivity
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity
import com.calbedor.bj.zxs.activity.news.NewsZTActivity
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity
import com.calbedor.bj.zxs.fragment.news.NewsFragment
import com.calbedor.bj.zxs.glide.GlideHelper
import com.calbedor.bj.zxs.utils.StringUtil

/**
 * 首页 滚动标题 头部渲染
 */
class ScrollTitleItemProvider(activity: Activity, channel:String?) : BaseNewsItemProvider(activity,channel) {

    /**
     * Created once per provider and reused to inflate every flipper child across all binds.
     */
    private val inflater:LayoutInflater = LayoutInflater.from(activity)

    override fun viewType(): Int {
        return 26
    }

    override fun layout(): Int {
        return R.layout.item_news_list_scroll_title
    }

    override fun convert(helper: BaseViewHolder, entity: Any, position: Int) {
        // A non-NewsListEntity item throws ClassCastException here.
        val newsListEntity = entity as NewsListEntity
        bindNewsEntity(helper,newsListEntity,position)
    }

    fun bindNewsEntity(helper: BaseViewHolder, newsListEntity: NewsListEntity, position: Int) {
        // With an empty dlfList nothing is bound: no listener, icon or flipper content is set on
        // this row.
        if (newsListEntity.dlfList.isEmpty()) {
            return
        }

        // The whole row routes by dlfTZType: "specialtopic" opens a topic page, "search" opens
        // search with the keyword, "channel" switches inside the main screen, and anything else
        // opens the scrolling topic page.
        helper.itemView.setOnClickListener{
            //专题
            val dlfTZType = newsListEntity.dlfTZType
            if ("specialtopic" == dlfTZType) {
                val intent = Intent(activity, NewsZTActivity::class.java)
                intent.putExtra("id", newsListEntity.dlfTopicId)
                intent.putExtra("title", newsListEntity.dlfTitle)
                activity.startActivity(intent)
                //搜索关键字
            } else if ("search" == dlfTZType) {
                val intent = Intent(activity, NewsSearchActivity::class.java)
                intent.putExtra("searchword", newsListEntity.dlfSearchWord)
                activity.startActivity(intent)
                //栏目
            } else if ("channel" == dlfTZType) {
                // From any activity other than MainActivity a channel click does nothing; channel
                // "sp" goes to tab 1, any other channel opens NewsFragment for it.
                if(activity is MainActivity){
                    if ("sp" == newsListEntity.dlfChannel) {
                        (activity as MainActivity).switchTab(1)
                    } else {
                        (activity as MainActivity).switchToFragment(NewsFragment::class.java, newsListEntity.dlfChannel)
                    }
                }
                //其它二级页
            } else {
                val intent = Intent(activity, NewsZTScrollActivity::class.java)
                // The fallback also covers a null or empty type, which sends the entity's own id;
                // a non-empty unknown type sends dlfTopicHotNewsId instead. The title always comes
                // from title, not dlfTitle.
                if (StringUtil.isEmptyOrNull(dlfTZType)) {
                    intent.putExtra("id", newsListEntity.id)
                } else {
                    intent.putExtra("id", newsListEntity.dlfTopicHotNewsId)
                }
                intent.putExtra("title", newsListEntity.title)
                activity.startActivity(intent)
            }
        }

        //图标
        val iv = helper.getView<ImageView>(R.id.ivCard)
        val dlfLogo = newsListEntity.dlfLogo
        // Only a non-empty logo starting with "http" is loaded remotely, with scroll_today_news as
        // placeholder; anything else is treated as a key.
        if (!StringUtil.isEmptyOrNull(dlfLogo) && dlfLogo?.startsWith("http")!!) {
            GlideHelper.loadImage(activity, dlfLogo, R.drawable.scroll_today_news, iv)
        } else {
            var resId = R.drawable.scroll_today_news
            // Known keys map to local drawables, e.g. "titlescroll-jx" gives
            // scroll_featured_video; null or unknown keys keep scroll_today_news.
            when (newsListEntity.dlfLogo) {
                "titlescroll-mnews" ->{
                    resId = R.drawable.scroll_morning_news
                }
                "titlescroll-enews" ->{
                    resId = R.drawable.scroll_night_news
                }
                "titlescroll-jx" ->{
                    resId = R.drawable.scroll_featured_video
                }
                "titlescroll-hottopic" ->{
                    resId = R.drawable.scroll_today_news
                }
                else -> {
                }
            }
            iv.setImageResource(resId)
        }

        val viewFlipper = helper.getView<ViewFlipper>(R.id.viewFlipper)

        // Animations and auto-start are set again on every bind.
        viewFlipper.setInAnimation(activity, R.anim.flipper_in)
        viewFlipper.setOutAnimation(activity, R.anim.flipper_out)
        viewFlipper.isAutoStart = true
        val list = newsListEntity.dlfList
        // Clearing first stops a recycled row from keeping the previous item's titles; three
        // dlfList entries leave exactly three children.
        viewFlipper.removeAllViews()

        for (entity in list) {

            // Inflated without a parent and cast directly, so layout_flipper's root must be a
            // TextView.
            val textView = inflater.inflate(R.layout.layout_flipper, null) as TextView
            textView.text = entity.title
            viewFlipper.addView(textView)
        }
    }

}
