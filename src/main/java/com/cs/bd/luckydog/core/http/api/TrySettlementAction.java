/*
 * Base for actions that must flush pending local settlements before their own request.
 * beforeProceed reads the stored play ids from EarnConfig while holding its lock, then sends them
 * through SettlementAction. The ids are cleared only on success. A failure is logged and ignored,
 * unless setForceSettlement was called, in which case the action aborts with an ApiException.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.helper.config.EarnConfig;
import com.cs.bd.luckydog.core.http.bean.SettlementResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;

import java.lang.reflect.Type;
import java.util.List;

public abstract class TrySettlementAction<T> extends LuckyDogAction<T> {

    private static final String TAG = "TrySettlementAction";

    public TrySettlementAction(String tag, Type type, String path) {
        super(tag, type, path);
    }

    /**
     * volatile, so a call to setForceSettlement on another thread is seen by beforeProceed.
     */
    private volatile boolean mForceSettlement;

    public LuckyDogAction<T> setForceSettlement() {
        mForceSettlement = true;
        return this;
    }

    @Override
    protected void beforeProceed() throws Exception {
        super.beforeProceed();
        // 请求前先将本地未结算的记录提交到服务器，成功后清空本地记录
        final EarnConfig earnConfig = Configs.getInstance(LuckyDogCore.getInstance().getHostContext()).getEarnConfig();
        // Locking the shared EarnConfig stops two of these actions from submitting and clearing
        // the same records at once.
        synchronized (earnConfig) {
            List<Long> playIds = earnConfig.getLocalSettlementRecords();
            if (!DataUtil.isEmpty(playIds)) {
                try {
                    SettlementResp settlementResp = new SettlementAction(playIds).proceed();
                    // Reached only when the request returned, so records from a failed attempt
                    // stay for the next one.
                    earnConfig.setLocalSettlementRecords(null);
                    LogUtils.d(TAG, "beforeProceed: 尝试结算结束：" + settlementResp);
                } catch (Exception e) {
                    LogUtils.d(TAG, "beforeProceed: 尝试结算发生异常", e);
                    if (mForceSettlement) {
                        throw new ApiException("强制结算失败，判定为接口异常");
                    }
                }
            }
        }
    }
}
