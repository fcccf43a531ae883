/*
 * OkHttp interceptor for upload requests that signs only the method, encoded path and encoded
 * query with HMAC-SHA256, keyed by the upload secret from the core params. The MAC is added in
 * URL-safe Base64 as an X-Auth-Token header. The body is neither read nor signed, so the request
 * goes on with its original body.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.http.signature.Base64;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.http.signature.HmacUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FileCryptoInterceptor implements Interceptor {

    public static final String TAG = "FileCryptoInterceptor";

    private static final String HEADER_SIGN = "X-Auth-Token";

    private Request encryptRequest(final Request request) throws IOException {

        HttpUrl url = request.url();
        String query = url.encodedQuery();
        String path = url.encodedPath();
        // Stays empty and is only logged. The body takes no part in this signature.
        String payload = "";

        String sign = "";
        StringBuilder builder = new StringBuilder();
        builder.append(request.method()).append('\n');
        builder.append(path).append('\n');
        // The signed text ends right after the query's newline. For example, POST to /upload with
        // no query gives POST\n/upload\nnull\n, because a null query is appended as the text null.
        builder.append(query).append('\n');

        String preSignStr = builder.toString();
        sign = Base64.encodeBase64URLSafeString(
                HmacUtil.hmacSha256(LuckyDogCore.getInstance().getParams()
                        .getApiSecretForUpload(), preSignStr));

        if (LogUtils.isShowLog()) {
            LogUtils.d(TAG, "encryptRequest: ==================================================================");
            LogUtils.d(TAG, "encryptRequest: Method: ", request.method());
            LogUtils.d(TAG, "encryptRequest: Url: ", url);
            LogUtils.d(TAG, "encryptRequest: X-Auth-Token: ", sign);
            LogUtils.d(TAG, "encryptRequest: Payload: ", payload);
        }

        Request.Builder rBuilder = request.newBuilder();
        rBuilder.addHeader(HEADER_SIGN, sign);

        return rBuilder.build();
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request encrypted = encryptRequest(chain.request());
        return chain.proceed(encrypted);
    }
}
