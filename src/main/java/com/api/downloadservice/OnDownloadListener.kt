/*
 * Callback contract for DownloadApi: only onData must be overridden and it runs on a worker
 * thread, like onProgress, while the other hooks default to no-ops on the UI thread.
 */
package com.api.downloadservice

import android.support.annotation.UiThread
import android.support.annotation.WorkerThread

import java.io.IOException

abstract class OnDownloadListener {

    @UiThread
    open fun onStart() {}

    @UiThread
    open fun onError(error: Throwable) {}

    @UiThread
    open fun onComplete() {}

    @WorkerThread
    @Throws(IOException::class)
    abstract fun onData(data: ByteArray)

    @WorkerThread
    open fun onProgress(progress: Int) {}
}
