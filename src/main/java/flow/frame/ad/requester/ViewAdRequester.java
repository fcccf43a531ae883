/*
 * Turns a loaded ad into a view by trying the supplied view makers in order, then caches the first
 * non-null view together with the maker that built it. Once a view exists, later makeAdView calls
 * return the cached view unchanged. Refresh, attach, resume and pause calls are forwarded to the
 * ViewAdOpt held by the loaded ad, and do nothing while no ad is loaded. The bindAdLifeCycle
 * overloads route host resume and pause events into onActivityResume and onActivityPause.
 */
package flow.frame.ad.requester;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flow.frame.activity.ILifeCycle;
import flow.frame.activity.LifeCycleImpl;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.lib.Env;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

/**
 * 广告加载需求者，负责将加载到的广告实例化为视图
 */
public class ViewAdRequester extends AdRequester {

    /**
     * Set only by a successful makeAdView and never cleared here, so each instance builds at most
     * one view.
     */
    private View mAdView;
    /**
     * Stays null until a view is built; afterwards it is the maker whose makeView produced
     * mAdView.
     */
    private AbsViewMaker mViewMaker;

    public ViewAdRequester(String tag, Context context, Env env, int cateType, AbsAdOpt... opts) {
        super(tag, context, env, cateType, opts);
    }

    /**
     * 获取可以处理实例化适当广告视图的视图生成器
     */
    public AbsViewMaker getViewMaker() {
        return mViewMaker;
    }

    /**
     * 实例化广告视图
     *
     * @param container  包含广告视图的容器
     * @param viewMakers 能够处理实例化广告视图的视图生成器
     */
    @Nullable
    public View makeAdView(@Nullable ViewGroup container, AbsViewMaker[] viewMakers) {
        return makeAdView(container, null, viewMakers);
    }

    /**
     * 实例化广告视图
     *
     * @param container  包含广告视图的容器
     * @param viewMakers 能够处理实例化广告视图的视图生成器
     */
    @Nullable
    public View makeAdView(@Nullable ViewGroup container, @Nullable Object extra, AbsViewMaker[] viewMakers) {
        // Before loading, or after a view exists, nothing is built and the current mAdView is
        // returned, which is null before the first build.
        if (mAdView == null && isLoaded()) {
            // The maker array is checked only on the build path, so calls made before loading do
            // not throw.
            if (DataUtil.isEmpty(viewMakers)) {
                throw new IllegalArgumentException();
            }
            Object loadedAd = getLoadedAd().adObj;

            View adView = null;
            AbsViewMaker viewMaker = null;
            // Makers are tried in array order. With [A, B] both handling the ad, if A returns null
            // or throws, the failure is logged and B is tried; the first non-null view ends the
            // loop.
            for (AbsViewMaker maker : viewMakers) {
                if (maker.canHandle(loadedAd)) {
                    try {
                        adView = maker.makeView(LayoutInflater.from(mContext), container, mContext, loadedAd, this, extra);
                        if (adView == null) {
                            FlowLog.d(mTag, "makeAdView: ", maker, "能够处理", loadedAd, "但是却返回了空的广告视图，判定为异常");
                            continue;
                        }
                        viewMaker = maker;
                        FlowLog.d(mTag, "makeAdView: AdView made, maker is ", maker.getClass().getSimpleName());
                        break;
                    } catch (Throwable e) {
                        FlowLog.d(mTag, "makeAdView: 加载广告视图时发生异常：" + e, e);
                    }
                }
            }

            // 赋值
            if (adView != null) {
                // Both fields change only on success, so a failed attempt leaves mAdView null and
                // a later call can try again.
                mAdView = adView;
                mViewMaker = viewMaker;
            } else {
                FlowLog.d(mTag, "makeAdView: 广告加载结束后无法正常实例化视图，判定为加载失败");
            }
        }
        return mAdView;
    }

    /**
     * 获取已经实例化完毕的广告视图
     *
     * @throws IllegalStateException 尚未实例化广告视图的时候抛出
     */
    public View getMadeAdView() {
        // The field is read once so the null check and the return see the same value.
        View adView = mAdView;
        if (adView == null) {
            throw new IllegalStateException("Try to get adView while it has not been made");
        }
        return adView;
    }

