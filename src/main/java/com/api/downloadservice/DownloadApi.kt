/*
 * Downloads one URL in a single Rx chain. An OkHttp interceptor wraps each response body so that
 * reading it reports progress. The whole body is then read into memory on an IO thread and handed
 * to onData, and the start, error and completion callbacks are delivered on the Android main
 * thread.
 */
package com.api.downloadservice

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class DownloadApi(
        private val fileUrl: String?,
        private val onDownloadListener: OnDownloadListener
) {
    /**
     * Each response body is swapped for a progress-reporting wrapper, so progress is reported
     * later, as the body is read, not when the response arrives.
     */
    private val progressInterceptor = Interceptor { chain ->
        val oldResponse = chain.proceed(chain.request())
        oldResponse.newBuilder().body(
                ProgressResponseBody(oldResponse.body()!!, onDownloadListener)
        ).build()
    }

    private val httpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS) //设置读取超时时间
            .writeTimeout(30, TimeUnit.SECONDS) //设置写的超时时间
            .addInterceptor(progressInterceptor)
            .build()

    private val service = Retrofit.Builder()
            .client(httpClient)
            .baseUrl("http://www.baidu.com")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(DownloadService::class.java)

    fun download() {
        // Of the two subscribeOn calls, the one nearer the source (IO) runs the request, while the
        // later main-thread one only decides where doOnSubscribe fires.
        service.downloadFile(fileUrl ?: "")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { onDownloadListener.onStart() }
                // onStart 回调在主线程执行
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map (object : Function<ResponseBody, Int> {
                    override fun apply(it: ResponseBody): Int {
                        // bytes() drains the whole body through the progress wrapper, so every
                        // onProgress call happens inside this line on the IO thread, before onData
                        // receives the full array.
                        onDownloadListener.onData(it.bytes())
                        return 0
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Int> {
                    override fun onError(error: Throwable) {
                        onDownloadListener.onError(error)
                    }

                    // The mapped value is only a signal: its single emission is turned into the
                    // listener's completion callback.
                    override fun onNext(finished: Int) {
                        onDownloadListener.onComplete()
                    }

                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onComplete() {

                    }
                })
    }
}
