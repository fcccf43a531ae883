/*
 * Runs one HTTP download with Retrofit and writes the response body to a file, reporting the
 * outcome through a two-method listener. The URL is split into a base URL and a relative path
 * because Retrofit needs a base. The retry count drops on every start and is read by
 * DownloadManager to decide when to drop the task.
 */
package com.cs.bd.subscribe.download;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.subscribe.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadTask {
    private String mFileUrl;
    private String mSaveFilepath;
    /**
     * Attempts left; the default of 1 allows a single attempt when setRetryTimes is never called.
     */
    private int retryTimes = 1;

    public DownloadTask(String fileUrl, String saveFilePath) {
        mFileUrl = fileUrl;
        mSaveFilepath = saveFilePath;
    }

    public void startDownload(final DownloadTaskListener listener) {
        // A new client and Retrofit instance are built for every attempt.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl(mFileUrl))
                .client(okHttpClient)
                .build();
        DownloadRequest request = retrofit.create(DownloadRequest.class);
        final Call<ResponseBody> call = request.downloadFile(getSubUrl(mFileUrl));

        // 相当于遇到异常时, 尝试retryTimes次重新执行, 前提是开启Wifi才会下载
        retryTimes --;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The body stream is written on a new thread so the blocking file write stays off
                // the callback thread; the listener is therefore called on that new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ResponseBody body = response.body();
                        // A null body, which Retrofit gives for an unsuccessful status, counts as
                        // failure just like a failed save.
                        if (body != null && FileUtil.saveInputStreamToSDFile(body.byteStream(), mSaveFilepath)) {
                            Logger.i("save File to ->" + mSaveFilepath);
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors report failure directly on Retrofit's callback thread.
                listener.onFailure();
            }
        });
    }

    public void setRetryTimes(int times) {
        retryTimes = times;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public String getFileUrl() {
        return mFileUrl;
    }
    /**
     * 从URL中获取BaseUrl
     */
    public static String getBaseUrl(String url) {
        Pattern p = Pattern.compile("(http|https)://(www.)?(\\w+(\\.)?)+");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group() + "/";
        }
        return "";
    }

    /**
     * 从URL中获取去掉BaseUrl后的子路径
     */
    public static String getSubUrl(String url) {
        String baseUrl = getBaseUrl(url);
        // replace removes every occurrence of the base, not just the leading one.
        return url.replace(baseUrl, "");
    }

    public interface DownloadTaskListener {
        void onSuccess();
        void onFailure();
    }
}
