/*
 * Runs a foreground service that shows a custom media-style notification for text-to-speech
 * playback driven by TextSpeechManager. On start it builds small and big RemoteViews from the
 * current entity and posts them with startForeground under id 123. It also subscribes as an
 * Observer of TextSpeechManager and registers a receiver for the notification buttons. Button taps
 * come back as broadcasts and become TextSpeechManager calls; TextSpeechManager then notifies
 * update, which patches the views and re-posts the notification. A state of "2" or removal of the
 * task unsubscribes, unregisters the receiver and stops the service.
 */
package com.calbedor.bj.zxs.presenter

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.widget.RemoteViews

import com.api.entity.SpeakContentEntity
import com.api.entity.SpeakGetMoreListEntity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.activity.SpeakControlActivity
import com.calbedor.bj.zxs.app.AppApplication
import com.calbedor.bj.zxs.glide.GlideApp
import com.calbedor.bj.zxs.utils.NotifyCompatUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

import java.util.Observer

@Suppress("DEPRECATION")
@SuppressLint("CheckResult")
class NotificationPlayer : Service(), Observer {

    /**
     * Built by initRemoteViews and re-posted by every startForeground(123, notification) call,
     * which is how edits to the RemoteViews are pushed to the system.
     */
    private var notification: Notification? = null
    private val context = AppApplication.getInstance()
    private var smallRemoteViews: RemoteViews? = null
    private var bigRemoteViews: RemoteViews? = null
    private var builder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Set only on the first initBuilder, so the notification timestamp stays at the first start
     * even when the builder is rebuilt.
     */
    private var startTime: Long = 0
    /**
     * The same placeholder is used while loading and on error, so the photo slot never stays
     * empty.
     */
    private val requestOptions =
        RequestOptions().placeholder(R.drawable.placehold3_2).error(R.drawable.placehold3_2).diskCacheStrategy(DiskCacheStrategy.ALL)
    private val intentFilter: IntentFilter
    private val clickReceiver: ClickReceiver = ClickReceiver()

    /**
     * The filter lists the four private actions that the PendingIntents in bindRemoteViews send,
     * so ClickReceiver receives exactly those button taps.
     */
    init {
        intentFilter = IntentFilter()
        intentFilter.addAction(clickStartAction)
        intentFilter.addAction(clickNextAction)
        intentFilter.addAction(clickCloseAction)
        intentFilter.addAction(clickLastAction)
    }

    override fun onCreate() {
        super.onCreate()
        // On Android O and above the channel must exist before posting, because the builder
        // targets "channel_speak"; low importance keeps updates silent.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager?.createNotificationChannel(NotificationChannel("channel_speak", "新闻朗读", NotificationManager.IMPORTANCE_LOW))
        // The builder must exist before onStartCommand reaches initRemoteViews, which dereferences
        // it with !!.
        initBuilder()
    }

