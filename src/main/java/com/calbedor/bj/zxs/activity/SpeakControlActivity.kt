package com.calbedor.bj.zxs.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.api.entity.SpeakContentEntity
import com.api.entity.SpeakGetMoreListEntity
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.adapter.SpeakControlAdapter
import com.calbedor.bj.zxs.adapter.SpeakPlayListAdapter
import com.calbedor.bj.zxs.base.BaseActivity
import com.calbedor.bj.zxs.presenter.TextSpeechManager
import com.calbedor.bj.zxs.view.LoadMoreFooter
import java.util.Observable
import java.util.Observer

/**
 * 朗读播放页
 *
 * The full reading-aloud player, opened from the reading bar and from the playback notification.
 * It follows TextSpeechManager: the pictures of the play list in a pager that turns with the item
 * being read (turning it by hand reads that item), its title, source and progress, previous /
 * play-pause / next, the play list (a tap reads that item, the end of the list fetches more through
 * the manager) and the voice, speed and background-sound settings, which apply from the next item.
 * When the reading is stopped (the notification's close) the page closes.
 */
class SpeakControlActivity : BaseActivity(), Observer {

    private lateinit var pager: ViewPager
    private lateinit var pagerAdapter: SpeakControlAdapter
    private lateinit var playListAdapter: SpeakPlayListAdapter
    private lateinit var playList: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var sourceView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var previousView: ImageView
    private lateinit var playView: ImageView
    private lateinit var nextView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLayoutToContainer(R.layout.activity_speak_control)
        findViewById<View>(R.id.tv_speak_back).setOnClickListener { onBackPressed() }
        titleView = findViewById(R.id.tv_speak_title)
        sourceView = findViewById(R.id.tv_speak_source)
        progressBar = findViewById(R.id.pb_speak_progress)
        previousView = findViewById(R.id.iv_speak_previous)
        playView = findViewById(R.id.iv_speak_play)
        nextView = findViewById(R.id.iv_speak_next)
        previousView.setOnClickListener(SpeakPreviousListener)
        playView.setOnClickListener(SpeakPlayPauseListener)
        nextView.setOnClickListener(SpeakNextListener)

        pager = findViewById(R.id.vp_speak_poster)
        pagerAdapter = SpeakControlAdapter(this)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Turning the pager by hand reads that item; following the manager selects the
                // item already being read, which is left alone.
                if (position != currentIndex() && position < TextSpeechManager.speakList.size) {
                    TextSpeechManager.playAt(position)
                }
            }
        })

        playList = findViewById(R.id.rv_speak_list)
        playList.layoutManager = LinearLayoutManager(this)
        playListAdapter = SpeakPlayListAdapter(this)
        playListAdapter.bindToRecyclerView(playList)
        playListAdapter.setLoadMoreView(LoadMoreFooter())
        playListAdapter.setOnLoadMoreListener({ TextSpeechManager.fetchMore() }, playList)
        findViewById<View>(R.id.tv_speak_list).setOnClickListener {
            playList.visibility = if (playList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        bindSettings()
        refresh()
    }

    private fun bindSettings() {
        val voice = findViewById<CheckBox>(R.id.cb_speak_voice)
        voice.isChecked = TextSpeechManager.voiceSetting
        voice.setOnCheckedChangeListener { _, checked -> TextSpeechManager.applySettings(checked, null, null, true) }
        val background = findViewById<CheckBox>(R.id.cb_speak_background)
        background.isChecked = TextSpeechManager.backgroundSoundSetting
        background.setOnCheckedChangeListener { _, checked -> TextSpeechManager.applySettings(null, null, checked, true) }
        val speed = findViewById<SeekBar>(R.id.sb_speak_speed)
        speed.max = 4
        speed.progress = TextSpeechManager.speedSetting
        speed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                TextSpeechManager.applySettings(null, seekBar.progress, null, true)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        TextSpeechManager.addObserver(this)
        refresh()
    }

    override fun onStop() {
        TextSpeechManager.deleteObserver(this)
        super.onStop()
    }

    override fun update(o: Observable?, arg: Any?) {
        runOnUiThread {
            when (arg) {
                is String -> {
                    if (arg == TextSpeechManager.STATE_STOPPED) {
                        finish()
                        return@runOnUiThread
                    }
                    refresh()
                }
                is Int -> progressBar.progress = arg
                is SpeakContentEntity -> refresh()
                is SpeakGetMoreListEntity -> {
                    when (arg.requestSuccess) {
                        0 -> playListAdapter.loadMoreComplete()
                        1 -> playListAdapter.loadMoreEnd()
                        else -> playListAdapter.loadMoreFail()
                    }
                    refresh()
                }
            }
        }
    }

    private fun currentIndex(): Int {
        val current = TextSpeechManager.getCurrentEntity() ?: return -1
        return TextSpeechManager.speakList.indexOf(current)
    }

    /**
     * Shows the manager as it is now: the list may have grown or been replaced, the item and the
     * state may have changed.
     */
    private fun refresh() {
        val current = TextSpeechManager.getCurrentEntity()
        pagerAdapter.notifyDataSetChanged()
        val index = currentIndex()
        if (index >= 0 && pager.currentItem != index) {
            pager.setCurrentItem(index, false)
        }
        titleView.text = current?.title ?: ""
        sourceView.text = current?.source ?: ""
        progressBar.progress = TextSpeechManager.progress
        playView.setImageResource(
                if (TextSpeechManager.state == TextSpeechManager.STATE_PLAYING) R.drawable.speak_pause else R.drawable.speak_play)
        previousView.setImageResource(if (TextSpeechManager.hasPrevious()) R.drawable.speak_last_red else R.drawable.speak_last_null)
        // next() reads past the end of the list, so the button only works while there is a next.
        nextView.isEnabled = TextSpeechManager.hasNext()
        nextView.setImageResource(if (TextSpeechManager.hasNext()) R.drawable.speak_next_red else R.drawable.speak_next_null)
        playListAdapter.playingId = current?.id
        playListAdapter.playStatus = TextSpeechManager.state
        playListAdapter.notifyDataSetChanged()
    }

    override fun isSpeakControlsEnabled(): Boolean {
        return false
    }

    override fun isSimpleSpeakBar(): Boolean {
        return false
    }
}
