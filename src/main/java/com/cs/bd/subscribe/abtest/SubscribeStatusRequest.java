/*
 * Fetches a subscription's status for one SKU from a remote service and hands it to a
 * caller-supplied callback, with a local file cache and a time gate in front. A call either goes
 * out over Retrofit or, inside the gate window, is answered from the cached JSON file. Outgoing
 * requests carry DES-encrypted JSON plus an HMAC signature header, and successful responses are
 * decrypted, delivered, cached and timestamped in shared preferences. On a network failure, a
 * static connectivity listener re-issues the same request when the network returns, and it is
 * removed after the next successful response.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.encrypt.DesUtil;
import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.abtest.signature.Base64;
import com.cs.bd.subscribe.abtest.signature.HmacUtil;
import com.cs.bd.subscribe.client.Product;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;
import com.cs.bd.subscribe.util.Logger;
import com.cs.bd.subscribe.util.SystemUtils;
import com.cs.statistic.StatisticsManager;

import flow.frame.util.DomainHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * One instance is bound to a Context. Request, cache and retry all read that context, so a retry
 * builds a fresh instance from the same one.
 */
public class SubscribeStatusRequest {
    /**
     * The same DES key both encrypts the outgoing body in getCall and decrypts the response in
     * onResponse, so the two sides must change together.
     */
    private static final String KEY = "YOUR_DES_KEY";
    private Context mContext;
    /**
     * This preference key holds the wall-clock millis of the last successful response and is read
     * by canRequest.
     */
    private static final String LAST_REQUEST_TIME = "subscribe_status_last_request_time";
    /**
     * The cache lives at a path relative to the app's files directory, inside a Subscribe
     * subfolder.
     */
    private static final String CACHE_FILE = "Subscribe" + File.separator + "SubscribeStatus.data";
    // 保存数据的文件路径
    private static String sCacheFileDir = null;

    /**
     * Gets either a freshly parsed result or the cached one. It may receive null when the cache is
     * empty or unparsable.
     */
    public interface RequestCallback {
        void response(OnHoldResult result);
    }

    /**
     * Holds the two integers read from the response's data object. Each is 0 when its field is
     * absent, because converterDatas uses optInt.
     */
    public static class OnHoldResult {
        private int mCurrentStatus;
        private int mCurrentStatusDays;

        public OnHoldResult(int currentStatus, int currentStatusDays) {
            this.mCurrentStatus = currentStatus;
            this.mCurrentStatusDays = currentStatusDays;
        }

        public void setmCurrentStatus(int mCurrentStatus) {
            this.mCurrentStatus = mCurrentStatus;
        }

        public void setmCurrentStatusDays(int mCurrentStatusDays) {
            this.mCurrentStatusDays = mCurrentStatusDays;
        }

        public int getmCurrentStatus() {

            return mCurrentStatus;
        }

        public int getmCurrentStatusDays() {
            return mCurrentStatusDays;
        }
    }

    /**
     * Static, so it is shared by every instance. At most one retry listener is registered at a
     * time, and a later successful response from any instance unregisters it.
     */
    private static NetWorkStateReceiver.NetWorkConnectedListener connectedListener;

    public SubscribeStatusRequest(Context context) {
        mContext = context;
    }

