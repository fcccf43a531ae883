package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.http.SimpleAction;
import com.cs.bd.luckydog.core.http.bean.BaseBean;

import flow.frame.util.JSON;

import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Base of every call to the main LuckyDog server. Requests are signed by CryptoInterceptor and the
 * answer is the envelope {"code": int, "timestamp": long, "data": ...}, where data is a JSON value
 * or a string holding JSON.
 */
public abstract class LuckyDogAction<T> extends SimpleAction<T> {

    /**
     * Shared by all main-server actions; built under the same lock as HealthAction's and
     * FileUploadAction's clients.
     */
    private static volatile OkHttpClient cryptoClient;

    /**
     * type is what parseData turns the data field into.
     */
    public LuckyDogAction(String tag, Type type, String path) {
        super(tag, type, path);
    }

    /**
     * The main server is the one HealthAction checks, so the host choice is HealthAction's: the
     * "task." host of cfg_commerce_custom_domain, that URI itself in IP mode, else the default.
     */
    @Override
    protected String getBaseUrl() {
        // The test flag from the params picks the test server; it is read again on every request.
        return LuckyDogCore.getInstance().getParams().isTestServer() ? HealthAction.TEST_BASE_URL : HealthAction.BASE_URL;
    }

    @Override
    protected void prepareRequest(Request.Builder request) throws Exception {
        super.prepareRequest(request);
        // IP mode reaches the server by address, so the host is named in the header as for health.
        if (HealthAction.IS_FULL_IP) {
            // Only in IP mode; when the URL holds a host name, no extra header is added.
            request.addHeader("Host", "task");
        }
    }

    @Override
    protected OkHttpClient getClient() {
        // Double-checked locking: volatile makes a client built by one thread fully visible to
        // others. The second check stops two threads from building two clients.
        if (cryptoClient == null) {
            synchronized (LuckyDogAction.class) {
                if (cryptoClient == null) {
                    // The crypto interceptor is added once, when the shared client is built.
                    cryptoClient = newClient(new CryptoInterceptor()).build();
                }
            }
        }
        return cryptoClient;
    }

    @Override
    protected T parse(@NonNull String raw) throws Exception {
        return parseFromRawJson(raw);
    }

    /**
     * Reads the envelope: a code other than success throws before data is read, and the server
     * timestamp is set on the result so its mapNowTimestamp follows server time.
     */
    protected T parseFromRawJson(String raw) throws Exception {
        JSONObject json = new JSONObject(raw);
        // The code is checked first, so a failed call throws ApiException with the server code and
        // its data is never parsed.
        tellCode(json.optInt("code"));
        // optString gives an object or array as its JSON text, and a string as it is.
        T r = parseData(json.optString("data"));
        // A missing timestamp reads as 0 through optLong.
        BaseBean.injectTimestamp(r, json.optLong("timestamp"));
        // Hook called last, after the data and the timestamp are set.
        prepareResult(json, r);
        return r;
    }

    @SuppressWarnings("unchecked")
    protected T parseData(String data) throws Exception {
        // mType is the type given to the constructor.
        return (T) JSON.from(data, mType);
    }

    protected void tellCode(int code) throws Exception {
        // A subclass may override this to accept other codes.
        if (code != RespCode.SUCCESS) {
            throw new ApiException("Error code : " + code, code);
        }
    }

    protected void prepareResult(JSONObject json, T result) throws Exception {

    }
}
