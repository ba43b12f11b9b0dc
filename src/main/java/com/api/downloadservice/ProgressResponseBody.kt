/*
 * Wraps a response body so that each read of its source adds to a running byte count and reports
 * whole-number percentages to the listener. Length and type pass straight through from the wrapped
 * body.
 */
package com.api.downloadservice

import java.io.IOException

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

internal class ProgressResponseBody(private val body: ResponseBody,
                                    private val downloadListener: OnDownloadListener) : ResponseBody() {

    override fun contentLength(): Long = body.contentLength()

    override fun contentType(): MediaType? = body.contentType()

    override fun source(): BufferedSource = Okio.buffer(object : ForwardingSource(body.source()) {

        var bytesRead: Float = 0f

        /**
         * 累计已读取的字节数，并在进度处于 1~99 之间时回调下载进度
         */
        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            val readCount = super.read(sink, byteCount)
            // read() 返回 -1 表示文件已经读取完毕
            bytesRead += if (readCount != (-1).toLong()) readCount else 0        // 当前总共读取了多少
            // With contentLength 2000 and 500 bytes read so far, progress is 25. End of stream
            // gives 100, which the range check filters out, and an unknown length of -1 gives a
            // negative value that is never reported.
            val progress = if (readCount == (-1).toLong()) 100f else bytesRead / body.contentLength() * 100
            if (progress >= 1 && progress <= 99.0) {
                downloadListener.onProgress(progress.toInt())
            }
            return readCount
        }

    })
}
