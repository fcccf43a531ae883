/*
 * Bridges a platform SDK's ad events to one IOutLoaderListener for a single attached ad object.
 * attach resets the state and binds the ad and the callback, and the invoke methods then forward
 * events. The load result and the close event are each delivered at most once per attach through
 * two flags, while shown, clicked and video-finish are forwarded every time. fixCloseCallback adds
 * a second route to the close event by watching the ad activity's lifecycle, and it relies on the
 * close flag to keep the callback from firing twice.
 */
package flow.frame.ad.opt;

import android.app.Activity;
import android.app.Application;

import flow.frame.lib.IAdHelper;
import flow.frame.util.ActivityListenerImpl;
import flow.frame.util.FlowLog;

/**
 * 工作：在不同的开发框架下，依赖对象并不一样，在这里封装一下对齐对象。
 * 比如在 Admob 中，定义 AdmobLinker 对象，封装 loadListener 和 outAd。此类封装了上述封装后的对象，同时封装内部需要的公用方法
 */
public class OutAdLinker {

    private volatile Object mOutAdObj;

    private volatile  IAdHelper.IOutLoaderListener mOutLoaderCallback;

    /**
     * Set by whichever of success or failure arrives first, so any later load event after attach
     * is ignored; only clear or attach reset it.
     */
    private volatile boolean mOnceInvokeResult;

    /**
     * Guards onAdClosed so that the SDK close event and the lifecycle-based close from
     * fixCloseCallback together produce a single call.
     */
    private volatile boolean mOnceInvokeClosed;

    protected final String mTag;

    public OutAdLinker(String tag) {
        mTag = tag;
    }

    public void clear() {
        mOutAdObj = null;
        mOutLoaderCallback = null;
        mOnceInvokeResult = false;
        mOnceInvokeClosed = false;
    }

    public OutAdLinker setOutAdObj(Object obj) {
        mOutAdObj = obj;
        return this;
    }
    
    public final OutAdLinker attach(Object outAd, IAdHelper.IOutLoaderListener callback) {
        clear();
        mOutAdObj = outAd;
        mOutLoaderCallback = callback;
        mOnceInvokeResult = false;
        mOnceInvokeClosed = false;
        return this;
    }

    public void invokeOutLoadSuccess(boolean canShowAtOnce) {
        if (!mOnceInvokeResult) {
            mOnceInvokeResult = true;
            // The callback is read once into a local, so the null check and the call use the same
            // value even if clear runs in between.
            IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
            if (callback != null) {
                callback.onFinish(mOutAdObj);
            }
        }
    }

    public void invokeOutLoadFailed(int errCode) {
        if (!mOnceInvokeResult) {
            mOnceInvokeResult = true;
            IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
            if (callback != null) {
                callback.onException(errCode);
            }
        }
    }

    public void invokeOutLoaderOnAdShowed() {
        IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
        if (callback != null) {
            callback.onAdShowed(mOutAdObj);
        }
    }

    public void invokeOutLoaderOnAdClicked() {
        IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
        if (callback != null) {
            callback.onAdClicked(mOutAdObj);
        }
    }

    public void invokeOutLoaderOnAdClosed() {
        if (!mOnceInvokeClosed) {
            mOnceInvokeClosed = true;
            IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
            if (callback != null) {
                callback.onAdClosed(mOutAdObj);
            }
        }
    }

    public void invokeOutLoaderOnAdVideoPlayFinish() {
        IAdHelper.IOutLoaderListener callback = mOutLoaderCallback;
        if (callback != null) {
            callback.onAdVideoPlayFinish(mOutAdObj);
        }
    }


    /**
     * 修补关闭公用逻辑，确保关闭回调统一
     * @param tag 标识
     * @param application app 对象
     * @param actClz  广告界面的类对象
     */
    protected void fixCloseCallback(String tag, Application application, final Class actClz) {
        application.registerActivityLifecycleCallbacks(new ActivityListenerImpl() {
            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                // Only an exact class match counts, so subclasses are ignored. When the ad
                // activity finishes, onActivityPaused fires close first, and the later
                // onActivityDestroyed finds the close flag already set and does nothing.
                if (activity.isFinishing() && activity.getClass() == actClz) {
                    FlowLog.d(tag, "onActivityPaused: 监听到 ", actClz, " 的界面关闭，主动触发 close 方法");
                    invokeOutLoaderOnAdClosed();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (activity.getClass() == actClz) {
                    FlowLog.d(tag, "onActivityDestroyed: 监听到 ", actClz, " 的界面关闭，主动触发 close 方法");
                    invokeOutLoaderOnAdClosed();
                }
            }
        });
    }
}
