// Stand-in for the maker's ad SDK A/B handler (com.cs.bd.ad.abtest.AbTestHttpHandler). The repo
// names no server for it: startRequest answers from the config data file abtest/ab_config.json on
// the class path (stubs/resources), taking the cfgs kept for the bid and replying
// {status:200, datas:{infos:{cfgs:[...]}}}. A bid with no entry gives onException.
package com.cs.bd.ad.abtest;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AbTestHttpHandler {

    public static final int REASON_NO_CONFIG = 1;
    private static final String CONFIG_RESOURCE = "abtest/ab_config.json";
    private static final String TAG = "AbTestHttpHandler";

    public interface IABTestHttpListener {
        void onFinish(String bid, AbBean bean);

        void onException(String bid, int reason);
    }

    private final Context mContext;
    private final String mBid;
    private final IABTestHttpListener mListener;

    /** bid: the A/B business id (the caller names the parameter baseUrl but passes the bid). */
    public AbTestHttpHandler(Context context, String bid, IABTestHttpListener listener) {
        mContext = context;
        mBid = bid;
        mListener = listener;
    }

    /** The request parameters; subclasses may add to the returned map. */
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("bid", mBid);
        params.put("pkgname", mContext.getPackageName());
        return params;
    }

    /** Blocking: answers the listener before it returns. */
    public void startRequest() {
        Log.i(TAG, "startRequest " + getParams());
        JSONArray cfgs;
        try {
            cfgs = readConfig().getJSONObject("bid").optJSONArray(mBid);
        } catch (Exception e) {
            Log.w(TAG, "config unavailable", e);
            cfgs = null;
        }
        if (cfgs == null) {
            mListener.onException(mBid, REASON_NO_CONFIG);
            return;
        }
        try {
            String json = new JSONObject().put("status", 200)
                    .put("datas", new JSONObject().put("infos", new JSONObject().put("cfgs", cfgs)))
                    .toString();
            mListener.onFinish(mBid, new AbBean(json));
        } catch (Exception e) {
            mListener.onException(mBid, REASON_NO_CONFIG);
        }
    }

    private static JSONObject readConfig() throws Exception {
        InputStream in = AbTestHttpHandler.class.getClassLoader().getResourceAsStream(CONFIG_RESOURCE);
        if (in == null) {
            throw new IllegalStateException(CONFIG_RESOURCE + " is not on the class path");
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
