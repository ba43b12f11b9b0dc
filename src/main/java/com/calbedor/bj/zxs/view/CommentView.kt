/*
 * Hosts a comment bar whose tap opens a PingLunDialog for one document, plus a speech button whose
 * recognized text is fed into that dialog. Both click paths act only when permission equals "yes",
 * so nothing responds until setup has stored the permission, activity, title, id and publish time.
 * A speech result calls performClick, which builds and shows a fresh dialog, and then passes the
 * text to it. The dialog field holds only the most recently built dialog.
 */
package com.calbedor.bj.zxs.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.listener.SpeakRecognizerCallback
import com.calbedor.bj.zxs.utils.KeyboardUtils
import com.calbedor.bj.zxs.utils.NetUtil
import com.calbedor.bj.zxs.utils.ToastUtils

class CommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var dialog: PingLunDialog? = null
    private var docId: String? = null
    private var permission: String? = null
    private var publishTime: Long = 0
    private var docTitle: String? = null
    private var listener: CommentListener? = null
    private var activity: Activity? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.comment_layout, this)
        bindClickListeners()
    }

    fun setup(activity: Activity?, docId: String?, docTitle: String?, permission: String?, publishTime: Long, listener: CommentListener) {
        this.docId = docId
        this.docTitle = docTitle
        this.listener = listener
        this.permission = permission
        this.activity = activity
        this.publishTime = publishTime
        // Until setup runs, permission is null and every tap is ignored. Afterwards the speech
        // icon is clickable again and the comment text stays non-clickable.
        findViewById<TextView>(R.id.comment)?.isClickable = false
        findViewById<ImageView>(R.id.speech)?.isClickable = true
    }

    private fun bindClickListeners() {
        setOnClickListener {
            if ("yes" == permission) {
                // A new dialog is built on every tap and replaces the previous reference. Priority
                // changes from the dialog are forwarded to the CommentListener.
                dialog = PingLunDialog(activity, object : PingLunDialog.PriorityListener {
                    override fun onPriorityChanged() {
                        listener?.refreshPriority()
                    }

                }, docTitle, docId, publishTime)
                dialog?.initDialog()
                dialog?.showDialog()
            }
        }
        findViewById<ImageView>(R.id.speech).setOnClickListener {
            if ("yes" == permission) {
                showSpeechDialog()
            }
        }
        // Both children start non-clickable; setup turns the speech button clickable again.
        findViewById<TextView>(R.id.comment).isClickable = false
        findViewById<ImageView>(R.id.speech).isClickable = false
    }

    private fun showSpeechDialog() {
        //检测网络
        if (NetUtil.getNetworkType(activity) == NetUtil.NETWORK_NONE) {
            ToastUtils.show(R.string.net_error)
            return
        } else {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity)
            }
            val searchDialog = SpeakToTxtDialog()
            searchDialog.setContinuous(false)
            searchDialog.setRecognizerCallback(object : SpeakRecognizerCallback {
                override fun onResult(result: String) {
                    // performClick must run first: it builds and shows a new dialog through the
                    // view's click listener, so dialog then points to the one that should receive
                    // the text.
                    performClick()
                    dialog?.setCommentText(result)
                }

                override fun onStart() {

                }

                override fun onError(error: String) {
                }

            })
            searchDialog.show(activity?.fragmentManager, "searchDl")
        }
    }

    interface CommentListener {
        fun refreshPriority()
    }
}
