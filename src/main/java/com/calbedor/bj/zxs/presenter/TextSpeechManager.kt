/*
 * Plays a queue of content items aloud, one at a time, in one of two ways. An item with no audio
 * URL is spoken by the text-to-speech synthesizer, and an item with a URL is streamed through a
 * MediaPlayer. Callers start a queue with playEntity, playEntityWithKeyword or startListPlayback;
 * each one resets speakList, saves the paging parameters and plays index 0, and fetchMore then
 * adds further pages with duplicate ids removed. The state string, the current index and the
 * progress are shared by both playback ways. Each change goes to java.util.Observable observers,
 * and the payload's type shows what changed: a state constant, the entity just started, an Int
 * progress or a SpeakGetMoreListEntity result.
 */
package com.calbedor.bj.zxs.presenter

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import cn.jzvd.JZVideoPlayer

import com.api.CallBack
import com.api.entity.NewsListEntity
import com.api.entity.SpeakContentEntity
import com.api.entity.SpeakGetMoreListEntity
import com.api.exception.ApiException
import com.api.service.GetSpeakListApi
import com.cns.mc.activity.R
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import com.calbedor.bj.zxs.app.AppApplication
import com.calbedor.bj.zxs.utils.NetUtil
import com.calbedor.bj.zxs.utils.StringUtil
import com.calbedor.bj.zxs.utils.ToastUtils

import java.util.Observable
import java.util.Timer
import java.util.TimerTask

object TextSpeechManager : Observable() {
    /**
     * Position of the current item in speakList. It is -1 until a queue starts, and
     * getCurrentEntity returns null while it is out of range.
     */
    private var index: Int = -1
    // 是否正在加载更多数据
    private var loadingMore = false
    // 加载更多数据，发送请求的参数
    private var page: Int = 0
    /**
     * Holds the entity id when playback starts from playEntity or playEntityWithKeyword, and is
     * empty for list playback.
     */
    private var listId: String = ""
    var keyword: String? = ""
        private set
    private var sourceType: String? = ""
    private var columnId: String? = ""
    private var searchType: String? = ""
    private var listType: Int = -1
    // 缓存数据
    val speakList = ArrayList<SpeakContentEntity>()

    /**
     * A percentage from 0 to 100, fed by synthesizer progress callbacks or by the MediaPlayer
     * position timer, and reset to 0 before each item.
     */
    var progress: Int = 0

    /**
     * Always one of the STATE_* constants. The setter is private, so only the methods below change
     * it.
     */
    var state: String = STATE_STOPPED
        private set

