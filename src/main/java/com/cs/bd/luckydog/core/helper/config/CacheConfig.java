/*
 * Keeps one text cache file under the app cache directory and records its save time in the
 * preference store inherited from AbsConfig. setup must run before any file method, because the
 * two File fields stay null until then. Whether a cache counts as present is decided from the
 * stored time together with the file, and freshness from the stored time alone. Saving and loading
 * can run either on the CustomThreadExecutorProxy pool with a MainThreadCallback, or synchronously
 * through the synchronized *Sync methods, which those pool tasks call in turn.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.StringUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.BasePref;
import flow.frame.util.TimeUtils;
import flow.frame.util.callback.MainThreadCallback;
import flow.frame.util.callback.SimpleCallback;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CacheConfig extends AbsConfig {
    public CacheConfig(String itemPrefix, String cacheDirName) {
        this(itemPrefix, cacheDirName, DEF_CACHE_FILE);
    }

    public CacheConfig(String itemPrefix, String cacheDirName, String cacheFileName) {
        super(itemPrefix);
        mCacheDirPath = cacheDirName;
        mCacheFileName = cacheFileName;
        mTag = "CacheConfig_" + itemPrefix;
    }

    /**
     * Holds the millis of the last successful save, or -1 when none has been saved or the cache
     * was cleared.
     */
    private static final String KEY_CACHED_TIME = "cached_time";

    private static final long CACHE_AVAILABLE_TIME = TimeUnit.HOURS.toMillis(8L);
    private static final String DEF_CACHE_FILE = "cache";
    /**
     * Includes the integration prefix, so each prefix gets its own cache root inside the app cache
     * directory.
     */
    private static final String CACHE_DIR =
            "lucky_dog_sdk-" + Params.getIntegrationPrefix() + "-_caches_v1";

    private final String mCacheDirPath;
    private final String mCacheFileName;
    private final String mTag;

    private File mCacheDir;
    private File mCacheFile;

    @Override
    public void setup(Context context, Configs configs, BasePref pref) {
        super.setup(context, configs, pref);

        // With cacheDirName "x" and the default file name, the file is
        // <cacheDir>/lucky_dog_sdk-<prefix>-_caches_v1/x/cache.
        mCacheDir = new File(context.getCacheDir(),
                CACHE_DIR + File.separator + mCacheDirPath);
        mCacheFile = new File(mCacheDir, mCacheFileName);
    }

    /**
     * 判断是否存在当天且 8 小时内的缓存
     */
    public boolean hasTodayRecentCache() {
        long now = System.currentTimeMillis();
        long cachedTime = getCachedTime();
        // A stored -1 makes the difference larger than 8 hours, so no cache is never recent. For
        // example, a save at 09:00 checked at 16:00 gives 7 hours and passes, while the same save
        // checked at 18:00 gives 9 hours and fails. A 2-hour gap that TimeUtils reports as
        // crossing into another day also fails.
        return now - cachedTime <= CACHE_AVAILABLE_TIME
                && !TimeUtils.isDifferentDay(now, cachedTime);
    }

    public boolean hasCache() {
        // Needs both a positive save time and an existing file, so after clearCache this returns
        // false even though the file is still on disk.
        return getCachedTime() > 0 && this.mCacheFile.isFile();
    }

    protected long getCachedTime() {
        return mPref.getLong(KEY_CACHED_TIME, -1L);
    }

    public void clearCache() {
        // Only the timestamp is reset. The file itself is left in place, and the next save
        // overwrites it.
        mPref.putLong(KEY_CACHED_TIME, -1L);
    }

    public void saveCache(@Nullable final String content,
            @Nullable final MainThreadCallback<Throwable> callback) {
        // On success the callback is called with no argument. An IOException is logged and passed
        // to the callback instead.
        CustomThreadExecutorProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    saveCacheSync(content);

                    SimpleCallback.call(callback);
                } catch (IOException e) {
                    LogUtils.d(mTag, "run: 异步保存缓存时抛出异常", e);

                    SimpleCallback.call(callback, e);
                }
            }
        });
    }

    @WorkerThread
    public synchronized void saveCacheSync(@Nullable String content) throws IOException {
        // A null content is treated like an empty string.
        if (content == null) {
            content = "";
        }

        // Empty content passes null bytes to FileUtil instead of converting the string.
        byte[] bytes = TextUtils.isEmpty(content) ? null : StringUtils.stringToByteArray(content);
        FileUtil.saveByteToSDFile(bytes, mCacheFile.getAbsolutePath());

        // The time is written only after the file write returns. A write that throws leaves the
        // earlier save time in place.
        mPref.putLong(KEY_CACHED_TIME, System.currentTimeMillis());
    }

    public void loadCache(final MainThreadCallback<String> callback) {
        // The check runs on the calling thread. With no cache, the callback is called at once with
        // no argument, and no task is queued.
        if (hasCache()) {
            CustomThreadExecutorProxy.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String result;
                    try {
                        result = loadCacheSync();
                    } catch (Throwable e) {
                        LogUtils.d(mTag, "run: 读取缓存时抛出异常");

                        result = null;
                    }
                    SimpleCallback.call(callback, result);
                }
            });
        } else {
            SimpleCallback.call(callback);
        }
    }

    @Nullable
    @WorkerThread
    public synchronized String loadCacheSync() throws IOException {
        // A missing or zero-length file reads as null rather than as an empty string.
        return this.mCacheFile.isFile() && this.mCacheFile.length() > 0
                ? FileUtil.readFileToString(this.mCacheFile.getAbsolutePath())
                : null;
    }
}