    private fun initBuilder() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }
        // Tapping the notification body opens SpeakControlActivity.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                Intent(context, SpeakControlActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )
        // Ongoing, so the user cannot swipe the notification away while the service runs.
        builder =
            NotificationCompat.Builder(
                this,
                "channel_speak"
            ).setOngoing(true).setSmallIcon(R.drawable.icon).setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setWhen(startTime).setVisibility(Notification.VISIBILITY_PUBLIC).setGroup("yinyue")
    }

    /**
     * Maps each button broadcast to a TextSpeechManager call. When state is "0" the play button
     * pauses; any other state resumes. Unknown actions are ignored.
     */
    private class ClickReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                clickStartAction -> {
                    if (TextSpeechManager.state == "0") {
                        TextSpeechManager.pausePlayback()
                    } else {
                        TextSpeechManager.resumePlayback()
                    }
                }
                clickNextAction -> {
                    TextSpeechManager.next()
                }
                clickCloseAction -> {
                    TextSpeechManager.stopPlayback()
                }
                clickLastAction -> {
                    TextSpeechManager.previous()
                }
            }
        }

    }

    /**
     * Creates fresh views on every call and builds the notification around them. The Glide load is
     * asynchronous, so callers post first with text only, and the photo appears on a later
     * startForeground. The picture URL is read from TextSpeechManager's current entity rather than
     * from the entity parameter.
     */
    private fun initRemoteViews(entity: SpeakContentEntity?) {
        smallRemoteViews = RemoteViews(
            context.packageName,
            R.layout.notify_speak_small
        )
        bigRemoteViews = RemoteViews(
            context.packageName,
            R.layout.notify_speak
        )
        notification =
            builder!!.setCustomContentView(smallRemoteViews).setCustomBigContentView(bigRemoteViews).build()

        GlideApp.with(AppApplication.getInstance()).load(TextSpeechManager.getCurrentEntity()?.picture)
            .apply(requestOptions).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // Only a BitmapDrawable yields a Bitmap to shrink; any other drawable falls
                    // back to the placeholder.
                    if (resource is BitmapDrawable) {
                        val blurBitmap = resource as BitmapDrawable
                        // Compression runs on the computation scheduler and the views are updated
                        // on the main thread. On an error the placeholder is shown and the
                        // notification is still re-posted.
                        Observable.just(blurBitmap.bitmap).observeOn(Schedulers.computation())
                            .map { compressBitmap(it) }.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                                smallRemoteViews?.setImageViewBitmap(R.id.ivPhoto, it)
                                bigRemoteViews?.setImageViewBitmap(R.id.ivPhoto, it)
                                startForeground(
                                    123,
                                    notification
                                )
                            }, Consumer<Throwable> {
                                smallRemoteViews?.setImageViewResource(R.id.ivPhoto, R.drawable.placehold3_2)
                                bigRemoteViews?.setImageViewResource(R.id.ivPhoto, R.drawable.placehold3_2)
                                startForeground(123, notification)
                            })
                    } else {
                        smallRemoteViews?.setImageViewResource(R.id.ivPhoto, R.drawable.placehold3_2)
                        bigRemoteViews?.setImageViewResource(R.id.ivPhoto, R.drawable.placehold3_2)
                        startForeground(
                            123,
                            notification
                        )
                    }
                }

                // A failed load still re-posts, so the placeholder replaces whatever image the
                // views held.
                override fun onLoadFailed(placeholder: Drawable?) {
                    super.onLoadFailed(placeholder)
                    smallRemoteViews?.setImageViewResource(R.id.ivPhoto, R.drawable.placehold3_2)
                    bigRemoteViews?.setImageViewResource(R.id.ivPhoto, R.drawable.placehold3_2)
                    startForeground(123, notification)
                }
            })
        bindRemoteViews(bigRemoteViews!!, true, entity)
        bindRemoteViews(smallRemoteViews!!, false, entity)
    }

    /**
     * Fills one view. With a null entity the title, progress and source are left unset, but the
     * icons and click intents are always bound.
     */
    private fun bindRemoteViews(
        remoteViews: RemoteViews,
        isBigView: Boolean,
        entity: SpeakContentEntity?
    ) {
        remoteViews.setTextColor(
            R.id.tvTitle,
            NotifyCompatUtils.getNotificationColor(context)
        )
        if (entity != null) {
            remoteViews.setTextViewText(R.id.tvTitle, entity.title)
            // Progress uses a 0–100 scale, matching the integer updates handled in update.
            remoteViews.setProgressBar(R.id.seekBar, 100, TextSpeechManager.progress, false)
            if (isBigView) {
                remoteViews.setTextViewText(R.id.tvResource, entity.source)
            }
        }
        // State "0" shows the pause icon, because a tap in that state pauses; this mirrors
        // ClickReceiver.
        if (TextSpeechManager.state == "0") {
            remoteViews.setImageViewResource(R.id.ibPlay, R.drawable.speak_pause)
        } else {
            remoteViews.setImageViewResource(R.id.ibPlay, R.drawable.speak_play)
        }
        remoteViews.setImageViewResource(
            R.id.ibNext,
            if (TextSpeechManager.hasNext()) R.drawable.speak_next_red else R.drawable.speak_next_null
        )
        remoteViews.setImageViewResource(
            R.id.ibLast,
            if (TextSpeechManager.hasPrevious()) R.drawable.speak_last_red else R.drawable.speak_last_null
        )
        // The next button is disabled when there is no next item. The previous button is only
        // enabled and wired in the big view.
        remoteViews.setBoolean(R.id.ibNext, "setEnabled", TextSpeechManager.hasNext())
        if (isBigView) {
            remoteViews.setBoolean(R.id.ibLast, "setEnabled", TextSpeechManager.hasPrevious())
            // All broadcasts share request code 0, but their intents differ by action, so each
            // button gets its own PendingIntent.
            val clickIntent = PendingIntent.getBroadcast(
                context,
                0,
                Intent(clickLastAction),
                PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setOnClickPendingIntent(R.id.ibLast, clickIntent)
        }
        val clickIntent = PendingIntent.getBroadcast(
            context, 0, Intent(clickStartAction),
            PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.ibPlay, clickIntent)

        val clickIntent1 = PendingIntent.getBroadcast(
            context, 0, Intent(clickNextAction),
            PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.ibNext, clickIntent1)

        val clickIntent2 = PendingIntent.getBroadcast(
            context, 0, Intent(clickCloseAction),
            PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.ivClose, clickIntent2)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * START_NOT_STICKY: if the process is killed, the service is not recreated without a new
     * start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startPlayback()
        return START_NOT_STICKY
    }

    private fun startPlayback() {
        initRemoteViews(TextSpeechManager.getCurrentEntity())
        // Posts immediately so the service is in the foreground before the image load finishes.
        startForeground(123, notification)
        TextSpeechManager.addObserver(this)
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(clickReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(clickReceiver, intentFilter)
    }

    /**
     * Unsubscribing first stops update from re-posting after stopForeground(true) has removed the
     * notification.
     */
    private fun stopPlayback() {
        TextSpeechManager.deleteObserver(this)
        unregisterReceiver(clickReceiver)
        stopForeground(true)
        stopSelf()
    }

    /**
     * Swiping the app out of recents ends playback control and stops the service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopPlayback()
    }

    /**
     * Re-encodes the cover as JPEG and decodes it back, so the bitmap placed into the RemoteViews
     * has passed through the size cap below.
     */
    private fun compressBitmap(image: Bitmap): Bitmap? {
        val baos = ByteArrayOutputStream()
        var options = 100
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)//质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        // The limit is 2*20*1024 = 40960 bytes. The loop re-encodes at quality 100, 90, … down to
        // 0 until the output fits. For example, a 60 KB image at 100 that drops to 38 KB at 80
        // stops there.
        while (baos.toByteArray().size > 2 * 20 * 1024 && options >= 0) {
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }
        val isBm = ByteArrayInputStream(baos.toByteArray())
        // Decoding can return null if the bytes cannot be decoded.
        return BitmapFactory.decodeStream(isBm, null, null)
    }

    /**
     * Dispatches on the argument type: a String is the play state, an Int is progress, a
     * SpeakContentEntity is a new item, and a SpeakGetMoreListEntity is a list fetch result.
     */
    override fun update(o: java.util.Observable?, arg: Any?) {
        if (arg is String) {
            // "1" shows the play icon, "0" shows the pause icon, and "2" tears the service down
            // and returns before any re-post.
            if (arg == "1") {
                bigRemoteViews?.setImageViewResource(R.id.ibPlay, R.drawable.speak_play)
                smallRemoteViews?.setImageViewResource(R.id.ibPlay, R.drawable.speak_play)
            } else if (arg == "0") {
                bigRemoteViews?.setImageViewResource(R.id.ibPlay, R.drawable.speak_pause)
                smallRemoteViews?.setImageViewResource(R.id.ibPlay, R.drawable.speak_pause)
            } else if (arg == "2") {
                stopPlayback()
                return
            }
            startForeground(123, notification)
        } else if (arg is Int) {
            // Only even percentages re-post, which halves notification updates. For example, 37 is
            // skipped and 38 is shown.
            if (arg % 2 == 0) {
                bigRemoteViews?.setProgressBar(R.id.seekBar, 100, arg, false)
                smallRemoteViews?.setProgressBar(R.id.seekBar, 100, arg, false)
                startForeground(123, notification)
            }
        } else if (arg is SpeakContentEntity) {
            updateContent(arg)
        } else if (arg is SpeakGetMoreListEntity) {
            // After a successful fetch more items may exist, so only the next button's icon and
            // enabled state are refreshed.
            if (arg.requestSuccess == 0) {
                val nextIcon: Int
                val nextIcon1: Int
                nextIcon = if (TextSpeechManager.hasNext()) R.drawable.speak_next_red else R.drawable.speak_next_null
                bigRemoteViews?.setImageViewResource(R.id.ibNext, nextIcon)
                bigRemoteViews?.setBoolean(R.id.ibNext, "setEnabled", TextSpeechManager.hasNext())
                nextIcon1 = if (TextSpeechManager.hasNext()) R.drawable.speak_next_red else R.drawable.speak_next_null
                smallRemoteViews?.setImageViewResource(R.id.ibNext, nextIcon1)
                smallRemoteViews?.setBoolean(R.id.ibNext, "setEnabled", TextSpeechManager.hasNext())
                startForeground(123, notification)
            }
        }
    }

    /**
     * Rebuilds the builder if it is missing, then builds new views for the new item and posts
     * them.
     */
    private fun updateContent(arg: SpeakContentEntity) {
        if (builder == null) {
            initBuilder()
        }
        initRemoteViews(arg)
        startForeground(123, notification)
    }

    companion object {
        /**
         * These strings must match between the intent filter and the PendingIntents, or taps will
         * not reach ClickReceiver.
         */
        private const val clickStartAction = "com.cns.mc.activity.click_start"
        private const val clickNextAction = "com.cns.mc.activity.click_next"
        private const val clickLastAction = "com.cns.mc.activity.click_last"
        private const val clickCloseAction = "com.cns.mc.activity.click_close"

        /**
         * Refers to the companion object itself.
         */
        val instance = this
    }

}
