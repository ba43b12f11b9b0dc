/*
 * Shows a control bar for text-to-speech playback held in the shared TextSpeechManager.
 * onCreateView wires the buttons to the shared play/pause and next listeners and to stopPlayback.
 * refresh redraws the title, progress and buttons from the manager's current state. The fragment
 * is registered as an Observer only between onStart and onStop, and onStart calls refresh to catch
 * up on changes missed while it was stopped.
 */
package com.calbedor.bj.zxs.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.activity.SpeakControlActivity
import com.calbedor.bj.zxs.activity.SpeakNextListener
import com.calbedor.bj.zxs.activity.SpeakPlayPauseListener
import com.calbedor.bj.zxs.presenter.TextSpeechManager
import java.util.Observable
import java.util.Observer

/**
 * 朗读控制条：在页面底部显示正在朗读的标题、进度、播放/暂停、下一条和关闭。
 *
 * It follows TextSpeechManager while it is started, hides itself when the reading stops, and a tap
 * on the bar opens the full reading screen. The simple bar (argument "isSimple", or setSimple)
 * keeps only the title, play/pause and close.
 */
class SpeakControlsFragment : Fragment(), Observer {

    /**
     * Read from arguments in onCreateView, which overwrites any value setSimple stored before the
     * view existed.
     */
    private var isSimple = false
    /**
     * Null until onCreateView runs; refresh returns early while it is null.
     */
    private var rootView: View? = null

    companion object {
        @JvmStatic
        fun newInstance(): SpeakControlsFragment {
            return SpeakControlsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing argument or missing arguments bundle counts as false.
        isSimple = arguments?.getBoolean("isSimple") ?: false
        val view = inflater.inflate(R.layout.fragment_speak_controls, container, false)
        // The !! fails at once if the layout lacks one of these ids.
        view.findViewById<ImageView>(R.id.iv_speak_play)!!.setOnClickListener(SpeakPlayPauseListener)
        view.findViewById<ImageView>(R.id.iv_speak_next)!!.setOnClickListener(SpeakNextListener)
        view.findViewById<ImageView>(R.id.iv_speak_close)!!.setOnClickListener { TextSpeechManager.stopPlayback() }
        // Taps elsewhere on the bar open the full screen; the three buttons handle their own
        // clicks.
        view.setOnClickListener { startActivity(Intent(requireActivity(), SpeakControlActivity::class.java)) }
        rootView = view
        // Draws the current state right away, so the bar is filled in before onStart.
        refresh()
        return view
    }

    fun setSimple(simple: Boolean) {
        isSimple = simple
        refresh()
    }

    override fun onStart() {
        super.onStart()
        // Registers first and then refreshes, so no change is lost between the two.
        TextSpeechManager.addObserver(this)
        refresh()
    }

    override fun onStop() {
        // Unregistered before super.onStop, so no notifications arrive while the fragment is
        // stopped.
        TextSpeechManager.deleteObserver(this)
        super.onStop()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Notifications may come on any thread, so the UI work is posted to the main thread. If
        // the fragment has no activity, the update is dropped.
        activity?.runOnUiThread {
            // The state is read when the runnable runs, not when the notification was sent.
            if (TextSpeechManager.state == TextSpeechManager.STATE_STOPPED) {
                // The host shows the bar again through its own show call when reading restarts.
                fragmentManager?.beginTransaction()?.hide(this)?.commitAllowingStateLoss()
            }
            refresh()
        }
    }

    /**
     * Each call re-reads everything from TextSpeechManager; the bar keeps no playback state of its
     * own.
     */
    private fun refresh() {
        val view = rootView ?: return
        // With no current entity, the title is empty.
        view.findViewById<TextView>(R.id.tv_speak_title)!!.text = TextSpeechManager.getCurrentEntity()?.title ?: ""
        val progressBar = view.findViewById<ProgressBar>(R.id.pb_speak)!!
        progressBar.progress = TextSpeechManager.progress
        progressBar.visibility = if (isSimple) View.GONE else View.VISIBLE
        view.findViewById<ImageView>(R.id.iv_speak_play)!!.setImageResource(
                if (TextSpeechManager.state == TextSpeechManager.STATE_PLAYING) R.drawable.speak_pause else R.drawable.speak_play)
        val next = view.findViewById<ImageView>(R.id.iv_speak_next)!!
        next.visibility = if (isSimple) View.GONE else View.VISIBLE
        // hasNext both enables the button and picks its icon. In simple mode the button is hidden
        // but is still kept up to date.
        next.isEnabled = TextSpeechManager.hasNext()
        next.setImageResource(if (TextSpeechManager.hasNext()) R.drawable.speak_next_red else R.drawable.speak_next_null)
    }
}
