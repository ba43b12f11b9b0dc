/*
 * Toggles speech playback per click: a TextSpeechManager state of "0" pauses it, and any other
 * state resumes it.
 */
package com.calbedor.bj.zxs.activity

import android.view.View
import com.calbedor.bj.zxs.presenter.TextSpeechManager

object SpeakPlayPauseListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (TextSpeechManager.state == "0") {
            TextSpeechManager.pausePlayback()
        } else {
            TextSpeechManager.resumePlayback()
        }
    }
}