    @Override
    public void performAdLoaded(LoadedAd ad) {
        super.performAdLoaded(ad);
        // Each newly loaded ad starts with refresh off. The view passed on is whatever mAdView
        // holds at that moment, which is null if no view has been built yet.
        setRefresh(false);
    }

    /**
     * 设置自身对应的广告的刷新状态
     * <p>
     * 如果广告尚未准备完毕，则这里不会进行任何操作
     *
     * @param refresh 是否刷新，true表示刷新
     * @see ViewAdOpt#setRefresh(Object, View, boolean)
     */
    public void setRefresh(boolean refresh) {
        LoadedAd loaded = getLoadedAd();
        // 广告尚未准备完毕
        if (loaded == null) {
            return;
        }
        Object ad = loaded.adObj;
        // The loaded ad's opt must be a ViewAdOpt; the cast sits outside the try, so a mismatch is
        // not caught below.
        ViewAdOpt opt = (ViewAdOpt) loaded.opt;
        try {
            // Exceptions from the opt are logged and swallowed, and the log line after the try
            // still runs.
            opt.setRefresh(ad, mAdView, refresh);
        } catch (Throwable e) {
            FlowLog.d(mTag, "setRefresh: 设置刷新时发生异常：", e);
        }
        FlowLog.v(mTag, "setRefresh: 设置" + ad + "刷新状态为:" + refresh);
    }

    /**
     * 当{@link #makeAdView(ViewGroup, AbsViewMaker[])}方法返回的广告视图被添加到容器时，
     * 调用该方法对广告进行一些操作
     *
     * @param container 包含制定的广告视图的容器
     */
    public void onAttachToView(ViewGroup container) {
        LoadedAd loaded = getLoadedAd();
        // Does nothing before an ad is loaded; onActivityResume and onActivityPause follow the
        // same rule.
        if (loaded != null) {
            ((ViewAdOpt) loaded.opt).onAddToView(loaded.adObj, container);
        }
    }

    /**
     * 对{@link ILifeCycle}的Activity resume 的操作，
     * 自{@link #bindAdLifeCycle(ILifeCycle)}之后不必再手动调用
     */
    public void onActivityResume() {
        LoadedAd loaded = getLoadedAd();
        if (loaded != null) {
            ((ViewAdOpt) loaded.opt).onActivityResume(loaded.adObj);
        }
    }

    /**
     * 对{@link ILifeCycle}的Activity pause 的操作，
     * 自{@link #bindAdLifeCycle(ILifeCycle)}之后不必再手动调用
     */
    public void onActivityPause() {
        LoadedAd loaded = getLoadedAd();
        if (loaded != null) {
            ((ViewAdOpt) loaded.opt).onActivityPause(loaded.adObj);
        }
    }

    /**
     * 绑定{@link LifecycleOwner}对象，即绑定所关联的生命周期
     */
    public void bindAdLifeCycle(LifecycleOwner owner) {
        // Each call adds a new observer, so binding the same owner twice forwards every event
        // twice.
        owner.getLifecycle()
                .addObserver(new GenericLifecycleObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        // Only ON_RESUME and ON_PAUSE are forwarded; all other events are ignored.
                        if (event == Lifecycle.Event.ON_RESUME) {
                            onActivityResume();
                        } else if (event == Lifecycle.Event.ON_PAUSE) {
                            onActivityPause();
                        }
                    }
                });
    }

    /**
     * 绑定{@link ILifeCycle}对象，即绑定所关联的Activity的生命周期
     */
    public void bindAdLifeCycle(ILifeCycle activityLifeCycle) {
        activityLifeCycle.register(new LifeCycleImpl() {
            @Override
            public void onResume() {
                // The LifeCycleImpl base behaviour runs first, then the event is forwarded to the
                // loaded ad.
                super.onResume();
                onActivityResume();
            }

            @Override
            public void onPause() {
                super.onPause();
                onActivityPause();
            }
        });
    }
}
