/*
 * Base class for upload requests sent to a separate uploader host, built on SimpleAction. A static
 * initializer picks the production base URL once, when the class loads, from the host's custom
 * domain. An IP domain is used as is and marks that a Host header is needed. A named domain gets
 * an "uploader." prefix, and with no custom domain an encoded default is decoded; an encoded test
 * URL is decoded as well. Each request picks the test or production URL, adds the upload api_key
 * and a form Content-Type header, and goes through one lazily built client with
 * FileCryptoInterceptor. parse returns String targets raw and otherwise requires valid JSON before
 * delegating.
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
import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.SimpleAction;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DomainHelper;
import flow.frame.util.JSON;

import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FileUploadAction<T> extends SimpleAction<T> {

    public static final String TAG = "FileUploadAction";

    /**
     * Built lazily by getCryptoClient; volatile so the double-checked lock hands other threads a
     * fully built client.
     */
    private static volatile OkHttpClient cryptoClient;
    protected final Context mContext = LuckyDogCore.getInstance().getHostContext();
    static String BASE_URL;
    /**
     * True only when the custom domain is an IP; prepareRequest then adds a Host header, since the
     * URL carries no host name.
     */
    private static boolean IS_FULL_IP = false;
    static final String TEST_BASE_URL;

    static {
        // Runs once, on first use of the class, so BASE_URL and IS_FULL_IP are set here and not
        // recomputed per request.
        DomainHelper helper = DomainHelper.getInstance(LuckyDogCore.getInstance().getHostContext());
        Uri domain = helper.getCustomDomain();
        if (domain != null && helper.isIP()) {
            LogUtils.d(TAG, "domain is IP: uri = " + domain.toString());
            BASE_URL = domain.toString();
            IS_FULL_IP = true;
        } else if (domain != null) {
            LogUtils.d(TAG, "static initializer: host=" + domain.getHost());
            String host = domain.getHost();
            // A domain without a host cannot form the uploader URL, so class loading fails and
            // later uses of the class raise errors too.
            if (TextUtils.isEmpty(host)) {
                throw new IllegalStateException(
                        "Unable to retrieve domain from cfg_commerce_custom_domain");
            }
            String baseUrl = "http://uploader." + host;
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }

            BASE_URL = baseUrl;
            IS_FULL_IP = false;
        } else {
            String b64Url =
                    "aHR0cHM6Ly91cGxvYWRlci5iZC1sdWNreWRvZy5jb20K";
            // NO_WRAP decoding plus removing "\n" drops any newline in the decoded text so it can
            // serve as a URL.
            BASE_URL = new String(Base64.decode(b64Url, Base64.NO_WRAP))
                    .replace("\n", "");

            IS_FULL_IP = false;
        }
        String b64UrlTest =
                "aHR0cHM6Ly91cGxvYWRlci5nb2ZvcmFuZHJvaWQuY29tCg==";
        TEST_BASE_URL = new String(Base64.decode(b64UrlTest, Base64.NO_WRAP))
                .replace("\n", "");

    }

    public FileUploadAction(@NonNull String route, @NonNull Type type,
            @NonNull String apiPath) {
        super(route, type, apiPath);

    }


    @WorkerThread
    public static OkHttpClient getCryptoClient() {
        // The first check skips the lock once the client exists; the second stops two threads that
        // both saw null from building two clients.
        if (cryptoClient == null) {
            synchronized (LuckyDogAction.class) {
                if (cryptoClient == null) {

                    cryptoClient = newClient(new FileCryptoInterceptor()).build();

                }
            }
        }
        return cryptoClient;
    }

    @Override
    protected OkHttpClient getClient() {
        return getCryptoClient();
    }

    @Override
    protected String getBaseUrl() {
        // Read on every request, so toggling the test-server flag takes effect without reloading
        // the class.
        return LuckyDogCore.getInstance().getParams().isTestServer() ? TEST_BASE_URL : BASE_URL;
    }

    @AnyThread
    @Override
    protected void prepareUrl(@NonNull HttpUrl.Builder url) {
        super.prepareUrl(url);
        // Added after SimpleAction's own query parameters, because the super call runs first.
        url.addQueryParameter("api_key",
                LuckyDogCore.getInstance().getParams().getApiKeyForUpload());
    }

    @AnyThread
    protected void prepareRequest(@NonNull Request.Builder request) throws Exception {
        super.prepareRequest(request);
        request.addHeader("Content-Type", MediaTypes.FROM.toString());
        if (IS_FULL_IP) {
            // For package "com.example.app" the header is "luckydog.com.example.app", naming the
            // virtual host that a bare IP URL leaves out.
            request.addHeader("Host", "luckydog" + '.' + mContext.getPackageName());
        }
    }

    @WorkerThread
    @Override
    protected T parse(@NonNull String cryptData) throws Exception {
        // String targets skip the JSON check and get the response text back as is; the unchecked
        // cast holds because T is String here.
        if (mType == String.class) {
            return (T) cryptData;
        } else if (JSON.parse(cryptData) == null) {
            throw new ApiException(
                    "Unable to parse json data from: " + cryptData);
        }
        return super.parse(cryptData);
    }
}
