/*
 * Binds a news-event module's items into a list, using one of two layouts chosen by the module
 * type: a plain title-and-content row for "keyinfo", and a timeline row with a time label, a
 * summary and up to three thumbnails for "event". The expanded flag sets how many rows there are,
 * both in the constructor and in setExpanded. bindItem reads the same flag to choose between large
 * separate images and a compact image strip, so the flag must only be changed through setExpanded.
 * Taps on a summary go through startDetailActivity and taps on images go through openMedia, and
 * each starts a new screen with the item's data as intent extras.
 */
package com.calbedor.bj.zxs.adapter

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.widget.ImageView
import android.widget.TextView
import com.api.entity.NewsEventEntity.NewsEventModuleEntity
import com.bilibili.magicasakura.manage.SkinCompatManager
import com.bilibili.magicasakura.manage.SkinCompatResources
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.activity.ZBJListVideoActivity
import com.calbedor.bj.zxs.activity.news.NewsImageShowActivity
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity
import com.calbedor.bj.zxs.glide.GlideHelper
import com.calbedor.bj.zxs.utils.StringUtil
import com.calbedor.bj.zxs.utils.TimeUtil
import com.calbedor.bj.zxs.view.MyImageSpan
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * The constructor caps the list by the expanded flag and skinEnabled. Collapsed shows at most 5
 * items. Expanded shows at most 20 when skinEnabled is false, and every item when it is true. For
 * example, 25 items give 5, 20 or 25 rows. Any type other than "keyinfo" gets the mixed-content
 * layout.
 */
