/*
 * Queues file URLs and downloads them one at a time over Wi-Fi only, saving each under the app's
 * files directory. A list passed to addDownloadTask skips files already on disk, queues the rest
 * and calls start. start hands the head task to DownloadTask, and the success or failure callback
 * pops the head when it is finished and calls start again, so the queue drains serially. Without
 * Wi-Fi, start registers one shared listener with NetWorkStateReceiver that restarts the loop on a
 * Wi-Fi connection; the listener is removed once the queue is empty.
 */
package com.cs.bd.subscribe.download;

import android.content.Context;

import com.cs.bd.commerce.util.NetUtil;
import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.util.Logger;
import com.cs.bd.subscribe.util.SystemUtils;

import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadManager {
    private Context mContext;
    /**
     * Static, so at most one listener is registered with the receiver; null means none is
     * registered.
     */
    private static NetWorkStateReceiver.NetWorkConnectedListener connectedListener;

    private static final String DOWNLOAD_DIR = "download";
    private static final int RETRY_TIMES = 3;

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile DownloadManager mInstance;

    /**
     * The head of the queue is the task in progress; it is removed only after success or after its
     * last attempt fails.
     */
    Queue<DownloadTask> mDownloadQueue;

    /**
     * Set while a task is in flight, so start calls from adds, network callbacks and completion
     * callbacks never run two downloads at once.
     */
    private final AtomicBoolean mDownloading = new AtomicBoolean(false);

    public static DownloadManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    // The first caller's context is kept for the life of the singleton; later
                    // contexts are ignored.
                    mInstance = new DownloadManager(context);
                }
            }
        }
        return mInstance;
    }

    private DownloadManager(Context context) {
        mContext = context;
        mDownloadQueue = new LinkedBlockingQueue<>();
    }

    private void start() {
        // Peek, not poll: the task stays queued so a retryable failure can run it again.
        final DownloadTask task = mDownloadQueue.peek();
        if (task != null) {
            if (NetUtil.isWifiEnable(mContext)) {
                // A caller that loses this race just returns; the running task's callback will
                // call start again.
                if (!mDownloading.compareAndSet(false, true)) {
                    return;
                }
                Logger.i("task startDownload -> " + task.toString());
                task.startDownload(new DownloadTask.DownloadTaskListener() {
                    @Override
                    public void onSuccess() {
                        Logger.i("onSuccess -> " + task.getFileUrl());
                        if (task.getFileUrl().endsWith("mp4")) {
                            Statistics.upVideoDownload(mContext, "1", task.getFileUrl()); // 上传数据统计
                        }
                        // The head is removed before the flag is cleared, so the next start peeks
                        // the following task.
                        removeDownloadTask();
                        mDownloading.set(false);
                        start();
                    }

                    @Override
                    public void onFailure() {
                        // startDownload counts retries down before each request, so with
                        // RETRY_TIMES 3 the count reads 2, 1 and then 0 after the three tries, and
                        // only a failure seen at 0 drops the task.
                        if (task.getRetryTimes() == 0) {
                            if (task.getFileUrl().endsWith("mp4")) {
                                Statistics.upVideoDownload(mContext, "2", task.getFileUrl()); // 上传数据统计
                            }
                            removeDownloadTask();
                        } else {
                            if (task.getFileUrl().endsWith("mp4")) {
                                Statistics.upVideoDownload(mContext, "3", task.getFileUrl()); // 上传数据统计
                            }
                        }
                        // Clearing the flag first lets start claim it again; after a retryable
                        // failure this reruns the same head task at once if Wi-Fi is still on.
                        mDownloading.set(false);
                        start();
                    }
                });
            } else {
                // No Wi-Fi: wait for a connectivity broadcast instead of retrying now.
                registerNetWorkListener();
            }
        } else {
            // An empty queue means nothing is waiting for Wi-Fi, so the listener is released.
            unRegisterNetWorkListener();
        }
    }

    private void registerNetWorkListener() {
        if (connectedListener == null) {
            connectedListener = new NetWorkStateReceiver.NetWorkConnectedListener() {
                @Override
                public void onConnected(boolean isWifi) {
                    // Broadcasts for mobile data still use up one of the six counts but start
                    // nothing.
                    if (isWifi) {
                        mInstance.start();
                    }
                }
            };
            // 持续监听6次
            connectedListener.setListenerTimes(6);
            NetWorkStateReceiver.getInstance(mContext).addListener(connectedListener);
        }
    }

    private void unRegisterNetWorkListener() {
        if (connectedListener != null) {
            NetWorkStateReceiver.getInstance(mContext).removeListener(connectedListener);
            connectedListener = null;
        }
    }

    public static String getSaveFilePath(Context context, String fileUrl) {
        return context.getFilesDir() + File.separator + DOWNLOAD_DIR +
                com.cs.bd.subscribe.download.DownloadManager.getFileNameByUrl(fileUrl);
    }

    private void addDownloadTask(String fileUrl) {
        Logger.i("add DownloadTask -> " + fileUrl);
        String saveFilePath = getSaveFilePath(mContext, fileUrl);
        DownloadTask task = new DownloadTask(fileUrl, saveFilePath);
        task.setRetryTimes(RETRY_TIMES);
        mDownloadQueue.add(task);
    }

    public void addDownloadTask(List<String> downloadLists) {
        // Downloads are refused outside the main process.
        if (SystemUtils.isMainProcess(mContext)) {
            boolean isDownloadFileExit = false;
            for (String downloadList: downloadLists) {
                if (FileUtil.isFileExist(getSaveFilePath(mContext, downloadList))) {
                    Logger.i("File Already Download. url- > " + downloadList);
                    isDownloadFileExit = true;
                } else {
                    addDownloadTask(downloadList);
                }
            }
            // 不存在的不下载的文件时
            if (!isDownloadFileExit) {
                Logger.i("Don't have effectFiles, clean the Download Directory");
                FileUtil.delFile(mContext.getFilesDir() + File.separator + DOWNLOAD_DIR);
            }
            // Dropping the old listener lets start register a fresh one with a full count of six
            // if Wi-Fi is off.
            unRegisterNetWorkListener();
            start();
        } else {
            Logger.e("Only mainProcess allow to download file.");
        }
    }

    public void removeDownloadTask() {
        mDownloadQueue.poll();
    }

    public static String getFileNameByUrl(String fileUrl) {
        return fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.length());
    }
}
