/*
 * Checks the state of the main server through /api/v1/health. A static initializer picks the base
 * URL once, when the class loads. An IP custom domain is used directly and marks that a "task"
 * Host header is needed. A named domain gets a "task." prefix, and otherwise an encoded default is
 * decoded; an encoded test URL is decoded as well. Requests go through a lazily built shared
 * client with CryptoInterceptor, and parse adds the timestamp from the raw JSON to the HealthBean.
 */
package com.cs.bd.luckydog.core.http.api;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.http.SimpleAction;
import com.cs.bd.luckydog.core.http.bean.HealthBean;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DomainHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 检测主服务器接口状况
 */
public class HealthAction extends SimpleAction<HealthBean> {

    public static final String TAG = "HealthAction";

    /**
     * Kept apart from FileUploadAction's client because this one wraps CryptoInterceptor rather
     * than FileCryptoInterceptor.
     */
    private static volatile OkHttpClient cryptoClient;

    static String BASE_URL;
    static boolean IS_FULL_IP = false;
    static final String TEST_BASE_URL;

    protected final Context mContext = LuckyDogCore.getInstance().getHostContext();

    public HealthAction() {
        super(TAG, HealthBean.class, "/api/v1/health");
    }

    static {
        // Runs once, on first use of the class; the URL chosen here holds for the life of the
        // class.
        DomainHelper helper = DomainHelper.getInstance(LuckyDogCore.getInstance().getHostContext());
        Uri domain = helper.getCustomDomain();
        if (domain != null && helper.isIP()) {
            LogUtils.d(TAG, "domain is IP: uri = " + domain.toString());
            BASE_URL = domain.toString();
            IS_FULL_IP = true;
        } else if (domain != null) {
            String host = domain.getHost();
            LogUtils.d(TAG, "static initializer: host = " + host);
            if (TextUtils.isEmpty(host)) {
                // Without a host no task URL can be built, so class initialization fails.
                throw new IllegalStateException(
                        "Unable to retrieve domain from cfg_commerce_custom_domain");
            }
            String baseUrl = "http://task" + '.' + host;
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            BASE_URL = baseUrl;
            IS_FULL_IP = false;
        } else {
            String b64Url =
                    "aHR0cHM6Ly90YXNrLmJkLWx1Y2t5ZG9nLmNvbS8K";
            // Newlines are removed after decoding so the text can serve as a URL.
            BASE_URL = new String(Base64.decode(b64Url, Base64.NO_WRAP)).replace("\n",
                    "");

            IS_FULL_IP = false;
        }
        String b64UrlTest =
                "aHR0cDovL3NnYW10YXNrd2ViczAxLnJtei5nb21vLmNvbTo4MDg4Lwo=";
        TEST_BASE_URL = new String(Base64.decode(b64UrlTest, Base64.NO_WRAP))
                .replace("\n", "");
    }

    @AnyThread
    @Override
    protected String getBaseUrl() {
        // Read on every request, so the test-server flag can change between calls.
        return LuckyDogCore.getInstance().getParams().isTestServer() ? TEST_BASE_URL : BASE_URL;
    }

    @AnyThread
    protected void prepareRequest(@NonNull Request.Builder request) throws Exception {
        super.prepareRequest(request);
        if (IS_FULL_IP) {
            // With a bare IP URL, the fixed "task" Host header names the service the request is
            // meant for.
            request.addHeader("Host", "task");
        }
    }

    @Override
    protected OkHttpClient getClient() {
        // Double-checked locking on a volatile field builds the client only once, even when
        // several threads call this at the same time.
        if (cryptoClient == null) {
            synchronized (LuckyDogAction.class) {
                if (cryptoClient == null) {
                    cryptoClient = newClient(new CryptoInterceptor()).build();
                }
            }
        }
        return cryptoClient;
    }

    @WorkerThread
    protected HealthBean parse(@NonNull String data) throws Exception {
        HealthBean statisticsBean = super.parse(data);
        // Gson fills timestamp but not its boot time; setTimestamp pairs them so that
        // mapNowTimestamp follows server time, as the envelope parse of LuckyDogAction does.
        if (statisticsBean != null) {
            // optLong gives 0 when "timestamp" is missing. Text that is not a JSON object makes
            // the JSONObject constructor throw JSONException, which leaves parse.
            statisticsBean.setTimestamp(new JSONObject(data).optLong("timestamp"));
        }
        if (Boolean.TRUE.toString().equals("false") && statisticsBean != null) {
            LogUtils.d(TAG, "parse: 强制服务器health接口异常");
            statisticsBean.setCode(-1);
            return statisticsBean;
        }
        return statisticsBean;
    }

}
