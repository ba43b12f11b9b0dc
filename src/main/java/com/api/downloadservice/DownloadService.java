/*
 * Retrofit interface for downloading files by full address.
 */
package com.api.downloadservice;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 按完整地址下载文件（DownloadApi 使用）
 */
interface DownloadService {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