    /**
     * Only a permanent focus loss during playback pauses it. Transient losses and focus gains are
     * ignored, so playback never resumes by itself.
     */
    var audioFocusListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS //焦点完全丢失
                && state == STATE_PLAYING
            ) {
                // 正在播放音频，主动暂停
                pausePlayback()
            }
        }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Created once with the application context. Every use goes through ?., so a null synthesizer
     * turns the speech calls into no-ops.
     */
    private val synthesizer: SpeechSynthesizer? =
        SpeechSynthesizer.createSynthesizer(AppApplication.getInstance(), InitListener { })
    /**
     * Feeds synthesizer callbacks into the same state changes that the MediaPlayer listeners use.
     */
    private val speechListener = object : SynthesizerListener {
        override fun onSpeakBegin() {}

        override fun onSpeakPaused() {
            setPausedState()
        }

        override fun onSpeakResumed() {
            setPlayingState()
        }

        override fun onBufferProgress(i: Int, i1: Int, i2: Int, s: String?) {}

        override fun onSpeakProgress(progress: Int, i1: Int, i2: Int) {
            updateProgress(progress)
        }

        // With no error this advances the queue, like a MediaPlayer completion does. With an error
        // it ends in COMPLETED and shows the engine's error text, or a no-network message when
        // there is no connection.
        override fun onCompleted(speechError: SpeechError?) {
            if (speechError == null) {
                onTrackCompleted()
            } else {
                PointsManager.stopTiming()
                progress = 0
                state = STATE_COMPLETED
                // release Audio Focus
                requestAudioFocus(false)

                setChanged()
                notifyObservers(state)
                if (NetUtil.getNetworkType(AppApplication.getInstance()) != NetUtil.NETWORK_NONE) {
                    ToastUtils.show(speechError.errorDescription)
                } else {
                    ToastUtils.show(R.string.no_network_connection_check_network_status)
                }
            }
        }

        override fun onEvent(i: Int, i1: Int, i2: Int, bundle: Bundle?) {}
    }

    /**
     * One editor is shared by all settings writes, and applySettings commits them with apply().
     */
    private val prefs =
        AppApplication.getInstance().getSharedPreferences("SpeakSetting", Context.MODE_PRIVATE)
    private val prefsEditor = prefs.edit()


    /**
     * Kotlin runs initializers in the order written, so prefs must be declared above this block.
     * The synthesizer's own focus request is turned off because requestAudioFocus manages focus
     * here. The stored settings are then applied without saving them and without a toast.
     */
    init {
        synthesizer?.setParameter("request_audio_focus", "false")
        applySettings(voiceSetting, speedSetting, backgroundSoundSetting, false)
    }

    /**
     * These are Strings, so an observer can tell a state update from an Int progress update by the
     * payload's type.
     */
    const val STATE_PLAYING = "0"
    const val STATE_PAUSED = "1"
    const val STATE_STOPPED = "2"
    const val STATE_COMPLETED = "3"
    const val STATE_PREPARING = "4"
    private var timer: Timer? = null
    private var progressTask: ProgressTimerTask? = null

    val isKeywordEmpty: Boolean
        get() = TextUtils.isEmpty(keyword)

    /**
     * Runs on the Timer's background thread, and reads the MediaPlayer on the main looper. For
     * example, position 45000 ms of 180000 gives 45000*100/180000 = 25. The duration > 0 check
     * avoids dividing by zero or by a negative value.
     */
    class ProgressTimerTask : TimerTask() {
        override fun run() {
            if (state == STATE_PLAYING) {
                Handler(Looper.getMainLooper()).post {
                    val player = mediaPlayer
                    if (player != null && player.duration > 0) {
                        updateProgress(player.currentPosition * 100 / player.duration)
                    }
                }
            }
        }
    }

    /**
     * A null argument leaves that setting unchanged. When takeEffect is true, the values are
     * persisted and a toast says they apply on the next play; otherwise only the synthesizer is
     * set. For speed, the default 2 or any unlisted value maps to "50", and 3 maps to "75".
     */
    fun applySettings(voiceSetting: Boolean?, speedSetting: Int?, backgroundSound: Boolean?, takeEffect: Boolean) {
        if (voiceSetting != null) {
            synthesizer?.setParameter("voice_name", if (voiceSetting) "xiaoyu" else "xiaoyan")
            if (takeEffect) prefsEditor.putBoolean("voice_name", voiceSetting)
        }
        if (speedSetting != null) {
            val speed = when (speedSetting) {
                0 -> "0" // 慢
                1 -> "25"
                3 -> "75"
                4 -> "100" // 快
                else -> "50"
            }
            synthesizer?.setParameter("speed", speed)
            if (takeEffect) prefsEditor.putInt("speed", speedSetting)
        }
        if (backgroundSound != null) {
            synthesizer?.setParameter(
                "background_sound",
                if (backgroundSound) "1" else "0"
            )
            if (takeEffect) prefsEditor.putBoolean("background_sound", backgroundSound)
        }

        if (takeEffect) {
            prefsEditor.apply()
            Toast.makeText(
                AppApplication.getInstance(),
                AppApplication.getInstance().resources.getString(R.string.take_effect_in_next_play),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    val voiceSetting: Boolean
        get() {
            return prefs.getBoolean("voice_name", false)
        }

    /**
     * Defaults to 2, which applySettings turns into speed "50".
     */
    val speedSetting: Int
        get() {
            return prefs.getInt("speed", 2)
        }

    val backgroundSoundSetting: Boolean
        get() {
            return prefs.getBoolean("background_sound", false)
        }

    /**
     * Abandoning focus only matches the request when the same listener instance is passed, so
     * audioFocusListener must not be swapped between the two calls.
     */
    fun requestAudioFocus(request: Boolean) {
        val audioManager =
            AppApplication.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (request) {
            audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        } else {
            audioManager.abandonAudioFocus(audioFocusListener)
        }
    }

    /**
     * 播放广播
     */
    fun playEntity(speakContentEntity: SpeakContentEntity) {
        // The queue restarts with this one item. Its id is saved as listId so that fetchMore asks
        // for related items from page 1.
        speakList.clear()
        speakList.add(speakContentEntity)
        // 保存参数，用于请求更多音频列表
        saveRequestParams(
            speakContentEntity.id,
            1,
            "",
            "",
            "",
            "",
            -1
        )
        // 初始化播放Service，播放当前单个内容
        startPlaybackService(speakContentEntity)
        // Called at once, so the queue grows past the single item without waiting for the
        // second-to-last trigger in playContent.
        fetchMore()
    }

    /**
     * 播放广播(搜索页)
     */
    fun playEntityWithKeyword(speakContentEntity: SpeakContentEntity, keyword: String?) {
        // The keyword is kept, so isKeywordEmpty is false after playback starts from search.
        speakList.clear()
        speakList.add(speakContentEntity)
        // 保存参数，用于请求更多音频列表
        saveRequestParams(
            speakContentEntity.id,
            1,
            keyword,
            "",
            "",
            "",
            -1
        )
        // 初始化播放Service，播放当前单个内容
        startPlaybackService(speakContentEntity)
        fetchMore()
    }


    /**
     * 播放广播列表
     */
    fun startListPlayback(
        entities: List<NewsListEntity>, fromHere: Int, keyword: String?,
        sourceType: String?, columnId: String?, searchType: String?, listType: Int
    ) {
        // addToSpeakList drops duplicates and items that have neither content nor an audio URL, so
        // speakList[0] may not be entities[0]. At least one entry must survive, or the index
        // fails.
        speakList.clear()
        addToSpeakList(entities)
        // 保存参数，用于请求更多音频列表
        saveRequestParams("", fromHere, keyword, sourceType, columnId, searchType, listType)
        val speakContentEntity = speakList[0]
        // 初始化播放Service，播放当前单个内容
        startPlaybackService(speakContentEntity)
    }

    /**
     * The entity must already be in speakList; indexOf compares with equals.
     */
    fun playEntityAtIndex(speakContentEntity: SpeakContentEntity) {
        index = speakList.indexOf(speakContentEntity)
        playContent(speakContentEntity)
    }

    /**
     * There is no range check; the caller passes a valid index into speakList.
     */
    fun playAt(index: Int) {
        this.index = index
        playContent(speakList[index])
    }

    /**
     * Restarts the current item from the beginning, but only while it is playing.
     */
    private fun replayCurrent() {
        if (state == STATE_PLAYING) {
            playContent(speakList[index])
        }
    }

    /**
     * 停止播放广播
     */
    fun stopPlayback() {
        // An early return, so repeated stops never notify observers twice.
        if (STATE_STOPPED == state) return
        PointsManager.stopTiming()
        // The player is cleared and the STOPPED state is set right after the release, and
        // observers are notified after the focus abandon below.
        synthesizer?.stopSpeaking()
        mediaPlayer?.release()
        mediaPlayer = null
        state = STATE_STOPPED
        stopProgressTimer()
        requestAudioFocus(false)
        setChanged()
        notifyObservers(state)
    }

    /**
     * 播放广播列表中下一个
     */
    fun next() {
        // There is no bounds check; onTrackCompleted calls this only after hasNext.
        index += 1
        playContent(speakList[index])
    }

    /**
     * 播放广播列表中上一个
     */
    fun previous() {
        if (hasPrevious()) {
            index -= 1
            playContent(speakList[index])
        } else {
            ToastUtils.show(R.string.speak_was_first)
        }
    }

    /**
     * 暂停播放
     */
    fun pausePlayback() {
        // For speech, the state changes only when the synthesizer calls onSpeakPaused. For
        // MediaPlayer it is set at once. Both paths release focus.
        val currentEntity = getCurrentEntity()
        val isSpeakSyn = currentEntity != null && StringUtil.isEmptyOrNull(currentEntity.audioUrl)
        if (isSpeakSyn) {
            synthesizer?.pauseSpeaking()
            requestAudioFocus(false)
        } else {
            mediaPlayer?.pause()
            setPausedState()
            requestAudioFocus(false)
        }
    }

    /**
     * 继续播放
     */
    fun resumePlayback() {
        // From STOPPED or COMPLETED, the current item replays from the start and index must be
        // valid. Otherwise it resumes in place; for speech, PLAYING arrives through
        // onSpeakResumed.
        requestAudioFocus(true)
        if (state == STATE_STOPPED || state == STATE_COMPLETED) {
            playContent(speakList[index])
        } else {
            val currentEntity = getCurrentEntity()
            val isSpeakSyn = currentEntity != null && StringUtil.isEmptyOrNull(currentEntity.audioUrl)
            // 继续播放
            if (isSpeakSyn) {
                synthesizer?.resumeSpeaking()
            } else {
                mediaPlayer?.start()
                setPlayingState()
            }
        }
    }

    /**
     * Index 0 is right because every caller has just put this item first. Without a network,
     * playContent shows a toast and returns, and the service is not started.
     */
    private fun startPlaybackService(speakContentEntity: SpeakContentEntity) {
        index = 0
        playContent(speakContentEntity)
        if (NetUtil.getNetworkType(AppApplication.getInstance()) == NetUtil.NETWORK_NONE) return
        // 初始化管理播放状态的Service
        val startIntent = Intent(AppApplication.getInstance(), NotificationPlayer::class.java)
        startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppApplication.getInstance().startForegroundService(startIntent)
        } else {
            AppApplication.getInstance().startService(startIntent)
        }
    }

    /**
     * Locks the object, then tears down the timer, player and synthesizer before starting the next
     * item so two sources never overlap. When a track switches during playback, the state stays
     * PLAYING rather than briefly going to PREPARING.
     */
    @Synchronized
    private fun playContent(speakContentEntity: SpeakContentEntity) {
        if (NetUtil.getNetworkType(AppApplication.getInstance()) == NetUtil.NETWORK_NONE) {
            ToastUtils.show(R.string.no_network_connection_check_network_status)
            return
        }
        PointsManager.startTiming()
        JZVideoPlayer.goOnPlayOnPause()
        progress = 0
        stopProgressTimer()
        mediaPlayer?.release()
        mediaPlayer = null
        synthesizer?.stopSpeaking()
        requestAudioFocus(true)
        val isSpeakSyn = StringUtil.isEmptyOrNull(speakContentEntity.audioUrl)
        if (isSpeakSyn) {
            synthesizer?.startSpeaking(speakContentEntity.content, speechListener)
            if (state != STATE_PLAYING) {
                setPlayingState()
            }
        } else {
            if (state != STATE_PLAYING) {
                setLoadingState()
            }
            startAudio(speakContentEntity.audioUrl)
        }
        setChanged()
        notifyObservers(speakContentEntity)
        // With 10 items this fires at index 8; the loadingMore guard ignores the call while a
        // request is still running.
        if (index == speakList.size - 2) {
            fetchMore() //播放到倒数第二首时拉去下一个
        }
    }

    /**
     * 保存，加载更多使用发送的请求参数
     */
    private fun saveRequestParams(
        listId: String, from: Int, keyword: String?,
        sourceType: String?, columnId: String?, searchType: String?, listType: Int
    ) {
        this.listId = listId
        page = from
        this.keyword = keyword
        this.sourceType = sourceType
        this.columnId = columnId
        this.searchType = searchType
        this.listType = listType
    }

    /**
     * Only one request runs at a time. Success adds the items, moves to the next page and notifies
     * code 0. On error, code 6 gives 1 and anything else gives 2. The page is not advanced on
     * error, so the next call retries the same page.
     */
    fun fetchMore() {
        if (loadingMore) return
        loadingMore = true
        val getSpeakListApi: GetSpeakListApi = GetSpeakListApi(AppApplication.getInstance())
        getSpeakListApi.loadSpeakList(page, listId, keyword, sourceType, columnId,
                searchType, listType, object : CallBack<List<NewsListEntity>> {
            override fun onSuccess(newsListEntities: List<NewsListEntity>) {
                // 添加Item到Speak列表
                addToSpeakList(newsListEntities)
                page++
                loadingMore = false
                setChanged()
                notifyObservers(SpeakGetMoreListEntity(0))
            }

            override fun onError(e: ApiException) {
                loadingMore = false
                setChanged()
                if (e.code == 6) {
                    notifyObservers(SpeakGetMoreListEntity(1))
                } else {
                    notifyObservers(SpeakGetMoreListEntity(2))
                }
            }
        })
    }

    /**
     * 将列表请求的结果添加到SpeakList中，需要去重
     */
    private fun addToSpeakList(newsListEntities: List<NewsListEntity>) {
        // Each item is checked against speakList, which already holds items added earlier in the
        // same batch. So a batch [A, A, B] on a queue containing B adds one A.
        var flag: Boolean
        for (news in newsListEntities) {
            flag = false
            for (content in speakList) {
                if (content.id == news.id) {
                    flag = true
                    break
                }
            }
            if (flag || (TextUtils.isEmpty(news.content) && TextUtils.isEmpty(news.audioUrl)))
                continue
            speakList.add(SpeakContentEntity(news))
        }
    }

    // 以下是列表项切换相关的方法
    fun hasNext(): Boolean {
        // With 3 items this is true for index 0 and 1 only.
        return index < speakList.size - 1
    }

    fun hasPrevious(): Boolean {
        return index > 0
    }

    // 以下是提供给外部获取数据的方法
    fun getCurrentEntity(): SpeakContentEntity? {
        return if (index < 0 || speakList.size <= index) {
            null
        } else speakList[index]

    }

    /**
     * Returns an empty string when there is no current item.
     */
    fun getCurrentId(): String {
        return getCurrentEntity()?.id ?: ""
    }

    /**
     * The caller must release any earlier player first, as playContent does. Playback starts only
     * in the prepared callback, which also starts the progress timer. The error listener returns
     * true, so MediaPlayer does not call the completion listener after an error.
     */
    fun startAudio(url: String) {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnCompletionListener { onTrackCompleted() }
        mediaPlayer?.setOnPreparedListener {
            it.start()
            startProgressTimer()
            setPlayingState()
        }
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            PointsManager.stopTiming()
            progress = 0
            state = STATE_COMPLETED
            requestAudioFocus(false)
            setChanged()
            notifyObservers(state)
            true
        }
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        val uri = Uri.parse(url)
        mediaPlayer?.setDataSource(AppApplication.getInstance(), uri)
        mediaPlayer?.prepareAsync()
    }

    /**
     * Shared by both playback ways. On the last item the index stays there, so resumePlayback from
     * COMPLETED replays that item.
     */
    private fun onTrackCompleted() {
        PointsManager.stopTiming()
        if (hasNext()) {
            next() // 播放下一个
        } else {    // 已播放最后一个
            progress = 0
            state = STATE_COMPLETED
            requestAudioFocus(false)
            setChanged()
            notifyObservers(state)
        }
    }

    /**
     * Each state setter notifies observers. Only the paused and playing setters also stop or start
     * PointsManager timing.
     */
    private fun setPausedState() {
        state = STATE_PAUSED
        setChanged()
        notifyObservers(state)
        PointsManager.stopTiming()
    }

    private fun setPlayingState() {
        state = STATE_PLAYING
        setChanged()
        notifyObservers(state)
        PointsManager.startTiming()
    }

    private fun setLoadingState() {
        state = STATE_PREPARING
        setChanged()
        notifyObservers(state)
    }

    private fun updateProgress(progress: Int) {
        // A reset to 0 is always accepted, and any other value must rise. So 40 followed by 35
        // keeps 40.
        if (progress == 0 || progress > this.progress) {
            this.progress = progress
            setChanged()
            notifyObservers(progress)
        }
    }

    /**
     * Cancels any running timer first, so only one runs; the task then fires at once and every 300
     * ms.
     */
    fun startProgressTimer() {
        stopProgressTimer()
        timer = Timer()
        progressTask = ProgressTimerTask()
        timer?.schedule(progressTask, 0, 300)
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why startProgressTimer always makes a
     * new one.
     */
    fun stopProgressTimer() {
        timer?.cancel()
        progressTask?.cancel()
    }
}
