/*
 * Base for per-platform ad handlers. Each subclass declares the ad types it serves, names the SDK
 * classes it needs, and answers whether it can handle a given ad object. onAttach runs
 * resolveClasses and passes the result to tellClass, which only logs each class. tellClientClass
 * instead loads the named classes through the app's class loader and throws on the first one that
 * is missing. The remaining hooks default to permissive or empty behaviour: availability and
 * usability are true, and prepare, onLoaded and destroy do nothing, so subclasses override only
 * what their platform requires.
 */
package flow.frame.ad.opt;

import android.app.Application;
import android.support.annotation.Size;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

/**
 * 工作：封装各个平台分发的广告对象的做业，如展示、点击、关闭
 */
public abstract class AbsAdOpt {

    public static final String TAG = "AbsAdOpt";

    private final String mTag;

    public String getTag() {
        return mTag;
    }

    protected final AdType[] mAdTypes;

    public AdType[] getAdTypes() {
        return mAdTypes;
    }

    public AbsAdOpt(String tag, @Size(min = 1) AdType... types) {
        mTag = tag;
        mAdTypes = types;
    }

    /**
     * resolveClasses runs before tellClass, and because of the throws clause any failure from
     * either reaches the caller.
     */
    public void onAttach(AdRequester requester) throws Throwable {
        Class[] classes = resolveClasses();
        tellClass(classes);
    }

    protected void tellClass(Class... classes) throws Throwable {
        int size = DataUtil.getSize(classes);
        for (int i = 0; i < size; i++) {
            Class clz = classes[i];
            FlowLog.d(mTag, "tellClass: 类路径存在 ：", clz);
        }
    }

    /**
     * 获取开发者的应用里的某个类路径是否存在的方法
     */
    protected void tellClientClass(Application application,String... classPath) throws Throwable{
        // A missing class makes loadClass throw ClassNotFoundException, which escapes and ends the
        // loop, so paths after the first missing one are not checked.
        if (application == null)throw new IllegalStateException("Unable to fetch application instance");
        ClassLoader clzLoader = application.getClassLoader();
        int size = DataUtil.getSize(classPath);
        for (int i = 0; i < size; i++) {
            String clzPath = classPath[i];
            clzLoader.loadClass(clzPath);
            FlowLog.d(TAG, "tellClientClass: 类路径存在：",clzPath);
        }
    }

    protected abstract Class[] resolveClasses();

    /**
     * 判断广告缓存是否仍然有效
     */
    public boolean isAvailable(LoadedAd loadedAd) {
        return true;
    }

    /**
     * 是否可以处理
     *
     * @param adObj 广告
     * @return true 可以处理
     */
    public abstract boolean canHandle(Object adObj);

    /**
     * 是否可以展示
     */
    public boolean canUse(AdRequester requester, Object obj) {
        return true;
    }

    /**
     * 准备拦截操作的广告类型
     *
     * @param loader       加载相关工具
     * @param adRequester  广告请求
     */
    public void prepare(AdRequester adRequester, IAdHelper.IAdLoader loader) {

    }

    /**
     * 广告缓存加载结果
     */
    public void onLoaded(AdRequester adRequester, LoadedAd loadedAd) {

    }

    /**
     * 结束销毁广告对象
     */
    public void destroy(AdRequester requester, Object adObj) {

    }
}
