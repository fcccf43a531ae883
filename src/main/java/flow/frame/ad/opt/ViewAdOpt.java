/*
 * Base for handlers of ads placed inside a view hierarchy. It adds resume, pause, add-to-view and
 * refresh hooks that do nothing by default, so subclasses override only what their ad object
 * needs, as AdmobBannerAdOpt does with setRefresh.
 */
package flow.frame.ad.opt;

import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.view.View;
import android.view.ViewGroup;

import flow.frame.ad.AdType;

/**
 * 工作：封装各个平台分发的视图广告对象的做业，如展示、点击、关闭
 */
public abstract class ViewAdOpt extends AbsAdOpt {

    public ViewAdOpt(String tag, @Size(min = 1) AdType... types) {
        super(tag, types);
    }

    /**
     * Activity 回到顶部，如部分广告需要处理
     */
    public void onActivityResume(Object obj) {

    }

    /**
     * Activity 暂停，如部分广告需要处理
     */
    public void onActivityPause(Object obj) {

    }

    /**
     * 广告对象被添加到视图后回调
     */
    public void onAddToView(Object adObj, ViewGroup parent) {

    }

    /**
     * 设置广告是否轮询刷新
     * @param adObj 广告
     * @param adContainer 广告容器
     * @param refresh 是否刷新
     */
    public void setRefresh(Object adObj, @Nullable View adContainer, boolean refresh) {

    }
}
