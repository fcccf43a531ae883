/*
 * OkHttp interceptor that signs each outgoing request with an HMAC-SHA256 of the method, encoded
 * path, encoded query and body text. The MAC is keyed by the API secret from the core params and
 * added as the Authorization header in URL-safe Base64. Because the body is read to build the
 * signature, POST requests get a new JSON body made from the same text before the request
 * continues down the chain.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.signature.Base64;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.http.signature.HmacUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class CryptoInterceptor implements Interceptor {

    public static final String TAG = "CryptoInterceptor";

    private static final String HEADER_SIGN = "Authorization";
    /**
     * Body bytes are decoded with the platform default charset, so both the signed text and the
     * re-sent body depend on it.
     */
    private static final Charset DEF_CHARSET = Charset.defaultCharset();

    private Request encryptRequest(final Request request) throws IOException {
        String payload;
        RequestBody body = request.body();
        if (null != body) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            payload = buffer.readString(DEF_CHARSET);
        } else {
            payload = "";
        }

        HttpUrl url = request.url();
        // encodedQuery() returns null when the URL has no query, and StringBuilder.append then
        // writes the text null, so that case is signed with null on the third line.
        String query = url.encodedQuery();
        String path = url.encodedPath();

        String sign = "";
        StringBuilder builder = new StringBuilder();
        // Example: POST /api/v1/consume with no query and body {"a":1} is signed as
        // POST\n/api/v1/consume\nnull\n{"a":1}.
        builder.append(request.method()).append('\n');
        builder.append(path).append('\n');
        builder.append(query).append('\n');
        builder.append(payload);

        String preSignStr = builder.toString();
        sign = Base64.encodeBase64URLSafeString(
                HmacUtil.hmacSha256(LuckyDogCore.getInstance().getParams()
                        .getApiSecret(), preSignStr));

        if (LogUtils.isShowLog()) {
            LogUtils.d(TAG, "encryptRequest: ==================================================================");
            LogUtils.d(TAG, "encryptRequest: Method: ", request.method());
            LogUtils.d(TAG, "encryptRequest: Url: ", url);
            LogUtils.d(TAG, "encryptRequest: Authorization: ", sign);
            LogUtils.d(TAG, "encryptRequest: Headers: ", request.headers());
            LogUtils.d(TAG, "encryptRequest: Payload: ", payload);
        }

        Request.Builder rBuilder = request.newBuilder();
        rBuilder.addHeader(HEADER_SIGN, sign);
        // Only POST is rebuilt, and the new body always carries the JSON media type whatever the
        // original had. Other methods keep their original body.
        if ("POST".equals(request.method())) {
            rBuilder.post(RequestBody.create(MediaTypes.JSON, payload));
        }

        return rBuilder.build();
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request encrypted = encryptRequest(chain.request());
        return chain.proceed(encrypted);
    }
}
