/*
 * Sends a lottery request to /api/v1/lottery for one or more events, given either as Event objects
 * or as raw int ids. Each constructor joins the ids into a comma-separated string, and prepareUrl
 * adds it as the lottery_ids query parameter. prepareRequest posts an empty JSON object. tellCode
 * lets HIT_AWARD through without the parent's handling. parse rejects a null or unsupported
 * response, then attaches whichever of the events or ids was given, so the caller gets the
 * RaffleResp back with its source.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RaffleAction extends AbsCurrencyAction<RaffleResp> {

    public static final String TAG = "RaffleAction";

    /**
     * When true, parse accepts a response whose isSupport() is false; the Event constructor always
     * sets it to false.
     */
    private final boolean mAllowNotSupport;
    /**
     * Exactly one of mEvents and mEventIds is non-null, depending on which constructor ran; parse
     * copies that one into the response.
     */
    private final Event[] mEvents;
    private final int[] mEventIds;
    private final String queryParams;

    public RaffleAction(@NonNull @Size(min = 1) Event... events) {
        super(TAG, RaffleResp.class, "/api/v1/lottery");
        if (DataUtil.isEmpty(events)) {
            throw new IllegalStateException("Please provide one or more parameters for " + RaffleAction.class.getCanonicalName());
        }
        mAllowNotSupport = false;
        mEvents = events;
        mEventIds = null;
        StringBuilder sb = new StringBuilder();
        for (Event event : events) {
            sb.append(event.getId()).append(",");
        }
        // Drops the trailing comma: for ids 3 and 7 the builder holds "3,7," and becomes "3,7".
        // The empty check above guarantees at least one comma, so the index is never -1.
        sb.deleteCharAt(sb.length() - 1);
        queryParams = sb.toString();
    }

    public RaffleAction(@NonNull @Size(min = 1) int... ids) {
        this(false, ids);
    }

    public RaffleAction(boolean allowNotSupport, @NonNull @Size(min = 1) int... ids) {
        super(TAG, RaffleResp.class, "/api/v1/lottery");
        mAllowNotSupport = allowNotSupport;
        if (DataUtil.isEmpty(ids)) {
            throw new IllegalStateException("Please provide one or more parameters for " + RaffleAction.class.getCanonicalName());
        }
        mEvents = null;
        mEventIds = ids;
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(id).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        queryParams = sb.toString();
    }

    @Override
    protected void prepareUrl(HttpUrl.Builder b) {
        super.prepareUrl(b);
        b.addQueryParameter("lottery_ids", queryParams);
    }

    @Override protected void prepareRequest(Request.Builder b) throws Exception {
        super.prepareRequest(b);
        JSONObject object = new JSONObject();
        // The body is "{}" because OkHttp's post needs a body, while the event ids travel in the
        // URL.
        b.post(RequestBody.create(MediaTypes.JSON, object.toString()));
    }

    @Override protected void tellCode(int code) throws Exception {
        switch (code) {
            // HIT_AWARD counts as a normal outcome, so the parent's tellCode is skipped for it;
            // every other code goes to the parent.
            case RespCode.HIT_AWARD: {
                // Do nothing.
            } break;
            default: {
                super.tellCode(code);
            }
        }

    }

    @Override protected RaffleResp parse(@NonNull String content) throws Exception {
        RaffleResp result = super.parse(content);
        // Fails on a null result, and also on an unsupported one unless mAllowNotSupport is set.
        if (result == null || (!mAllowNotSupport && !result.isSupport())) {
            if (result == null) {
                LogUtils.d(TAG, "resp == null");
            } else {
                LogUtils.d(TAG, "resp = " + result);
                LogUtils.d(TAG, "resp is not support");
            }
            throw new ApiException("Raffle action result is not supported");
        }
        // Events take priority; ids are attached only when no events were given.
        if (!DataUtil.isEmpty(mEvents)) {
            result.setEvents(mEvents);
        } else if (!DataUtil.isEmpty(mEventIds)){
            result.setEventIds(mEventIds);
        }
        return result;
    }
}
