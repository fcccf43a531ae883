/*
 * Keeps the A/B experiment properties current by fetching them from the server and caching them in
 * memory and preferences. setup must run first, because it supplies the context and preference
 * store, and it starts polling: a network listener, an immediate call and a repeating alarm all go
 * through prepare(false). prepare drops a call when there is no network, when the last result was
 * saved under 8 hours ago, when the last attempt was under 1 minute ago, or when a request is in
 * flight. A successful reply is parsed by parseAB and stored with a timestamp by saveProperties,
 * and getProperties lazily restores it.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.NetUtil;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.AlarmProxy;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.lib.AbHelper;
import flow.frame.lib.IAbHelper;
import flow.frame.receiver.NetworkReceiver;
import flow.frame.util.BasePref;
import flow.frame.util.JSON;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <br> Description: ab 实验配置管理
 */
public class AbConfig extends AbsConfig {

    public static final String PREFIX = "ab";

    public static final String TAG = "AbConfig";

    /**
     * The key of the json string in the shared preferences.
     *
     * @see #saveProperties(AbProperties)
     * @see #getProperties()
     */
    private static final String KEY_AB_JSON = "cfg_json";
    /**
     * 上次成功保存 ab 的时间戳
     */
    private static final String KEY_SAVED_TIMESTAMP = "saved_timestamp";

    /**
     * Business id sent with each request and passed to onException on a failed reply.
     */
    private static final String AB_ID = "743";

    /**
     * 8 hours, i.e. 28,800,000 ms: the minimum age of a saved result before prepare fetches again,
     * and the alarm's repeat period.
     */
    private static final long AB_REQUEST_INTERVAL = TimeUnit.HOURS.toMillis(8);

    /**
     * 两次 AB 实验请求的延时
     */
    private static final long REQUEST_DELAY = TimeUnit.MINUTES.toMillis(1);

    /**
     * 标识是否已经初始化 ab 配置闹钟任务
     */
    private boolean mHasInitAlarmTask;

    /**
     * 最后一次请求 ab 时间
     */
    private long mLastRequestTime;

    /**
     * 服务器拉取到的最新 ab 数据
     */
    private volatile AbProperties mAbProperties;

    /**
     * 标识是否正在请求 ab
     */
    private volatile IAbHelper.IAbHandler mRequestingAb;

    public AbConfig() {
        super(PREFIX);
    }

    /**
     * 设置配置类运行环境
     *
     * @param context 上下文
     * @param configs configs 对象
     * @param pref    sharePref
     */
    @Override
    public void setup(Context context, Configs configs, BasePref pref) {
        // super must run first, because initAbConfigAlarm and prepare read the mContext and mPref
        // it assigns.
        super.setup(context, configs, pref);
        // 开始轮询更新 ab 配置
        initAbConfigAlarm();
    }

