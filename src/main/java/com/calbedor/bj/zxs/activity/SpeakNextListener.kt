/*
 * Calls TextSpeechManager.next on each click, as one shared stateless listener object.
 */
package com.calbedor.bj.zxs.activity

import android.view.View
import com.calbedor.bj.zxs.presenter.TextSpeechManager

object SpeakNextListener : View.OnClickListener {
    override fun onClick(v: View) {
        TextSpeechManager.next()
    }
}
