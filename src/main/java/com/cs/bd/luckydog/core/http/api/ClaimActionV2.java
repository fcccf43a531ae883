/*
 * Posts a claim for a raffle play to /api/v2/claim, naming the play in the query string. After a
 * successful reply it records each of the raffle's events in the earn config under the server time
 * taken from the response. The parent class adds the currency symbol to the result.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.ClaimRespV2;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

import flow.frame.util.DataUtil;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ClaimActionV2 extends AbsCurrencyAction<ClaimRespV2> {
    private static final String TAG = "ClaimActionV2";

    /**
     * Source of the play id for the URL and of the event ids counted after a successful claim.
     */
    protected final RaffleResp mRaffleResp;

    public ClaimActionV2(final RaffleResp resp) {
        super("ClaimActionV2", ClaimRespV2.class, "/api/v2/claim");
        mRaffleResp = resp;
    }

    @Override
    protected void prepareUrl(final HttpUrl.Builder builder) {
        super.prepareUrl(builder);
        builder.addQueryParameter("play_id", String.valueOf(mRaffleResp.getPlayId()));
    }

    @Override
    protected void prepareRequest(final Request.Builder builder) throws Exception {
        super.prepareRequest(builder);
        JSONObject requestBody = new JSONObject();
        // The body is always the empty JSON object {}, so the claim is identified only by the
        // play_id query parameter.
        String body = requestBody.toString();
        builder.post(RequestBody.create(MediaTypes.JSON, body));
    }

    @Override
    protected void prepareResult(final JSONObject json, final ClaimRespV2 result) throws Exception {
        super.prepareResult(json, result);
        // One timestamp from the reply is used for every event record of this claim.
        long timestamp = result.mapNowTimestamp();
        List<Event> events = mRaffleResp.getEvents();
        int[] eventIds = mRaffleResp.getEventIds();
        // The event list wins when present and the plain id array is only a fallback, so ids are
        // not counted twice. If both are null, nothing is recorded.
        if (null != events) {
            int size = DataUtil.getSize(events);
            for (int i = 0; i < size; i++) {
                int eventId = events.get(i).getId();
                Configs.getInstance(mContext).getEarnConfig().increaseEventRecord(timestamp, eventId);
            }
        } else if (null != eventIds) {
            for (int eventId : eventIds) {
                Configs.getInstance(mContext).getEarnConfig().increaseEventRecord(timestamp, eventId);
            }
        }
    }
}
