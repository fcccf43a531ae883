/*
 * Wraps the claim request so that a server error can be settled on the device. When the claim
 * response has a status of 500 or more, it asks HealthAction for the server state. If that reports
 * failure and the raffle held awards, it records the award count in EarnConfig and parses a built
 * success response with a fixed point value instead. In every other case, including a failing
 * health check, the parent's onRespReceived handles the real response.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.ClaimRespV2;
import com.cs.bd.luckydog.core.http.bean.HealthBean;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SafeClaimAction extends ClaimActionV2 {

    public static final String TAG = "SafeClaimAction";

    /** 本地结算的 积分数值 */
    private static final int LOCAL_SETTLEMENT_TOKEN = 1000;

    public SafeClaimAction(RaffleResp resp) {
        super(resp);
    }

    @Override
    protected Response exec(Request request) throws Exception {
        if (Boolean.TRUE.toString().equals("false")) {
            // 开关打开时强制返回 500，用于调试验证本地结算
            LogUtils.d(TAG, "exec: 强制结算 500");
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_2)
                    .message("")
                    .code(500)
                    .build();
        } else {
            return super.exec(request);
        }
    }

    @Override
    protected ClaimRespV2 onRespReceived(Response response) {
        int code = response.code();
        // Only 5xx statuses start the health check; other statuses go straight to the parent.
        if (code >= 500) {
            LogUtils.d(TAG, "onRespReceived: 请求结算发生 500 异常");
            try {
                // A blocking call made inside response handling; its result decides between local
                // settlement and the parent path.
                HealthBean healthBean = new HealthAction().proceed();
                if (!healthBean.isSuccessfully()) {
                    int size = DataUtil.getSize(mRaffleResp.getAwards());
                    LogUtils.d(TAG, "onRespReceived: 服务器状态异常，判定为本地结算，结算数量 = ", size);
                    // With no awards, nothing is recorded and the real response falls through to
                    // the parent.
                    if (size > 0) {
                        Configs.getInstance(LuckyDogCore.getInstance().getHostContext())
                                .getEarnConfig()
                                .addLocalSettlementRecord(size);
                        String data = fakeResponse(healthBean);
                        JSONObject fakeResult = new JSONObject();
                        // The envelope mimics a server reply: SUCCESS, the health response's time,
                        // and data holding the ClaimRespV2's toString output.
                        fakeResult.put("code", RespCode.SUCCESS);
                        fakeResult.put("timestamp", healthBean.mapNowTimestamp());
                        fakeResult.put("data", data);
                        return parse(fakeResult.toString());
                    }
                } else {
                    LogUtils.d(TAG, "onRespReceived: 服务器状态正常，无需本地结算");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "onRespReceived: 获取服务器状态异常，无法处理本地结算逻辑：", e);
            }
        }
        return super.onRespReceived(response);
    }

    @NonNull
    private String fakeResponse(HealthBean healthBean) {
        final ClaimRespV2 claimResp = new ClaimRespV2();
        claimResp.setForceUsePoint(true);
        claimResp.setPoint(LOCAL_SETTLEMENT_TOKEN);
        claimResp.setTimestamp(healthBean.mapNowTimestamp());
        return claimResp.toString();
    }
}
