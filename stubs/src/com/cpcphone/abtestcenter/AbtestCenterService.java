// Stand-in for the maker's A/B test centre client (com.cpcphone.abtestcenter.AbtestCenterService).
// The repo names no server for it: it answers from the config data file abtest/ab_config.json on
// the class path (stubs/resources), taking the cfgs kept for each requested sid and replying
// {status:200, datas:{infos_<sid>:{cfgs:[...]}}}. A sid with no entry gives onError. Replies are
// posted to the main looper, as a network reply would arrive later.
package com.cpcphone.abtestcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cpcphone.abtestcenter.exception.ParamException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AbtestCenterService {

    private static final String CONFIG_RESOURCE = "abtest/ab_config.json";
    private static final String TAG = "AbtestCenterService";
    private static volatile boolean sLog;

    public interface ResultCallback {
        void onResponse(String json);

        void onError(String msg, int code);
    }

    public static class Builder {

        public enum Entrance {
            MAIN_PACKAGE
        }

        private int[] mSid;
        private int mCid;
        private int mCid2;
        private int mCversion;
        private String mLocal;
        private Entrance mEntrance;
        private int mCdays;
        private int mIsupgrade;
        private String mAid;
        private boolean mIsSafe;
        private Integer mUserFrom;
        private String mUtmSource;

        public Builder() {
        }

        public Builder sid(int[] sid) {
            mSid = sid;
            return this;
        }

        public Builder cid(int cid) {
            mCid = cid;
            return this;
        }

        public Builder cid2(int cid2) {
            mCid2 = cid2;
            return this;
        }

        public Builder cversion(int cversion) {
            mCversion = cversion;
            return this;
        }

        public Builder local(String local) {
            mLocal = local;
            return this;
        }

        public Builder entrance(Entrance entrance) {
            mEntrance = entrance;
            return this;
        }

        public Builder cdays(int cdays) {
            mCdays = cdays;
            return this;
        }

        public Builder isupgrade(int isupgrade) {
            mIsupgrade = isupgrade;
            return this;
        }

        public Builder aid(String aid) {
            mAid = aid;
            return this;
        }

        public Builder isSafe(boolean isSafe) {
            mIsSafe = isSafe;
            return this;
        }

        public Builder user_from(int userFrom) {
            mUserFrom = userFrom;
            return this;
        }

        public Builder utm_source(String utmSource) {
            mUtmSource = utmSource;
            return this;
        }

        public AbtestCenterService build(Context context) {
            return new AbtestCenterService(this);
        }
    }

    private final Builder mParams;

    private AbtestCenterService(Builder params) {
        mParams = params;
    }

    public static void enableLog(boolean enable) {
        sLog = enable;
    }

    public void send(final ResultCallback callback) throws ParamException {
        if (mParams.mSid == null || mParams.mSid.length == 0) {
            throw new ParamException("sid is required");
        }
        if (mParams.mEntrance == null) {
            throw new ParamException("entrance is required");
        }
        if (sLog) {
            Log.i(TAG, "send sid=" + java.util.Arrays.toString(mParams.mSid) + " cid=" + mParams.mCid
                    + " cid2=" + mParams.mCid2 + " cversion=" + mParams.mCversion + " local=" + mParams.mLocal
                    + " cdays=" + mParams.mCdays + " isupgrade=" + mParams.mIsupgrade + " aid=" + mParams.mAid
                    + " user_from=" + mParams.mUserFrom + " utm_source=" + mParams.mUtmSource);
        }
        String response = null;
        String error;
        try {
            JSONObject sids = readConfig().getJSONObject("sid");
            JSONObject datas = new JSONObject();
            error = null;
            for (int sid : mParams.mSid) {
                JSONArray cfgs = sids.optJSONArray(String.valueOf(sid));
                if (cfgs == null) {
                    error = "no config for sid " + sid;
                    break;
                }
                datas.put("infos_" + sid, new JSONObject().put("cfgs", cfgs));
            }
            if (error == null) {
                response = new JSONObject().put("status", 200).put("datas", datas).toString();
            }
        } catch (IOException | JSONException e) {
            error = "config unavailable: " + e.getMessage();
        }
        final String reply = response;
        final String errorMsg = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (reply != null) {
                    callback.onResponse(reply);
                } else {
                    callback.onError(errorMsg, 404);
                }
            }
        });
    }

    private static JSONObject readConfig() throws IOException, JSONException {
        InputStream in = AbtestCenterService.class.getClassLoader().getResourceAsStream(CONFIG_RESOURCE);
        if (in == null) {
            throw new IOException(CONFIG_RESOURCE + " is not on the class path");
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
