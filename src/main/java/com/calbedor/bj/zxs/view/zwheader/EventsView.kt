/*
 * Shows a news event as a column of EventModuleView rows and offers a share dialog for it.
 * bindNewsEvent and setShareUrl store the data the dialog is built from and drop any cached
 * dialog. The next tap on mSharePic then builds a dialog with the current values.
 */
package com.calbedor.bj.zxs.view.zwheader

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.api.entity.NewsEventEntity
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.listener.NoDoubleClickListener
import com.calbedor.bj.zxs.view.ShareDialog

class EventsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var shareDialog: ShareDialog? = null
    private var shareUrl: String? = ""
    private var newsEvent: NewsEventEntity? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.header_news_zw_events, this)
        val sharePic = findViewById<TextView>(R.id.mSharePic)
        sharePic?.setOnClickListener {
            // Built on the first tap and then reused until newsEvent or shareUrl changes, so it
            // carries the current values.
            if (shareDialog == null) {
                // The view's context must be an Activity here; any other Context makes the cast
                // throw.
                shareDialog = ShareDialog.ShareBuilder(context as Activity)
                        .setMode(ShareDialog.MODE_EVENT)
                        .setEventEntity(newsEvent)
                        .setUrl(shareUrl)
                        .build()
            }
            shareDialog?.show()
        }
    }

    fun bindNewsEvent(newsEvent: NewsEventEntity?) {
        this.newsEvent = newsEvent
        shareDialog = null
        val modules = findViewById<LinearLayout>(R.id.modules)
        // Clearing first keeps a second bind from stacking new modules under the old ones.
        modules?.removeAllViews()
        newsEvent?.newsList?.forEach {
            // Only modules marked "y" are added. Each one gets the status of the whole event and
            // the default show-all and skin settings.
            if ("y" == it.isShow) {
                modules?.addView(EventModuleView(context, it, newsEvent.status))
            }
        }
    }

    var noDoubleClickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            // Unlike the mSharePic handler, this builds a new dialog on every click and does not
            // touch the cached one.
            val shareDialog = ShareDialog.ShareBuilder(context as Activity)
                    .setMode(ShareDialog.MODE_EVENT)
                    .setEventEntity(newsEvent)
                    .setUrl(shareUrl)
                    .build()
            shareDialog.show()
        }
    }

    fun setShareUrl(shareUrl: String?) {
        this.shareUrl = shareUrl
        shareDialog = null
    }
}
