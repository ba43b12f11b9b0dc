/*
 * Calls TextSpeechManager.previous on each click of the view it is set on.
 */
package com.calbedor.bj.zxs.activity

import android.view.View
import com.calbedor.bj.zxs.presenter.TextSpeechManager

object SpeakPreviousListener : View.OnClickListener {
    override fun onClick(v: View) {
        TextSpeechManager.previous()
    }
}