    /**
     * 初始化 ab 实验拉取的周期任务：每 8 个小时请求一次，同时网络变化也会触发
     *
     * @see #prepare(boolean)
     */
    private void initAbConfigAlarm() {
        LogUtils.d(TAG, "initAbConfigAlarm: ");
        // 监听网络状态
        new NetworkReceiver() {
            @Override
            public void onNetworkState(Context context, boolean connect) {
                super.onNetworkState(context, connect);
                // 网络连上后，尝试请求服务器是否更新 ab 了
                if (connect) {
                    // Looks up the AbConfig through Configs for this context and calls
                    // prepare(false), so the 8-hour and 1-minute limits still apply on reconnect.
                    AbConfig abConfig = Configs.getInstance(AbConfig.this.mContext).getAbConfig();
                    abConfig.prepare(false);
                }
            }
        }.register(mContext);
        // With no saved timestamp the default -1 makes delta about the current epoch time, so the
        // first branch is taken.
        long savedTimestamp = getSavedTimestamp();
        long currentTimeMillis = System.currentTimeMillis();
        long delta = currentTimeMillis - savedTimestamp;
        long delayTime = 0L; // 下次请求的延时时间
        // Both branches call prepare(false) and differ only in the first alarm delay. Example: a
        // result saved 3 h ago gives delta 3 h and a first delay of 5 h, while one saved 10 h ago
        // gives 8 h; inside the 8 hours prepare returns early on its own check.
        if (delta > AB_REQUEST_INTERVAL) {
            // 超过间隔时间，那么立即拉取配置更新
            prepare(false);
            // 下次请求在 8 小时之后
            delayTime = AB_REQUEST_INTERVAL;
        } else {
            // 拉取 ab 配置数据
            prepare(false);
            // 下次请求在 8 小时间隔之后
            delayTime = (AB_REQUEST_INTERVAL - delta);
        }
        LogUtils.i(TAG, "请求时机：上次：" + savedTimestamp + ",当前：" + currentTimeMillis + "，间隔：" + delta);
        // Keeps the repeating alarm from being scheduled twice if this method runs again on the
        // same instance.
        if (!mHasInitAlarmTask) {
            LogUtils.i(TAG, "闹钟初始化操作");
            // 每 8 个小时拉取一次配置数据
            AlarmProxy.getAlarm(mContext).alarmRepeat(
                    AlarmProxy.ALARM_ID_LUCKY_DOG_CONFIG, // 闹钟 id
                    delayTime, // 延时执行时间
                    AB_REQUEST_INTERVAL, // 轮询时间间隔
                    true,
                    new CustomAlarm.OnAlarmListener() {
                        @Override
                        public void onAlarm(int id) {
                            // Only the config alarm id triggers a fetch.
                            if (id == AlarmProxy.ALARM_ID_LUCKY_DOG_CONFIG) {
                                AbConfig.this.prepare(false);
                            }
                        }
                    }
            );
            mHasInitAlarmTask = true;
        }
    }

    /**
     * 同步用来判断是否需要向服务器拉取 ab 实验配置数据
     * <ul>
     *     <li>当前无网不发起 ab 请求</li>
     *     <li>距离上次成功请求未超过 8 小时屏蔽请求</li>
     *     <li>距离上次请求未超过 1 分钟</li>
     * </ul>
     *
     * @param fromUser 为 true 时忽略上述时间间隔限制
     */
    public void prepare(boolean fromUser) {
        // The network check applies even when fromUser is true.
        if (!NetUtil.isNetWorkAvailable(mContext)) {
            LogUtils.d(TAG, "prepare: 当前网络状态不良，不发起ab请求");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Measured from the last successful save, not the last attempt; a failed request leaves
        // that timestamp alone, so retries are then held back only by the 1-minute check.
        long delta = currentTimeMillis - getSavedTimestamp();
        if (!fromUser) {
            // 距离上次成功请求未超过 8 小时，屏蔽请求
            if (delta < AB_REQUEST_INTERVAL) {
                LogUtils.d(TAG, "prepare: 距离上次成功请求未超过" + 8 + "个小时，屏蔽请求");
                return;
            }
            // mLastRequestTime starts at 0 and is set whenever a request starts, whether or not it
            // succeeds.
            delta = currentTimeMillis - mLastRequestTime;
            // 距离上次请求未超过 1 分钟，屏蔽请求
            if (delta < REQUEST_DELAY) {
                LogUtils.d(TAG, "prepare: 距离上次请求未超过" + 1 + "分钟，屏蔽频繁的请求");
                return;
            }
        }
        // mRequestingAb doubles as the in-flight flag; it is cleared on success and in
        // onException, and onFinish's failure path calls onException, so each finished request
        // lets the next one start.
        if (mRequestingAb == null) {
            LogUtils.d(TAG, "prepare: 发起 Ab 请求");
            mLastRequestTime = currentTimeMillis;
            mRequestingAb = AbHelper.getInstance().newHandler(mContext,
                    AB_ID, LuckyDogCore.getInstance().getParams(),
                    new IAbHelper.IAbListener() {
                        @Override
                        public void onFinish(String bid, String jsonStr) {
                            JSONObject jsonObject = JSON.parse(jsonStr);
                            // Only a parsable reply with status 200 counts as success; anything
                            // else, including a null jsonStr, goes to onException with reason 0.
                            if (jsonObject != null && jsonObject.optInt("status", -1) == 200) {
                                LogUtils.d(TAG, "onFinish: 成功获取 ab：", bid, " jsonStr=", jsonStr);
                                AbProperties properties = parseAB(jsonObject);
                                // A 200 reply with no datas.infos.cfgs[0] keeps the previous
                                // properties and timestamp, but still ends the request.
                                if (properties != null) {
                                    saveProperties(properties);
                                }
                                mRequestingAb = null;
                            } else {
                                String logStr = "下发的 jsonStr 为空或者 null，或者其返回码不为 200，判定成失败，原始数据：";
                                LogUtils.d(TAG, "onFinish: " + logStr, jsonStr);
                                onException(AB_ID, 0);
                            }
                        }

                        @Override
                        public void onException(String bid, int reason) {
                            String logStr = "请求ab发生异常:bid = ";
                            LogUtils.d(TAG, "onException: " + logStr + bid + ", reason=" + reason);
                            mRequestingAb = null;
                        }
                    });
            // 请求 ab jsonStr
            mRequestingAb.start();
        } else {
            LogUtils.d(TAG, "prepare: 当前正在请求ab，忽略此次操作");
        }
    }

    /**
     * Get ab properties.
     *
     * @return ab properties
     */
    @NonNull
    public AbProperties getProperties() {
        // Double-checked lazy load: the first call reads the stored JSON under the lock, and a
        // missing, empty or unparsable string falls back to DEF_PROPERTIES, so the result is never
        // null.
        if (mAbProperties == null) {
            synchronized (this) {
                if (mAbProperties == null) {
                    String jsonStr = mPref.getString(KEY_AB_JSON, null);
                    LogUtils.d(TAG, "getProperties: 读取的 Ab json Str = ", jsonStr);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            mAbProperties = AbProperties.from(jsonStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.d(TAG, "getProperties: ", e);
                        }
                    }
                    LogUtils.d(TAG, "getProperties: 执行反序列化成功,abP = ", mAbProperties);
                    if (mAbProperties == null) {
                        mAbProperties = AbProperties.DEF_PROPERTIES;
                    }
                }
            }
        }
        return mAbProperties;
    }

