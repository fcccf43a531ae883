/*
 * Posts the user's cash string and point count to /api/v2/user/sync as JSON; coin is always sent
 * as zero.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.SyncRespV2;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 同步用户现有的金币和积分数值到服务器
 */
public class SynchronizeUserActionV2 extends AbsSyncAction<SyncRespV2> {

    private static final String TAG = "SynchronizeUserActionV2";
    private final String cash;
    private final int point;

    public SynchronizeUserActionV2(String cash, int point) {
        super(TAG, SyncRespV2.class, "/api/v2/user/sync");
        this.cash = cash;
        this.point = point;
    }

    @Override protected void prepareRequest(Request.Builder b) throws Exception {
        super.prepareRequest(b);

        JSONObject object = new JSONObject();
        // cash goes out as a JSON string and point as a number; a null cash drops the key, because
        // org.json removes null values.
        object.put("cash", cash);
        object.put("point", point);
        object.put("coin", 0);

        b.post(RequestBody.create(MediaTypes.JSON, object.toString()));
    }
}
