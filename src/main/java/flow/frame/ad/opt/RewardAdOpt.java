/*
 * Base for rewarded-video handlers, adding an abstract show step that receives the requester, the
 * activity to show over, the requesting context and the ad object.
 */
package flow.frame.ad.opt;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Size;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;

/**
 * 工作：封装各个平台分发的激励视频广告对象的做业，如展示、点击、关闭
 */
public abstract class RewardAdOpt extends AbsAdOpt {

    public RewardAdOpt(String tag, @Size(min = 1) AdType... types) {
        super(tag, types);
    }

    public abstract void show(AdRequester adRequester, Activity outActivity, Context requestContext, Object adObj);
}
