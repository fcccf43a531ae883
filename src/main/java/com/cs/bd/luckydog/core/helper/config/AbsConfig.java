package com.cs.bd.luckydog.core.helper.config;

import android.content.Context;

import flow.frame.util.BasePref;

/**
 * <br> Description: 抽象配置类
 */
public abstract class AbsConfig {
    /**
     * 前缀：配置类型
     */
    final String mPrefix;

    protected Context mContext;

    protected Configs mConfigs;

    protected BasePref mPref;

    /**
     * The prefix names the config type, for example "ab" for AbConfig.
     */
    public AbsConfig(String prefix) {
        mPrefix = prefix;
    }

    /**
     * 设置配置类运行所需对象
     *
     * @param context 上下文对象
     * @param configs Configs对象
     * @param pref    SharePref对象
     */
    public void setup(Context context, Configs configs, BasePref pref) {
        mConfigs = configs;
        mPref = pref;
        mContext = context;
    }

}
