/*
 * Base for API calls whose URL is the subclass's base URL plus a fixed path and common query
 * parameters. newRequest makes sure the base ends with a slash. prepareUrl then adds the path
 * segments, device, timestamp and api_key, and prepareRequest may adjust the request builder. The
 * device description is Base64 URL-safe encoded once and kept in a static field for all instances.
 */
package com.cs.bd.luckydog.core.http;

import android.content.Context;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.http.api.Device;
import com.cs.bd.luckydog.core.http.signature.Base64;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class SimpleAction<T> extends AbsAction<T> {
    public static final String TAG = "SimpleAction";
    private static final String SLASH = "/";
    protected final Context mContext;
    private final String path;
    private static String sDeviceInfo;

    public SimpleAction(String tag, Type type, String path) {
        super(tag, type);
        // A leading slash is stripped, e.g. "/events" becomes "events", so the path joins the base
        // with a single slash.
        if (path.startsWith(SLASH)) {
            path = path.substring(1);
        }
        this.path = path;
        // The host context is read from the LuckyDogCore singleton when the action is constructed.
        mContext = LuckyDogCore.getInstance().getHostContext();
    }

    protected static OkHttpClient.Builder newClient(@Nullable Interceptor logInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Body-level logging is added only while logs are shown. The given interceptor, if any, is
        // added after it.
        if (LogUtils.isShowLog()) {
            builder.addInterceptor(new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        if (logInterceptor != null) {
            builder.addInterceptor(logInterceptor);
        }
        return builder;
    }

    @Override
    protected Request newRequest() throws Exception {
        String url = getBaseUrl();
        url = url.endsWith(SLASH) ? url : (url + SLASH);
        HttpUrl.Builder urlB = HttpUrl.parse(url).newBuilder();
        prepareUrl(urlB);
        HttpUrl finalUrl = urlB.build();

        Request.Builder requestB = new Request.Builder();
        requestB.url(finalUrl);
        prepareRequest(requestB);

        return requestB.build();
    }

    protected void prepareRequest(Request.Builder request) throws Exception {

    }

    protected void prepareUrl(HttpUrl.Builder url) {
        url.addPathSegments(path);

        // Encoded on the first call and reused afterwards, so later device changes do not change
        // the query value.
        if (sDeviceInfo == null) {
            String deviceInfo = Device.newInstance(mContext).toString();
            LogUtils.v(mTag, "[HttpLog] ", "Device:" + deviceInfo);
            sDeviceInfo = Base64.encodeBase64URLSafeString(deviceInfo.getBytes());
        }
        LogUtils.i(TAG, "Device = " + Device.newInstance(mContext).toString());
        url.addQueryParameter("device", sDeviceInfo);
        // The timestamp is fresh on every request, unlike the cached device value.
        url.addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
        url.addQueryParameter("api_key", LuckyDogCore.getInstance().getParams().getApiKey());
    }

    protected abstract String getBaseUrl();
}