class EventsAdapter(
        private val context: Context,
        private val moduleData: NewsEventModuleEntity,
        private var expanded: Boolean,
        private val skinEnabled: Boolean
) : BaseQuickAdapter<Any, BaseViewHolder>(
        if ("keyinfo" == moduleData.type) R.layout.item_events_txt else R.layout.item_events_mix_content,
        if (expanded) {
            if (!skinEnabled && moduleData.list.size > 19) {
                // toList() builds a new list, so the expanded data does not share storage with
                // moduleData.list. The collapsed branches pass moduleData.list itself or a subList
                // view of it.
                moduleData.list.toList().subList(0, 20)
            } else {
                moduleData.list.toList()
            }
        } else {
            if (moduleData.list.size > 5) {
                moduleData.list.subList(0, 5)
            } else {
                moduleData.list
            }
        }
) {
    // Each of these three shares one placeholder and a 10-pixel corner radius with no margin. The
    // left-only and right-only variants round the outer ends of the collapsed image strip; the
    // all-corner one is for expanded images.
    private val leftCornersOptions = RequestOptions.placeholderOf(R.drawable.placehold3_2).transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.LEFT))
    private val rightCornersOptions = RequestOptions.placeholderOf(R.drawable.placehold3_2).transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.RIGHT))
    private val roundedOptions = RequestOptions.placeholderOf(R.drawable.placehold3_2).transform(RoundedCornersTransformation(10, 0))
    // Read once from the module. bindItem branches on it, so it always agrees with the layout
    // chosen in the constructor.
    private val type: String = moduleData.type

    // Adapter data is typed Any, so each element is cast here; an element that is not a
    // NewsEventItemEntity throws ClassCastException.
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as NewsEventModuleEntity.NewsEventItemEntity)
    }

    // The flag is set before the data is replaced, so rows rebound by setNewData already read the
    // new value in bindItem.
    fun setExpanded(isExpand: Boolean) {
        expanded = isExpand
        // The same 5- and 20-row caps as in the constructor apply to the new list.
        val data = if (isExpand) {
            if (!skinEnabled && moduleData.list.size > 19) moduleData.list.toList().subList(0, 20) else moduleData.list.toList()
        } else {
            if (moduleData.list.size > 5) moduleData.list.subList(0, 5) else moduleData.list
        }
        // The cast only matches the adapter's Any element type; setNewData swaps in the list and
        // refreshes the rows.
        setNewData(data as List<Any>)
    }

    // Binds one item according to the module type; types other than "keyinfo" and "event" leave
    // the row as inflated.
    protected fun bindItem(helper: BaseViewHolder, item: NewsEventModuleEntity.NewsEventItemEntity) {
        if ("keyinfo" == type) {
            // In keyinfo rows the divider shows only when skinEnabled is true. Both texts take
            // their colour from the skin lookup in that case, or from the fixed color_333333
            // otherwise.
            helper.setVisible(R.id.divider, skinEnabled)
                    .setText(R.id.title, item.title)
                    .setText(R.id.content, item.content)
                    .setTextColor(R.id.title, if (skinEnabled) SkinCompatResources.a(context, R.color.d_333333_n_878787_skin) else context.resources.getColor(R.color.color_333333))
                    .setTextColor(R.id.content, if (skinEnabled) SkinCompatResources.a(context, R.color.d_333333_n_878787_skin) else context.resources.getColor(R.color.color_333333))
        } else if ("event" == type) {
            // setGone(id, true) shows a view and false hides it, so the top divider is hidden only
            // on the first row.
            if (helper.adapterPosition == 0) {
                helper.setGone(R.id.dividerTop, false)
            } else {
                helper.setGone(R.id.dividerTop, true)
            }
            // formatTime's second argument is true only when showHM is exactly "y". The time
            // colour set here is always replaced further down by the importance branch.
            helper.setText(R.id.time, TimeUtil.formatTime(item.showDate, "y" == item.showHM))
                    .setTextColor(R.id.time, if (skinEnabled) SkinCompatResources.a(context, R.color.d_b2b2b2_n_555555_skin) else context.resources.getColor(R.color.color_b2b2b2))
                    .setBackgroundRes(R.id.time, if (skinEnabled && SkinCompatManager.b().i()) R.drawable.night_event_bg_top else R.drawable.event_bg_top)
                    .setBackgroundRes(R.id.itemBg, if (skinEnabled && SkinCompatManager.b().i()) R.drawable.night_event_bg_btm else R.drawable.event_bg_btm)
            // The summary becomes tappable with a trailing image only when isContent is "yes" and
            // skinEnabled is true.
            if ("yes" == item.isContent && skinEnabled) {
                val str_origin = item.showTitle
                val sp = SpannableString(str_origin + "   ")
                // Three spaces are appended and the span covers only the third. For the title "Hi"
                // the text is "Hi   " and the MyImageSpan built from R.drawable.more takes index
                // 4, leaving two plain spaces as a gap.
                sp.setSpan(MyImageSpan(context, R.drawable.more), str_origin.length + 2, str_origin.length + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                val view = helper.getView<TextView>(R.id.summary)
                view.text = sp
                view.setOnClickListener {
                    startDetailActivity(item)
                }
            } else {
                helper.setText(R.id.summary, item.showTitle)
                // A recycled row may still carry a listener from an earlier item, so it is removed
                // and clicks are turned off.
                helper.getView<TextView>(R.id.summary).apply { setOnClickListener(null); isClickable = false }
            }
            // Any value other than "normal" counts as important and colours both time and summary
            // red, overriding the time colour chosen above.
            if ("normal" == item.important) {
                helper.setTextColor(R.id.time, SkinCompatResources.a(context, R.color.d_b2b2b2_n_555555_skin))
                        .setTextColor(R.id.summary, SkinCompatResources.a(context, R.color.d_333333_n_878787_skin))
                        .setImageResource(R.id.leftCircle, R.drawable.events_point)
            } else {
                val red = context.resources.getColor(R.color.color_e10000)
                helper.setTextColor(R.id.time, red).setTextColor(R.id.summary, red)
                        .setImageResource(R.id.leftCircle, R.drawable.events_point_red)
            }
            // Every image view and play badge is hidden first, so a recycled row does not keep the
            // previous item's images; the branches below show only what this item needs.
            helper.setGone(R.id.imgGroup, false)
                    .setGone(R.id.imgVFirst, false)
                    .setGone(R.id.imgVSecond, false)
                    .setGone(R.id.imgVThird, false)
                    .setGone(R.id.imgVFirstPlay, false)
                    .setGone(R.id.imgVSecondPlay, false)
                    .setGone(R.id.imgVThirdPlay, false)
                    .setGone(R.id.imgLeftPlay, false)
                    .setGone(R.id.imgCenterPlay, false)
                    .setGone(R.id.imgRightPlay, false)
            // An empty or null list skips all image binding.
            @Suppress("SENSELESS_COMPARISON")
            if (item.picDatas != null && item.picDatas.size > 0) {
                val picDatas = item.picDatas
                val size = picDatas.size
                // Expanded rows show up to three separate images with all corners rounded;
                // collapsed rows show the imgGroup strip instead.
                if (expanded) {
                    helper.setGone(R.id.imgGroup, false)
                            .setGone(R.id.imgLeftPlay, false)
                            .setGone(R.id.imgCenterPlay, false)
                            .setGone(R.id.imgRightPlay, false)
                    val imgVFirst = helper.getView<ImageView>(R.id.imgVFirst)
                    val imgVSecond = helper.getView<ImageView>(R.id.imgVSecond)
                    val imgVThird = helper.getView<ImageView>(R.id.imgVThird)
                    // Only sizes 1, 2 and 3 are handled. Each shown image gets a play badge when
                    // its showVideo is not empty or null.
                    when (size) {
                        1 -> {
                            helper.setGone(R.id.imgVFirst, true)
                            GlideHelper.loadImage(context, picDatas[0].showPic, roundedOptions, imgVFirst, skinEnabled)
                            if (!StringUtil.isEmptyOrNull(picDatas[0].showVideo)) {
                                helper.setGone(R.id.imgVFirstPlay, true)
                            }
                        }
                        2 -> {
                            helper.setGone(R.id.imgVFirst, true)
                                    .setGone(R.id.imgVSecond, true)
                            GlideHelper.loadImage(context, picDatas[0].showPic, roundedOptions, imgVFirst, skinEnabled)
                            GlideHelper.loadImage(context, picDatas[1].showPic, roundedOptions, imgVSecond, skinEnabled)
                            if (!StringUtil.isEmptyOrNull(picDatas[0].showVideo)) {
                                helper.setGone(R.id.imgVFirstPlay, true)
                            }
                            if (!StringUtil.isEmptyOrNull(picDatas[1].showVideo)) {
                                helper.setGone(R.id.imgVSecondPlay, true)
                            }
                        }
                        3 -> {
                            helper.setGone(R.id.imgVFirst, true)
                                    .setGone(R.id.imgVSecond, true)
                                    .setGone(R.id.imgVThird, true)
                            GlideHelper.loadImage(context, picDatas[0].showPic, roundedOptions, imgVFirst, skinEnabled)
                            GlideHelper.loadImage(context, picDatas[1].showPic, roundedOptions, imgVSecond, skinEnabled)
                            GlideHelper.loadImage(context, picDatas[2].showPic, roundedOptions, imgVThird, skinEnabled)
                            if (!StringUtil.isEmptyOrNull(picDatas[0].showVideo)) {
                                helper.setGone(R.id.imgVFirstPlay, true)
                            }
                            if (!StringUtil.isEmptyOrNull(picDatas[1].showVideo)) {
                                helper.setGone(R.id.imgVSecondPlay, true)
                            }
                            if (!StringUtil.isEmptyOrNull(picDatas[2].showVideo)) {
                                helper.setGone(R.id.imgVThirdPlay, true)
                            }
                        }
                    }
                    // Click handlers on the expanded images are set only when skinEnabled is true.
                    // Each passes its fixed index to openMedia, which ignores an index past the
                    // list end.
                    if (skinEnabled) {
                        imgVFirst.setOnClickListener { openMedia(picDatas, 0) }
                        imgVSecond.setOnClickListener { openMedia(picDatas, 1) }
                        imgVThird.setOnClickListener { openMedia(picDatas, 2) }
                    }
                } else {
                    helper.setGone(R.id.imgGroup, true)
                    val imgLeft = helper.getView<ImageView>(R.id.imgLeft)
                    val imgCenter = helper.getView<ImageView>(R.id.imgCenter)
                    val imgRight = helper.getView<ImageView>(R.id.imgRight)
                    // Slots beyond the list size are cleared, so Glide cancels any pending load
                    // and drops the image from an earlier binding; with one picture, both centre
                    // and right are cleared.
                    if (size < 2) Glide.with(context).clear(imgCenter)
                    if (size < 3) Glide.with(context).clear(imgRight)
                    when (size) {
                        1 -> {
                            // A single picture gets only the placeholder resource and no corner
                            // rounding. With two or three pictures the first is rounded on the
                            // left and the last on the right, and the middle of three is loaded
                            // without options.
                            GlideHelper.loadImage(context, picDatas[0].showPic, R.drawable.placehold3_2, imgLeft)
                            if (!StringUtil.isEmptyOrNull(picDatas[0].showVideo)) {
                                helper.setGone(R.id.imgLeftPlay, true)
                            }
                        }
                        2 -> {
                            GlideHelper.loadImage(context, picDatas[0].showPic, leftCornersOptions, imgLeft)
                            GlideHelper.loadImage(context, picDatas[1].showPic, rightCornersOptions, imgCenter)
                            if (!StringUtil.isEmptyOrNull(picDatas[0].showVideo)) {
                                helper.setGone(R.id.imgLeftPlay, true)
                            }
                            if (!StringUtil.isEmptyOrNull(picDatas[1].showVideo)) {
                                helper.setGone(R.id.imgCenterPlay, true)
                            }
                        }
                        3 -> {
                            GlideHelper.loadImage(context, picDatas[0].showPic, leftCornersOptions, imgLeft)
                            GlideHelper.loadImage(context, picDatas[1].showPic, imgCenter)
                            GlideHelper.loadImage(context, picDatas[2].showPic, rightCornersOptions, imgRight)
                            if (!StringUtil.isEmptyOrNull(picDatas[0].showVideo)) {
                                helper.setGone(R.id.imgLeftPlay, true)
                            }
                            if (!StringUtil.isEmptyOrNull(picDatas[1].showVideo)) {
                                helper.setGone(R.id.imgCenterPlay, true)
                            }
                            if (!StringUtil.isEmptyOrNull(picDatas[2].showVideo)) {
                                helper.setGone(R.id.imgRightPlay, true)
                            }
                        }
                    }
                    // All three slots get handlers whatever the size. Tapping imgRight with two
                    // pictures gives curPos 2 against size 2, so openMedia returns without acting.
                    imgLeft.setOnClickListener { openMedia(picDatas, 0) }
                    imgCenter.setOnClickListener { openMedia(picDatas, 1) }
                    imgRight.setOnClickListener { openMedia(picDatas, 2) }
                }
            }
        }
    }

    // Opens the detail screen from a summary tap. Each field of the item goes out as an extra
    // keyed by a string, so a reader of this intent finds a value only under these exact keys.
    private fun startDetailActivity(item: NewsEventModuleEntity.NewsEventItemEntity) {
        val intent = Intent(context, NewsZwDetailsActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Key and field names do not always match: the "content" extra carries contentForDetail
        // and "posterImg" carries appImgSearch.
        intent.putExtra("id", item.id)
                .putExtra("title", item.title)
                .putExtra("classify", item.classify)
                .putExtra("source", item.source)
                .putExtra("content", item.contentForDetail)
                .putExtra("topicId", item.topicId)
                .putExtra("topicName", item.topicName)
                .putExtra("pubtime", item.pubtime)
                .putExtra("expicture", item.expicture)
                .putExtra("exid", item.exid)
                .putExtra("cmid", item.cmid)
                .putExtra("cmtp", item.cmtp)
                .putExtra("shareUrl", item.shareUrl)
                .putExtra("picture", item.picture)
                .putExtra("posterImg", item.appImgSearch)
        context.startActivity(intent)
    }

    // Starts either the video player or the image gallery for the tapped picture. An index at or
    // past the list size returns without doing anything.
    fun openMedia(pics: List<NewsEventModuleEntity.NewsEventItemEntity.UrlEntity>, curPos: Int) {
        if (pics.size <= curPos) {
            return
        }
        val curUrl = pics[curPos]
        // An entry counts as video when showVideo is not blank; then only that entry's picture and
        // video URL are sent.
        if (!StringUtil.isBlank(curUrl.showVideo)) {
            val intent = Intent(context, ZBJListVideoActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("bigPic", curUrl.showPic).putExtra("videoUrl", curUrl.showVideo)
            context.startActivity(intent)
        } else {
            // Otherwise the gallery gets every showPic in list order, including entries that have
            // a video. pagerPosition is set to the tapped index so the gallery opens on that
            // picture.
            val showInfos = ArrayList<String>()
            for (urlEntity in pics) {
                showInfos.add(urlEntity.showPic)
            }
            val intent = Intent(context, NewsImageShowActivity::class.java)
            intent.putStringArrayListExtra("infos", showInfos)
            intent.putExtra("pagerPosition", curPos)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
