/*
 * Retrofit service that downloads a file from a URL given at call time, with @Streaming so the
 * response body is read as a stream rather than held in memory.
 */
package com.cs.bd.subscribe.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 下载文件（视频），fileUrl 可为相对路径或完整URL
 */
public interface DownloadRequest {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