    /**
     * Get the timestamp of the last saved ab.
     *
     * @return return a timestamp
     */
    private long getSavedTimestamp() {
        // -1 when nothing has been saved yet.
        return mPref.getLong(KEY_SAVED_TIMESTAMP, -1);
    }

    /**
     * Save the ab properties.
     *
     * @param properties The ab properties.
     */
    private void saveProperties(@NonNull AbProperties properties) {
        // The in-memory swap shares the lock with the lazy load in getProperties; the preference
        // writes happen after it is released.
        synchronized (this) {
            LogUtils.d(TAG, "saveProperties: 服务器更新了 Ab");
            mAbProperties = properties;
        }
        // Persisting the JSON lets getProperties restore the result after a restart, and the
        // timestamp is what prepare and initAbConfigAlarm measure its age from.
        mPref.putString(KEY_AB_JSON, properties.getJson().toString());
        mPref.putLong(KEY_SAVED_TIMESTAMP, System.currentTimeMillis());
    }

    @Nullable
    private AbProperties parseAB(JSONObject jsonObject) {
        AbProperties result = null;
        if (jsonObject != null) {
            try {
                LogUtils.d(TAG, "json = " + jsonObject.toString());
                // Walks datas.infos.cfgs and takes only the first config; any missing level leaves
                // result null, and an exception from AbProperties.from is logged and also yields
                // null.
                JSONObject datas = jsonObject.optJSONObject("datas");
                JSONObject infos = datas != null ? datas.optJSONObject("infos") : null;
                JSONArray cfgs = infos != null ? infos.optJSONArray("cfgs") : null;
                JSONObject datasProperty = cfgs != null ? cfgs.optJSONObject(0) : null;
                if (datasProperty != null) {
                    result = AbProperties.from(datasProperty);
                }
            } catch (Throwable e) {
                LogUtils.d(TAG, "parseAB: 解析参数时抛出异常：" + e);
            }
        }
        return result;
    }
}
