/*
 * Drives one ad request for one ad id through a small state machine held in mCtrl, with Idle,
 * Loading, Loaded and Destroyed states. The public prepare, reset and destroy calls, and the SDK
 * callbacks onAdInfoFinish and onAdFail, are handed to the current AdState, which decides what
 * happens. The states report back through performAdLoaded, performAdFailed and performDestroyed,
 * which fan out to the Listener objects in mListeners. Show, click, close and video-finish
 * callbacks skip the states and go straight to the listeners. Loaders are started through an
 * IAdLauncher, which setRetry or setLauncher can replace.
 */
package flow.frame.ad.requester;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.text.format.DateUtils;

import flow.frame.activity.ClearLifeCycle;
import flow.frame.activity.ILifeCycle;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.async.Threads;
import flow.frame.lib.AdHook;
import flow.frame.lib.Env;
import flow.frame.lib.IAdHelper;
import flow.frame.lib.IAdHook;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;
import flow.frame.util.StateCtrl;
import flow.frame.util.callback.Callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequester extends AdListenerImpl {

    private static IAdHook sAdHook;

    /**
     * Resolved lazily on first use. If AdHook.getInstance throws, or returns null, IAdHook.EMPTY
     * is stored instead, so callers never get null.
     */
    @NonNull
    public static IAdHook getAdHook() {
        if (sAdHook == null) {
            try {
                sAdHook = AdHook.getInstance();
            } catch (Throwable e) {
                FlowLog.e("AdRequester", "getAdHook: 当前运行环境不存在 AdHook 实现类，使用空实现替代");
            }
            if (sAdHook == null) {
                sAdHook = IAdHook.EMPTY;
            }
        }
        return sAdHook;
    }

    /**
     * Age after which a loaded ad counts as stale in the checkWasted overloads that take no
     * duration.
     */
    private static final long AD_AVAILABLE_DURATION = DateUtils.HOUR_IN_MILLIS;

    /**
     * Values returned by getState(). Source retention means this only constrains String arguments
     * at compile time.
     */
    @StringDef({
            State.DESTROYED,
            State.IDLE,
            State.LOADED,
            State.LOADING
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        String DESTROYED = "DESTROYED";
        String IDLE = "IDLE";
        String LOADED = "LOADED";
        String LOADING = "LOADING";
    }

    final int mAdId;
    public final String mTag;
    protected final Context mContext;
    protected final Env mEnv;
    protected final List<AbsAdOpt> mAdOpts;
    /**
     * Holds the current AdState; every state-dependent call reads getCurrent() at the moment of
     * the call.
     */
    private final StateCtrl<AdState> mCtrl;
    /**
     * Null leaves the loader's own timeout untouched; onLoaderCreated applies it only when set.
     */
    private Long loaderTimeout = null;
    private IAdHelper.ICacheAdOutLoaderListener mCacheAdOutLoaderListener = null;

    /**
     * Null until the first onAdFail; nothing shown here clears it, so after reset it still holds
     * the previous failure code.
     */
    private Integer mLastAdFailedCode;

    public Context getContext() {
        return mContext;
    }

    public int getAdId() {
        return mAdId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Debug text in a JSON-like form, with the current state's tag as mState.
        sb.append("{\"mAdId\":")
                .append(mAdId)
                .append(",\"mTag\":\"")
                .append(mTag)
                .append("\",\"mState\":")
                .append(mCtrl.getCurrent().mTag)
                .append("}");
        return sb.toString();
    }

    public AdRequester(String pmTag, Context context, Env env, int adId, AbsAdOpt... adOpts) {
        // Combines the caller tag, the ad id and the identity hash, so requesters for the same id
        // log separately; for example "home" with adId 5 gives "home_adId5_" followed by the hash.
        this.mTag = pmTag + "_adId" + adId + "_" + this.hashCode();
        mContext = context;
        mAdId = adId;
        mEnv = env;
        int opts = DataUtil.getSize(adOpts);
        // At least one opt must be passed, otherwise the constructor throws
        // IllegalArgumentException.
        if (opts == 0) {
            // 必须指定至少一个opt
            throw new IllegalArgumentException();
        }
        mAdOpts = new ArrayList<>(opts);
        for (int i = 0; i < opts; i ++) {
            AbsAdOpt opt = adOpts[i];
            // Opts the hook rejects are dropped silently, and opts whose onAttach throws are
            // logged and dropped, so mAdOpts can end up smaller than adOpts, or empty.
            if (!getAdHook().acceptAd(opt)) {
                continue;
            }
            try {
                opt.onAttach(this);
                mAdOpts.add(opt);
            } catch (Throwable e) {
                FlowLog.d(mTag, "onStart: 尝试添加adOpt:", opt.getTag(), "时发生异常，移除本广告类型加载:" + e);
            }
        }
        FlowLog.d(mTag, "AdRequester: 创建对象，使用 adId = " + adId);
        // Each state handed to this callback is bound to this requester through setup, which gives
        // it mAdRequester and its log tag.
        mCtrl = new StateCtrl<>(new Callback<AdState>() {
            @Override
            public void onCall(AdState state) {
                state.setup(AdRequester.this);
            }
        });
        int effectCount = DataUtil.getSize(mAdOpts);
        // With no usable opt, the requester starts directly in DestroyedState, which notifies
        // destroyed listeners and clears them; prepare then only reports failure -1.
        if (effectCount > 0) {
            FlowLog.d(mTag, "AdRequester: 创建完毕，可请求的 opt 个数为: ", effectCount);
            mCtrl.start(IdleState.class);
        } else {
            FlowLog.d(mTag, "AdRequester: 创建完毕，但不存在可请求的 opt，判定为状态异常，直接销毁");
            mCtrl.start(DestroyedState.class);
        }
    }

    /**
     * Returns the first opt whose canHandle is true, or null. An opt whose canHandle throws is
     * logged and skipped, and the search moves on to the next one.
     */
    AbsAdOpt findOpt(Object adObj) {
        for (AbsAdOpt opt : mAdOpts) {
            try {
                if (opt.canHandle(adObj)) {
                    return opt;
                }
            } catch (Throwable e) {
                FlowLog.d(mTag, "findOpt: 检查可用的 opt 时发生异常，检查项为：" + opt, e);
            }
        }
        return null;
    }

    public LoadedAd getLoadedAd() {
        // Null unless the current state overrides getLoadedAd, since the AdState default returns
        // null.
        return mCtrl.getCurrent().getLoadedAd();
    }

    public AdRequester setLoaderTimeout(Long timeout) {
        this.loaderTimeout = timeout;
        return this;
    }

    public AdRequester setCacheAdOutLoaderListener(IAdHelper.ICacheAdOutLoaderListener listener) {
        this.mCacheAdOutLoaderListener = listener;
        return this;
    }

    public void onLoaderCreated(IAdHelper.IAdLoader loader) {
        // Only settings made before the loader is created reach it; later calls to the setters do
        // not change an existing loader.
        if (loaderTimeout != null) {
            loader.setOutLoaderTimeout(loaderTimeout);
        }
        if (mCacheAdOutLoaderListener != null) {
            loader.setCacheAdOutLoaderListener(mCacheAdOutLoaderListener);
        }
    }

    public String getState() {
        return mCtrl.getCurrent().getState();
    }

    public String getStateTag() {
        return mCtrl.getCurrent().mTag;
    }

    public boolean isIdle() {
        // These are instanceof checks, so a subclass of a state also matches.
        return mCtrl.getCurrent() instanceof IdleState;
    }

    public boolean isLoading() {
        return mCtrl.getCurrent() instanceof LoadingState;
    }

    public boolean isLoaded() {
        return mCtrl.getCurrent() instanceof LoadedState;
    }

    public boolean isDestroyed() {
        return mCtrl.getCurrent() instanceof DestroyedState;
    }

    // 广告信息回来了
    @Override
    public final void onAdInfoFinish(boolean isSuccess, IAdHelper.IAdItem item) {
        super.onAdInfoFinish(isSuccess, item);
        // If the current state is not a LoadingState, the ad is treated as late and is destroyed
        // through onAdLoadedInErrState.
        AdState state = mCtrl.getCurrent();
        state.onAdInfoFinish(item);
    }

    public Integer getLastAdFailedCode() {
        return mLastAdFailedCode;
    }

    // 广告加载失败
    @Override
    public final void onAdFail(int code) {
        super.onAdFail(code);
        // The code is stored before the state handles it, so anything the state triggers can
        // already read it through getLastAdFailedCode.
        mLastAdFailedCode = code;
        AdState state = mCtrl.getCurrent();
        state.onAdFail(code);
    }

    /**
     * Failures that arrive outside LoadingState are deliberately ignored.
     */
    void onAdFailedInErrState(AdState state, int code) {
    }

    /**
     * An ad that arrives outside LoadingState, for example after destroy or reset, is destroyed by
     * the opt that can handle it; if no opt matches, it is only logged.
     */
    void onAdLoadedInErrState(AdState state, IAdHelper.IAdItem item) {
        FlowLog.d(state.mTag, "onAdLoadedInErrState: 异常状态主动销毁广告");
        Object adObject = item.getAdObject();
        AbsAdOpt opt = findOpt(adObject);
        if (opt != null) {
            opt.destroy(this, adObject);
            FlowLog.d(state.mTag, "onAdLoadedInErrState: 主动销毁结束");
        } else {
            FlowLog.e(state.mTag, "onAdLoadedInErrState: 无找到能够处理", adObject, "的opt，销毁失败");
        }
    }

    // 开始请求广告
    public boolean prepare() {
        // The result comes from the current state. The AdState default returns false, IdleState
        // returns true only when the network is up and it moves to LoadingState, and
        // DestroyedState first reports failure -1.
        return mCtrl.getCurrent().prepare();
    }

    // 销毁
    public void destroy() {
        // Moves to DestroyedState from any other state; once destroyed, further calls only log.
        mCtrl.getCurrent().destroy();
    }

    // 重置
    public boolean reset() {
        return mCtrl.getCurrent().reset();
    }

    public AdRequester setRetry(@IntRange(from = 1) int retryTime) {
        // Passes retryTime + 1 to the retry launcher; for example setRetry(2) passes 3.
        return setLauncher(RetryAdLauncher.newLauncher(mTag, retryTime + 1));
    }

    public AdRequester setLauncher(IAdLauncher launcher) {
        this.mLauncher = launcher;
        return this;
    }

    protected void launchLoader(IAdHelper.IAdLoader loader) {
        // The default LAUNCHER calls loader.load with this requester.
        mLauncher.launch(loader, this);
    }

    public boolean checkWasted() {
        return checkWasted(AD_AVAILABLE_DURATION, true);
    }

    public boolean checkWasted(boolean destroy) {
        return checkWasted(AD_AVAILABLE_DURATION, destroy);
    }

    /**
     * 检查当前持有的广告是否已经过期，过期时 {@link #destroy()} 或 {@link #reset()}，可重新请求加载
     *
     * @param ms       毫秒数
     * @param destroy  是否销毁，true 销毁，false 重置状态
     */
    public boolean checkWasted(long ms, boolean destroy) {
        LoadedAd loadedAd = getLoadedAd();
        // Returns false when ms is 0 or less, when no ad is loaded (time becomes -1), or when the
        // timestamp is not positive. For example, an ad loaded at T with ms 3600000 is wasted at
        // T+3600001 but not at exactly T+3600000. A wasted ad triggers destroy or reset, and the
        // method returns true.
        long time = loadedAd == null ? -1 : loadedAd.loadedTimestamp;
        if (ms <= 0 || time <= 0L) {
            return false;
        }

        long delay = System.currentTimeMillis() - time;
        if (delay > ms) {
            if (destroy) {
                FlowLog.d(mTag, "checkWasted: 已加载的广告超时，立即销毁");
                destroy();
            } else {
                FlowLog.d(mTag, "checkWasted: 已加载的广告超时，暂时不销毁");
                reset();
            }
            return true;
        }
        return false;
    }

    /**
     * Field initializers run before the constructor body, so this exists when the constructor may
     * enter DestroyedState, which notifies and clears it.
     */
    private final MultiAdRequesterListener mListeners = new MultiAdRequesterListener();
    private IAdLauncher mLauncher = LAUNCHER;

    public void clear() {
        // Called by DestroyedState after it notifies listeners, and by reload before reset and
        // prepare.
        FlowLog.d(mTag, "clear 清空回调");
        mListeners.clear();
    }

    public AdRequester add(Listener l) {
        mListeners.add(l);
        return this;
    }

    public AdRequester addPersist(Listener l) {
        mListeners.addPersist(l);
        return this;
    }

    public boolean contains(Listener l) {
        return mListeners.contains(l);
    }

    public boolean remove(Listener l) {
        return mListeners.remove(l);
    }

    public void performAdLoaded(LoadedAd loadedAd) {
        mListeners.onAdLoaded(this, loadedAd);
    }

    public void performAdFailed(int errCode) {
        mListeners.onAdFailed(this, errCode);
    }

    public void performDestroyed() {
        mListeners.onAdDestroyed(this);
    }

    // 广告被展示
    @Override
    public void onAdShowed(Object adObject) {
        super.onAdShowed(adObject);
        FlowLog.d(mTag, "onAdShowed: ");
        mListeners.onAdShown(this);
    }

    // 广告被（主动）关闭
    @Override
    public void onAdClosed(Object adObject) {
        super.onAdClosed(adObject);
        FlowLog.d(mTag, "onAdClosed: ");
        mListeners.onAdClosed(this);
    }

    // 广告被点击
    @Override
    public void onAdClicked(Object adObject) {
        super.onAdClicked(adObject);
        FlowLog.d(mTag, "onAdClicked: ");
        // The click statistic is sent through the loaded ad before listeners hear of the click;
        // with no loaded ad, only a warning is logged.
        uploadAdClicked();
        mListeners.onAdClicked(this);
    }

    // 视频播放完
    @Override
    public void onVideoPlayFinish(Object adObject) {
        super.onVideoPlayFinish(adObject);
        FlowLog.d(mTag, "onVideoPlayFinish: ");
        mListeners.onAdVideoFinished(this);
    }

    public void notifyVideoFinished() {
        mListeners.notifyVideoFinished();
    }

    /**
     * Created once and shared by auto and automatic; when its lifecycle clears, it destroys this
     * requester.
     */
    private ClearLifeCycle mLifeCycle;
    private ClearLifeCycle getLifeCycle() {
        if (mLifeCycle == null) {
            mLifeCycle = new ClearLifeCycle() {
                @Override
                public void onClear() {
                    AdRequester.this.destroy();
                }
            };
        }
        return mLifeCycle;
    }

    /**
     * With manageLifeCycle set, the requester is destroyed when the lifecycle clears. The returned
     * listener is added here and removes itself from this requester when the lifecycle clears.
     */
    public AutoAdRequesterListener auto(ILifeCycle lifeCycle, boolean manageLifeCycle) {
        if (manageLifeCycle) {
            lifeCycle.register(getLifeCycle());
        }
        AutoAdRequesterListener listener = new AutoAdRequesterListener(lifeCycle, this);
        add(listener);
        return listener;
    }

    /**
     * Same as auto, but bound to an Android LifecycleOwner through an observer.
     */
    public AutoAdRequesterListener automatic(LifecycleOwner owner, boolean manageLifeCycle) {
        if (manageLifeCycle) {
            owner.getLifecycle().addObserver(getLifeCycle().asObserver());
        }
        AutoAdRequesterListener listener = new AutoAdRequesterListener(owner, this);
        add(listener);
        return listener;
    }

    public boolean uploadAdShow() {
        // Returns false and only logs when no ad is loaded yet.
        LoadedAd loadedAd = getLoadedAd();
        boolean uploaded = loadedAd != null;
        if (uploaded) {
            FlowLog.w(mTag, "uploadAdShow: 调用上传广告展示统计");
            loadedAd.uploadAdShow();
        } else {
            FlowLog.w(mTag, "uploadAdShow: 调用上传广告展示统计，但是广告还未加载好");
        }
        return uploaded;
    }

    public boolean uploadAdClicked() {
        LoadedAd loadedAd = getLoadedAd();
        boolean uploaded = loadedAd != null;
        if (uploaded) {
            FlowLog.w(mTag, "uploadAdClicked: 调用上传广告点击统计");
            loadedAd.uploadAdClicked();
        } else {
            FlowLog.w(mTag, "uploadAdClicked: 调用上传广告点击统计，但是广告还未加载好");
        }
        return uploaded;
    }

    /**
     * A single free label; mLabels below holds keyed labels, and its map is created on the first
     * keyed put.
     */
    public Object mLabel;

    public AdRequester setLabel(Object label) {
        this.mLabel = label;
        return this;
    }

    public Object getLabel() {
        return this.mLabel;
    }

    private Map<String, Object> mLabels;

    public AdRequester setLabel(String key, Object value) {
        if (mLabels == null) {
            mLabels = new HashMap<>();
        }
        mLabels.put(key, value);
        return this;
    }

    @Nullable
    public Object getLabel(String key) {
        return DataUtil.get(mLabels, key);
    }

    public void reload() {
        reload(0L);
    }

    public void reload(long delay) {
        // A negative delay runs the steps at once on the calling thread, while 0 or more posts
        // them to the UI thread. clear comes first, so old listeners get nothing from the
        // restarted request.
        if (delay < 0) {
            clear();
            reset();
            prepare();
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clear();
                    reset();
                    prepare();
                }
            }, delay);
        }
    }

    /**
     * Default launcher: one load call with this requester and no retry.
     */
    private static final IAdLauncher LAUNCHER = new IAdLauncher() {
        @Override
        public void launch(IAdHelper.IAdLoader loader, AdRequester requester) {
            loader.load(requester);
        }
    };

    /**
     * Every callback is empty, so listeners override only what they need.
     */
    public abstract static class Listener {

        public void onAdLoaded(AdRequester requester, LoadedAd ad) {
        }

        public void onAdFailed(AdRequester requester, int errCode) {
        }

        public void onAdDestroyed(AdRequester requester) {
        }

        public void onAdShown(AdRequester requester) {
        }

        public void onAdClicked(AdRequester requester) {
        }

        public void onAdClosed(AdRequester requester) {
        }

        public void onAdVideoFinished(AdRequester requester) {
        }
    }

    /**
     * Strategy for starting a loader on behalf of a requester; launchLoader always goes through
     * the current one.
     */
    public interface IAdLauncher {

        void launch(IAdHelper.IAdLoader loader, AdRequester requester);
    }
}
