/*
 * Uploads each feedback image, then sends the feedback with the resulting URLs. Params carries a
 * cache from local path to uploaded URL that callers can read and merge back, so a task run with a
 * merged cache skips files already uploaded. remoteImgs collects the URLs passed to
 * FeedbackAction.
 */
package com.cs.bd.luckydog.core.http.api;

import android.text.TextUtils;

import com.cs.bd.luckydog.core.http.bean.BaseBean;
import com.cs.bd.luckydog.core.http.bean.UploadResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.async.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedbackTask extends Task<FeedbackTask.Params, BaseBean> {

    public static final String TAG = "FeedbackTask";

    @Override
    public BaseBean exec(final Params arg) throws Exception {
        try {
            // Each file is looked up by absolute path. On a miss it is uploaded, and only a
            // non-empty URL is cached. A file left without a URL aborts the whole task with an
            // exception before any feedback is sent.
            for (File file : arg.imgFiles) {
                final String key = file.getAbsolutePath();
                String url = arg.cache.get(key);
                if (url == null) {
                    UploadResp resp = new ImgUploadAction(file).proceed();
                    url = resp != null ? resp.getUrl() : null;
                    if (!TextUtils.isEmpty(url)) {
                        arg.cache.put(key, url);
                        LogUtils.d(TAG, "exec: 上传文件成功：" + key);
                    }
                }

                if (TextUtils.isEmpty(url)) {
                    throw new Exception("Unable to upload file " + file);
                } else {
                    // URLs are added in file order, so after the loop the list lines up with
                    // imgFiles.
                    arg.remoteImgs.add(url);
                }
            }
        } catch (Exception e) {
            throw e;
        }

        BaseBean bean = new FeedbackAction(arg.content, arg.remoteImgs, arg.email).proceed();
        return bean;
    }

    public static class Params {
        final Map<String, String> cache = new ConcurrentHashMap<>();
        final List<String> remoteImgs = new ArrayList<>();
        final List<File> imgFiles;
        final String content;
        final String email;

        public Params(final List<File> imgFiles, final String content, final String email) {
            // The file list is copied, so later changes to the caller's list do not affect this
            // task.
            this.imgFiles = new ArrayList<>(imgFiles);
            this.content = content;
            this.email = email;
        }

        public Map<String, String> getCache() {
            return cache;
        }

        public void mergeCache(final Map<String, String> cache) {
            // putAll into a ConcurrentHashMap throws on null keys or values, so a merged map must
            // contain none.
            this.cache.putAll(cache);
        }
    }
}