    /**
     * Nothing is thrown to the caller. Results arrive through the callback, and network or parse
     * problems are only logged, except for the retry on network failure.
     */
    public void startSubscribeStatusRequest(String sku, boolean isPriorityServer, RequestCallback callback) {
        // Passing isPriorityServer as true skips the time gate and always hits the network.
        if (isPriorityServer || canRequest()) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getUrl())
                    .client(getSSLUnCheckClient())
                    .build();
            OnHoldRequestInterface onHoldRequestInterface = retrofit.create(OnHoldRequestInterface.class);
            Call<ResponseBody> responseBodyCall = getCall(onHoldRequestInterface, sku);
            Logger.i("start to request subscribe status.");

            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    Logger.i("subscribe status onResponse.  responseCode:" + response.code());
                    // Any non-200 code ends here silently. The callback is not invoked and no
                    // retry listener is registered.
                    if (response.code() != 200) {
                        return;
                    }
                    try {
                        byte[] responseBody = response.body().bytes();
                        // The body is treated as the DES-encrypted text of a JSON object,
                        // decrypted with the shared key.
                        String jsonStr = DesUtil.decryptDesSafe(KEY,
                                new String(responseBody));
                        Logger.i("subscribe status Response Body:" + jsonStr);
                        JSONObject responseJson = new JSONObject(jsonStr);
                        // An absent or non-numeric success field reads as 0 and takes the error
                        // branch.
                        int success = responseJson.optInt("success");
                        if(success == 1){
                            // 为1请求成功，拉取到了数据
                            callback.response(converterDatas(responseJson));
                            // The response is persisted first and then timestamped, so the next
                            // gated call inside the window reads this same JSON from the file.
                            saveToFile(mContext,responseJson);

                            SharedPreferences sharedPreferences = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putLong(LAST_REQUEST_TIME, System.currentTimeMillis()).commit();

                            // A success ends any pending connectivity retry, so later reconnects
                            // no longer re-send the request.
                            if (connectedListener != null) {
                                NetWorkStateReceiver.getInstance(mContext).removeListener(connectedListener);
                                connectedListener = null;
                            }
                        } else {
                            // 请求失败，记录错误信息
                            JSONObject errorJson = responseJson.optJSONObject("errorResult");
                            // When errorResult is absent, this line throws inside the try and the
                            // catch below only logs it.
                            Logger.e("subscribe status Response Body errorResult json" + " code:" + errorJson.optString("code")+ " message:" + errorJson.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("SubscribeSdk", e);
                        Logger.i("subscribe status onResponse callback Exception: " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    // 请求失败时，等网络连接后重新请求
                    Logger.e("SubscribeSdk", e);
                    Logger.e("subscribe status onFailure.");

                    // The null check keeps repeated failures from stacking listeners. The first
                    // failure's sku, flags and callback are the ones that get retried.
                    if (connectedListener == null) {
                        connectedListener = new NetWorkStateReceiver.NetWorkConnectedListener() {
                            @Override
                            public void onConnected(boolean isSwitch) {
                                // Each connect event sends a new request through a new instance.
                                // This can repeat on every reconnect until a success clears the
                                // listener.
                                SubscribeStatusRequest statusRequest = new SubscribeStatusRequest(mContext);
                                statusRequest.startSubscribeStatusRequest(sku, isPriorityServer, callback);
                            }
                        };
                        NetWorkStateReceiver.getInstance(mContext).addListener(connectedListener);
                    }
                }
            });
        } else {
            // Inside the time window, the answer comes synchronously from the cached file, and
            // nothing goes out over the network.
            Logger.i("subscribe status has effective cache, don't request.");
            callback.response(readFromFile(mContext));
        }
    }

    /**
     * Computes HMAC-SHA256 over the given text and encodes it as URL-safe Base64 for the
     * X-Signature header.
     */
    public static String createSignature(String data) {
        return new String(Base64.encodeBase64URLSafeString(HmacUtil.hmacSha256("YOUR_HMAC_KEY", data)));
    }

    protected Call<ResponseBody> getCall(OnHoldRequestInterface onHoldRequestInterface, String sku) {
        // 请求body json params
        JSONObject paramsJson = getParams(sku);
        String paramsStr = paramsJson.toString();
        // The signed path must match the real request path. With the production base ".../api/"
        // plus the relative POST path, it becomes /api/v1/subscription/subscriptionStatus. The
        // test base adds the /subscription-server prefix, so the test signature path carries it
        // too.
        String baseSignUrl;
        if (SubscribeManager.getInstance(mContext).isTestServer()) {
            baseSignUrl = "/subscription-server/api/v1/subscription/subscriptionStatus";
        } else {
            baseSignUrl = "/api/v1/subscription/subscriptionStatus";
        }
        // HTTP请求方法、请求的URL、查询字符串和请求负载以换行符（即 \n）分隔。将得到的字符串用作 X-Signature 头中的输入值。
        StringBuilder appenData = new StringBuilder();
        appenData.append("POST");
        appenData.append('\n');
        appenData.append(baseSignUrl);
        appenData.append('\n');
        // The empty query string still takes its own line, so the signed text reads POST, path, a
        // blank line, then the JSON.
        appenData.append("");
        appenData.append('\n');
        appenData.append(paramsStr);

        Logger.i("subscribe status request X-Signature init data: " + appenData.toString());
        // The signature covers the plaintext JSON, while the body sent below is the encrypted form
        // of that same string.
        String appenDataSign = createSignature(appenData.toString());
        Logger.i("subscribe status request X-Signature signature data:" + appenDataSign);

        Map<String, String> headMap = new HashMap<>();
        headMap.put("X-Signature", appenDataSign);

        String encryptDesSafeResult = DesUtil.encryptDesSafe(KEY, paramsStr);
        Logger.i("subscribe status request encryptDesSafe: " + encryptDesSafeResult);
        // The encrypted string is sent as an application/json body, and the interface annotation
        // sets the charset header.
        return onHoldRequestInterface.getOnHoldData(headMap, RequestBody.create(MediaType.parse("application/json"), encryptDesSafeResult));
    }

    /**
     * The base URL ends in "/api/", so Retrofit resolves the interface's relative "v1/..." path
     * beneath it.
     */
    protected String getUrl() {
        Product product = SubscribeManager.getInstance(mContext).getProduct();
        String baseUrl;
        if (SubscribeManager.getInstance(mContext).isTestServer()) {
            baseUrl = "http://192.168.4.159:8088/subscription-server/api/";
        } else if (product.isNewUrl()) {
            baseUrl = "https://subsvr-new.example/api/";
        } else {
            baseUrl = "https://subsvr-old.example/api/";
        }
        // The custom domain setting (as for the A/B requests) points these calls at <scheme>://<host>, port dropped.
        Uri custom = DomainHelper.getInstance(mContext).getCustomDomain();
        if (custom != null) {
            baseUrl = custom.getScheme() + "://" + custom.getHost() + Uri.parse(baseUrl).getPath();
        }
        Logger.i("subscribe status request baseUrl：" + baseUrl);
        return baseUrl;
    }

    /**
     * Wraps the device header and the subscription target in a single object, and its string form
     * is what gets both signed and encrypted.
     */
    protected JSONObject getParams(String sku) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("phead", getPhead());
            paramsJson.put("subscription", getSubscription(sku));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.i("subscribe status request params：" + paramsJson.toString());
        return paramsJson;
    }

    boolean canRequest() {
        SharedPreferences sharedPreferences = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg", Context.MODE_PRIVATE);
        long lastRequestTime = sharedPreferences.getLong(LAST_REQUEST_TIME, 0L);
        // The window is 28,200,000 ms, which is 470 minutes or 7 h 50 min. A last success at 10:00
        // allows the next network call only after 17:50. With no stored time the default is 0, so
        // the first call always passes.
        return System.currentTimeMillis() - lastRequestTime > 28200000;
    }

    /**
     * Uses fixed 60-second connect, read and write timeouts and retries on connection failure. A
     * new client is built on every request.
     */
    public static OkHttpClient getSSLUnCheckClient() {
        // 使用系统默认的证书与主机名校验
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        return client;
    }

    protected JSONObject getPhead() {
        try {
            JSONObject paramsJson = new JSONObject();
            // 包名
            paramsJson.put("pkgname", mContext.getPackageName());
            // 国家
            paramsJson.put("country", SystemUtils.getLocal(mContext));
            // GOID
            paramsJson.put("gomoid", StatisticsManager.getUserId(mContext));
            // 是否有Google Market 1：有 0：没有
            int hasMarket = AppUtils.isAppExist(mContext, "com.android.vending") ? 1 : 0;
            // The value is 1 when the market package is installed and 0 otherwise.
            paramsJson.put("hasmarket", hasMarket);
            // 语言
            paramsJson.put("lang", SystemUtils.getLanguage(mContext));
            // 分辨率
            paramsJson.put("resolution", SystemUtils.getDisplay(mContext));
            // 平台
            paramsJson.put("platform", "ANDROID");
            // 版本号
            paramsJson.put("vcode", AppUtils.getAppVersionCode(mContext, mContext.getPackageName()));
            // 版本名称
            paramsJson.put("vname", AppUtils.getAppVersionName(mContext, mContext.getPackageName()));
            return paramsJson;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Names the app's own package and the SKU whose status is being asked for.
     */
    protected JSONObject getSubscription(String sku) {
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("packageName", mContext.getPackageName());
            paramsJson.put("productId", sku);
            return paramsJson;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The relative POST path is joined to the base URL from getUrl. The header map carries the
     * per-request X-Signature.
     */
    public interface OnHoldRequestInterface {
        @Headers({
                "Content-Type: application/json; charset=utf-8"
        })

        @POST("v1/subscription/subscriptionStatus")
        Call<ResponseBody> getOnHoldData(@HeaderMap Map<String, String> map, @Body RequestBody body);
    }

    /**
     * Stores the whole decrypted response JSON, not just the data object, so converterDatas can
     * parse it again on a cache read.
     */
    private static void saveToFile(Context context, JSONObject data) {
        Logger.i("SubscribeStatus.saveToFile() -> " + data.toString());
        FileUtil.saveByteToSDFile(data.toString().getBytes(), getCacheFile(context));
    }

    /**
     * The full file path is cached statically from the first context seen, and later calls reuse
     * it whatever context they pass.
     */
    private static String getCacheFile(Context context) {
        if (sCacheFileDir == null) {
            sCacheFileDir = context.getFilesDir() + File.separator + CACHE_FILE;
        }
        Logger.i("SubscribeStatus.保存数据的文件路径 -> " + sCacheFileDir);
        return sCacheFileDir;
    }

    /**
     * 从本地缓存中读取缓存的订阅信息
     */
    private OnHoldResult readFromFile(Context context) {
        // The cache holds plain JSON because saveToFile writes the decrypted text.
        String value = FileUtil.readFileToString(getCacheFile(context));
        Logger.i("SubscribeStatus.readFromFile() -> " + value);
        // A missing or empty file, or unparsable JSON, leads to null.
        if (value!=null && !value.isEmpty()) {
            try {
                JSONObject json = new JSONObject(value);
                return converterDatas(json);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Shared by the network path and the cache path. It returns null when the data object is
     * missing or malformed.
     */
    private OnHoldResult converterDatas(JSONObject json) {


        try {
            // getJSONObject throws when data is absent or is not an object, and that case falls
            // through to return null.
            JSONObject dataJson = json.getJSONObject("data");
            if (dataJson != null) {
                int currentStatus = dataJson.optInt("status");
                int currentStatusDays = dataJson.optInt("statusDays");
                Logger.i("subscribe status -> " + currentStatus + "   subscribe current statusDays -> " + currentStatusDays);
                return new OnHoldResult(currentStatus, currentStatusDays);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
