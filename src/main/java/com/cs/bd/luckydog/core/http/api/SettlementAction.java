/*
 * Submits a list of play ids to /api/v1/activity/outline/settlement as a JSON array under play_ids
 * and requires a successful SettlementResp back. It parses the whole body itself with JSON.from,
 * so its parse does not call the parent's.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.SettlementResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;
import flow.frame.util.JSON;

import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线结算接口
 */
public class SettlementAction extends LuckyDogAction<SettlementResp> {

    public static final String TAG = "SettlementAction";

    private final List<Long> mPlayIds;

    public SettlementAction(List<Long> playIds) {
        super(TAG, SettlementResp.class, "/api/v1/activity/outline/settlement");
        mPlayIds = playIds;
    }

    @Override protected void prepareRequest(Request.Builder b) throws Exception {
        super.prepareRequest(b);

        JSONObject object = new JSONObject();
        JSONArray playIdsArray = new JSONArray();
        // getSize treats a null list as size 0, which sends an empty array. Null elements are
        // skipped, so ids [5, null, 9] send [5,9].
        final int size = DataUtil.getSize(mPlayIds);
        for (int i = 0; i < size; i++) {
            final Long id = mPlayIds.get(i);
            if (id != null) {
                playIdsArray.put(id.longValue());
            }
        }
        object.put("play_ids", playIdsArray);

        LogUtils.i(TAG, "request body = " + object);
        b.post(RequestBody.create(MediaTypes.JSON, object.toString()));
    }

    @Override protected SettlementResp parse(@NonNull String content) throws Exception {
        SettlementResp settlementResp = JSON.from(content, SettlementResp.class);
        // A null result or one that is not successful throws, so a normal return means the server
        // accepted the settlement.
        if (settlementResp == null || !settlementResp.isSuccessfully()) {
            throw new ApiException("离线结算接口返回状态码异常");
        }
        return settlementResp;
    }
}
