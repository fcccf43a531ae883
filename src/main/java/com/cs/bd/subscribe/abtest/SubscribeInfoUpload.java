/*
 * Uploads one subscription order to a server, and reads order records back from a local file.
 * startSubscribeInfoUpload builds a Retrofit service from getUrl and the OkHttp client. getCall
 * then builds JSON from getPhead and getSubscription, signs it with HMAC and DES-encrypts it
 * before the asynchronous post. A reply with success 1 deletes the record from the local database,
 * while a transport failure registers one shared network listener that re-runs the upload. The
 * static helpers parse a file of '*'-separated entries, each a set of key'value pairs joined by
 * '^', into Purchase objects.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.net.Uri;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.encrypt.DesUtil;
import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.abtest.signature.Base64;
import com.cs.bd.subscribe.abtest.signature.HmacUtil;
import com.cs.bd.subscribe.billing.Purchase;
import com.cs.bd.subscribe.client.Product;
import com.cs.bd.subscribe.data.db.SubscribeDaoManager;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;
import com.cs.bd.subscribe.util.Logger;
import com.cs.bd.subscribe.util.SystemUtils;
import com.cs.statistic.StatisticsManager;

import flow.frame.util.DomainHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SubscribeInfoUpload {
    private Context mContext;
    /**
     * The same key encrypts the request body in getCall and decrypts the response body in
     * onResponse, so both ends must agree on it.
     */
    private static final String KEY = "YOUR_DES_KEY";

    public SubscribeInfoUpload(Context context) {


        mContext = context;
    }

    /**
     * The POST path is relative and has no leading slash, so Retrofit appends it to the base URL
     * from getUrl, which ends in "api/".
     */
    public interface UploadSubscribeInfosInterface {
        @POST("v1/subscription/subscriptionOrder")
        @Headers("Content-Type: application/json; charset=utf-8")
        Call<ResponseBody> uploadSubscribeInfos(@HeaderMap Map<String, String> headers, @Body RequestBody body);
    }

    /**
     * Static, so every instance shares it. While it is set, later failures register no further
     * listener, so only the purchase captured by the failure that created it is retried on
     * reconnect.
     */
    private static NetWorkStateReceiver.NetWorkConnectedListener connectedListener;

    /**
     * A new Retrofit instance is built on every call. The request runs on OkHttp's thread pool,
     * and the callbacks below run later, after this method has returned.
     */
    public void startSubscribeInfoUpload(SubscribeInfo purchase) {
        SubscribeInfoUpload.UploadSubscribeInfosInterface uploadSubscribeInfosInterface =
                new Retrofit.Builder()
                        .baseUrl(getUrl()).client(getSSLUnCheckClient())
                        .build().create(SubscribeInfoUpload.UploadSubscribeInfosInterface.class);
        Call<ResponseBody> call = getCall(uploadSubscribeInfosInterface, purchase);
        Logger.i("start to upload subscribe info.");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.i("upload subscribe info onResponse. responseCode: " + response.code());
                // Any non-200 status ends here, with no database delete and no reconnect listener,
                // so only onFailure leads to a retry.
                if (response.code() != 200) {
                    return;
                }
                try {
                    // The body is read as text and decrypted before it is parsed, because the
                    // server's JSON arrives DES-encrypted with the same key.
                    String result = DesUtil.decryptDesSafe(KEY, new String(response.body().bytes()));
                    Logger.i("upload subscribe info Response Body:" + result);

                    JSONObject jo = new JSONObject(result);
                    if (jo.optInt("success") == 1) {
                        Logger.i("upload subscribe info Response success");
                        // Success clears the shared reconnect listener, so a later network change
                        // does not repeat an upload that has already gone through.
                        if (connectedListener != null) {
                            NetWorkStateReceiver.getInstance(mContext).removeListener(connectedListener);
                            connectedListener = null;
                        }
                        //删除订阅信息表中该条数据
                        SubscribeDaoManager.getInstance(mContext).delete(purchase);
                    } else {
                        JSONObject errorResult = jo.optJSONObject("errorResult");
                        Logger.e("upload subscribe info Response Body errorResult json code:" + errorResult.optString("code") + " message:" + errorResult.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("SubscribeSdk", e);

                    Logger.i("upload subscribe info request callback Exception: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.e("SubscribeSdk", t);
                Logger.e("upload subscribe info onFailure.");
                // onFailure covers transport errors such as no connection or a timeout, not HTTP
                // error codes.
                if (connectedListener == null) {
                    // 网络恢复后重新上传
                    connectedListener = new NetWorkStateReceiver.NetWorkConnectedListener() {
                        @Override
                        public void onConnected(boolean available) {
                            // The listener ignores the available flag and starts a fresh upload of
                            // the captured purchase on every connection event until a successful
                            // reply removes it.
                            SubscribeInfoUpload subscribeInfoUpload = new SubscribeInfoUpload(mContext);
                            subscribeInfoUpload.startSubscribeInfoUpload(purchase);
                        }
                    };
                    NetWorkStateReceiver.getInstance(mContext).addListener(connectedListener);
                }
            }
        });
    }

    /**
     * Computes an HMAC-SHA256 of the data and encodes it in URL-safe Base64, so the header value
     * needs no escaping.
     */
    public static String createSignature(String data) {
        byte[] signatureBytes = HmacUtil.hmacSha256("YOUR_HMAC_KEY", data);
        String sign = Base64.encodeBase64URLSafeString(signatureBytes);
        return sign;
    }

    protected Call<ResponseBody> getCall(SubscribeInfoUpload.UploadSubscribeInfosInterface uploadSubscribeInfos, SubscribeInfo purchases) {
        Map<String, String> headers = new HashMap<>();
        // The signature covers this plaintext JSON, while the body carries the encrypted form, so
        // the server must decrypt before it can verify.
        String params = getParams(purchases).toString();
        String uri = "/api/v1/subscription/subscriptionOrder";
        // On the test server the signed path carries the extra "/subscription-server" prefix,
        // matching the test base URL, whose path starts with it.
        if (SubscribeManager.getInstance(mContext).isTestServer()) {
            uri = "/subscription-server" + uri;
        }
        // The signed text is four newline-separated parts: the method, the path, an empty third
        // line and the JSON. For example: "POST\n/api/v1/subscription/subscriptionOrder\n\n{...}".
        StringBuilder ret = new StringBuilder();
        ret.append("POST");
        ret.append('\n');
        ret.append(uri);
        ret.append('\n');
        ret.append("");
        ret.append('\n');
        ret.append(params);
        Logger.i("upload subscribe info X-Signature init data: " + ret.toString());
        String signature = createSignature(ret.toString());
        Logger.i("upload subscribe info X-Signature signature data: " + signature);

        headers.put("X-Signature", signature);
        String encryptDesSafe = DesUtil.encryptDesSafe(KEY, params);
        Logger.i("upload subscribe info encryptDesSafe: " + encryptDesSafe);

        // The body is sent as "application/json" even though it holds the DES ciphertext rather
        // than raw JSON.
        return uploadSubscribeInfos.uploadSubscribeInfos(
                headers, RequestBody.create(MediaType.parse("application/json"), encryptDesSafe));

    }

    protected String getUrl() {
        Product product = SubscribeManager.getInstance(mContext).getProduct();
        // The test-server flag wins over the product's new-URL flag; the product is only consulted
        // when the test server is off.
        String baseUrl = SubscribeManager.getInstance(mContext).isTestServer() ? "http://192.168.4.159:8088/subscription-server/api/" : (product.isNewUrl() ? "https://api-new.example/api/" : "https://api-old.example/api/");
        // The custom domain setting (as for the A/B requests) points these calls at <scheme>://<host>, port dropped.
        Uri custom = DomainHelper.getInstance(mContext).getCustomDomain();
        if (custom != null) {
            baseUrl = custom.getScheme() + "://" + custom.getHost() + Uri.parse(baseUrl).getPath();
        }
        Logger.e("upload subscribe info baseUrl：" + baseUrl);
        return baseUrl;
    }

    /**
     * Produces {"phead": ..., "subscription": ...}. If put throws, the object is returned with
     * whatever keys were added before the error.
     */
    protected JSONObject getParams(SubscribeInfo purchases) {
        JSONObject jsonProparams = new JSONObject();

        try {
            jsonProparams.put("phead", getPhead());
            jsonProparams.put("subscription", getSubscription(purchases));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.i("upload subscribe info params：" + jsonProparams.toString());
        return jsonProparams;
    }

    public static OkHttpClient getSSLUnCheckClient() {

        // Connection-failure retry is on and each timeout is 60 seconds. No other TLS or
        // interceptor settings are made here.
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
            JSONObject jo = new JSONObject();
            jo.put("pkgname", mContext.getPackageName());
            jo.put("country", SystemUtils.getLocal(mContext));
            jo.put("gomoid", StatisticsManager.getUserId(mContext));
            // Set to 1 when the named store package is installed on the device, otherwise 0.
            jo.put("hasmarket", AppUtils.isAppExist(mContext, "com.android.vending") ? 1 : 0);
            jo.put("lang", SystemUtils.getLanguage(mContext));
            jo.put("resolution", SystemUtils.getDisplay(mContext));
            jo.put("platform", "ANDROID");
            jo.put("vcode", AppUtils.getAppVersionCode(mContext, mContext.getPackageName()));
            jo.put("vname", AppUtils.getAppVersionName(mContext, mContext.getPackageName()));
            return jo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws, so the caller may receive null for phead.
        return null;
    }

    protected JSONObject getSubscription(SubscribeInfo purchase) {
        try {
            JSONObject jo = new JSONObject();
            // The key names here are the ones StringToPurchase later reads back: orderId, token,
            // packageName and productId.
            jo.put("orderId", purchase.getOrderId());
            jo.put("token", purchase.getToken());
            jo.put("packageName", mContext.getPackageName());
            jo.put("productId", purchase.getProductId());
            return jo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Caches the full cache-file path after the first call, so the directory of the first Context
     * passed in is used for the life of the process.
     */
    private static String sCacheFileDir = null;
    private static final String ERROR_CACHE_FILE =
            "Subscribe" + File.separator + "SubscribeInfo.data";

    /**
     * 将订阅数据保存至本地文件
     */
    private static void saveToFile(Context context, String data) {
        Logger.i("SubscribeInfo.saveToFile() -> " + data);
        FileUtil.saveByteToSDFile(data.getBytes(), getCacheFile(context));
    }

    /**
     * Builds the path under the app's internal files directory, for example
     * <filesDir>/Subscribe/SubscribeInfo.data, rather than on external storage.
     */
    private static String getCacheFile(Context context) {
        if (sCacheFileDir == null) {
            sCacheFileDir = context.getFilesDir() + File.separator + ERROR_CACHE_FILE;
        }
        Logger.i("SubscribeInfo.保存数据的文件路径 -> " + sCacheFileDir);
        return sCacheFileDir;
    }

    /**
     * 读取本地的SKU数据
     */
    public static List<Purchase> readFromFile(Context context) {
        String json = FileUtil.readFileToString(getCacheFile(context));
        Logger.i("SubscribeStatus.readFromFile() -> " + json);
        // A missing or empty file yields null rather than an empty list, so callers must check for
        // null.
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Drops the file's last character before splitting. For example, "orderId'A^token'T*"
        // becomes "orderId'A^token'T", which contains no '*' and so gives one Purchase.
        json = json.substring(0, json.length() - 1);
        Logger.i("local save delete last char --->" + json);
        List<Purchase> purchases = new ArrayList<>();
        if (json.contains("*")) {
            // Each piece between '*' separators is one record. For example, "a'1*b'2" gives two
            // records, "a'1" and "b'2".
            String[] jsonBean = json.split("\\*");
            Logger.i("local save split * list jsonBean --->" + jsonBean.length);
            for (int i = 0; i < jsonBean.length; i++) {
                if (jsonBean[i].contains("*")) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(jsonBean[i]);
                    sb.deleteCharAt(sb.indexOf("*"));
                    purchases.add(StringToPurchase(sb.toString()));
                } else {
                    purchases.add(StringToPurchase(jsonBean[i]));
                }
            }
        } else {
            purchases.add(StringToPurchase(json));
        }

        return purchases;
    }

    /**
     * Wraps the parsed map in a Purchase view. Fields the record does not store come back as null,
     * 0 or false, and the signature and original JSON are always null.
     */
    private static Purchase StringToPurchase(String json) {
        final Map map = transStringToMap(json);
        return new Purchase() {
            @Override
            public String getSignature() {
                return null;
            }

            @Override
            public String getSku() {
                return (String) map.get("productId");
            }

            @Override
            public String getOrderId() {
                return (String) map.get("orderId");
            }

            @Override
            public String getPackageName() {
                return (String) map.get("packageName");
            }

            @Override
            public String getOriginalJson() {
                return null;
            }

            @Override
            public long getPurchaseTime() {
                return 0;
            }

            @Override
            public boolean isAutoRenewing() {
                return false;
            }

            @Override
            public String getPurchaseToken() {
                return (String) map.get("token");
            }
        };
    }

    /**
     * Writes each entry as key'value and joins the entries with '^', with a null value written as
     * empty. For example, {orderId=A, token=T} gives "orderId'A^token'T", in the map's own
     * iteration order.
     */
    public static String transMapToString(Map map) {
        java.util.Map.Entry entry;
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            entry = (java.util.Map.Entry) iterator.next();
            sb.append(entry.getKey().toString()).append("'").append(null == entry.getValue() ? "" :
                    entry.getValue().toString()).append(iterator.hasNext() ? "^" : "");
        }

        return sb.toString();
    }

    /**
     * Reverses transMapToString: it splits on '^', then takes the text before ''' as the key and
     * the text after it as the value. For example, "orderId'A^token" gives {orderId=A,
     * token=null}.
     */
    public static Map transStringToMap(String mapString) {
        Map map = new HashMap();

        java.util.StringTokenizer items;
        // Because StringTokenizer skips empty tokens, an empty value written by transMapToString
        // reads back as null. Keys and values must not contain '^' or '''.
        for (StringTokenizer entrys = new StringTokenizer(mapString, "^");
             entrys.hasMoreTokens();
             map.put(items.nextToken(), items.hasMoreTokens() ? ((Object) (items.nextToken())) : null) ) {
            items = new StringTokenizer(entrys.nextToken(), "'");
        }

        return map;
    }

}
