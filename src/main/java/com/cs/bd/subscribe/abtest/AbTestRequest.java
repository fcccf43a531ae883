/*
 * Fetches the A/B test configuration for SID 634 and stores it through SAbBean634. startRequest
 * first asks canRequest, which checks cache age and buy-channel parameters in "subscribeSdkCfg".
 * It then builds a Retrofit client on the base URL from getUrl, picks the endpoint in getCall and
 * sends getParams as query parameters asynchronously. The body is DES-decrypted with getDesKey,
 * parsed as JSON and saved only on status 200. Any failure registers one shared network-connected
 * listener that retries with a fresh instance, and a later success removes it. A custom domain
 * from DomainHelper takes part in choosing the URL, the endpoint and the key.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.encrypt.Base64;
import com.cs.bd.commerce.util.encrypt.DesUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.client.Product;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;
import com.cs.bd.subscribe.statistic.Statistics;
import flow.frame.util.DomainHelper;
import com.cs.bd.subscribe.util.Logger;
import com.cs.bd.subscribe.util.SystemUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public class AbTestRequest {
    public static final String SID = "634";
    Context mContext;
    /**
     * Static, so all instances share it; the null check in onFailure keeps at most one listener
     * registered at a time.
     */
    private static NetWorkStateReceiver.NetWorkConnectedListener connectedListener;

    public AbTestRequest(Context context) {
        this.mContext = context;
    }

    public void startRequest() {
        // 判断 AbTest 是否还在有效期内，AB Group 在有效期内不变！
        if (!canRequest()) {
            Logger.e("AbTest has effective cache, don't request.");
            return;
        }

        // request url，外部输入优先
        String url = getUrl();
        // Retrofit requires the base URL to end with "/", and each branch of getUrl builds it with
        // a trailing slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                .client(getSSLUnCheckClient()).build();
        AbTestRequestInterface service = retrofit.create(AbTestRequestInterface.class);
        Call<ResponseBody> call = getCall(service);
        Logger.e("start to request AbTest.");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.e("AbTest onResponse.");
                try {
                    // A missing body, a decryption failure or bad JSON throws here, and the catch
                    // below routes all of these to onFailure.
                    String des = DesUtil.decryptDesSafe(
                            getDesKey(), new String(response.body().bytes()));
                    Logger.e("Response Body:" + des);
                    JSONObject jsonObject = new JSONObject(des);
                    int status = jsonObject.optInt("status");
                    // 结果成功才保存数据
                    if (status == 200) {
                        // The config is stored only on status 200; the saved data then lets
                        // canRequest skip requests while it is still valid.
                        SAbBean634.updateSAbBean634(mContext, jsonObject, false);

                        // 请求成功移除监听器
                        if (connectedListener != null) {
                            NetWorkStateReceiver.getInstance(mContext).removeListener(connectedListener);
                            connectedListener = null;
                        }
                    } else {
                        // A non-200 status is handled like a transport failure by calling this
                        // callback's own onFailure with a null throwable.
                        onFailure(call, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.e("AbTest onFailure.");
                // 网络恢复后重新请求
                if (connectedListener == null) {
                    connectedListener = new NetWorkStateReceiver.NetWorkConnectedListener() {
                        @Override
                        public void onConnected(boolean active) {
                            new AbTestRequest(mContext).startRequest();
                        }
                    };
                    NetWorkStateReceiver.getInstance(mContext).addListener(connectedListener);
                }
                // 统计失败数据
                Statistics.upGetAbCfg(mContext, "3", "0");
            }
        });
    }

    protected Call<ResponseBody> getCall(AbTestRequestInterface service) {
        Product product = SubscribeManager.getInstance(mContext).getProduct();
        // custom 的优先
        if (DomainHelper.getInstance(mContext).getCustomDomain() != null) {
            return service.getSubscribeAbCustom(getParams());
        }
        // product 会分 old 和 new 的
        Call<ResponseBody> call;
        if (product.isNewUrl()) {
            call = service.getAbNew(getParams());
        } else {
            call = service.getAbOld(getParams());
        }
        return call;
    }

    protected String getUrl() {
        Product product = SubscribeManager.getInstance(mContext).getProduct();
        Uri customDomain = DomainHelper.getInstance(mContext).getCustomDomain();
        // custom 的优先
        String scheme = customDomain != null ? customDomain.getScheme() : null;
        String domain = customDomain != null ? customDomain.getHost() : null;
        String url;
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(domain)) {
            // product 会分 old 和 new 的
            if (product.isNewUrl()) {
                url = "https://abtest.ab-service.example/";
            } else {
                try {
                    url = Base64.decodeToString("aHR0cDovL2FidGVzdC5nb2ZvcmFuZHJvaWQuY29tLw==", "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    // If decoding fails, the base URL becomes an empty string.
                    url = "";
                }
            }
        } else {
            url = scheme + "://control." + domain + "/";
        }
        Logger.e("AbTest request baseUrl：" + url);
        return url;
    }

    protected Map<String, String> getParams() {
        Product product = SubscribeManager.getInstance(mContext).getProduct();
        LocalConfig localConfig = SubscribeManager.getInstance(mContext).getLocalConfig();
        Map<String, String> params = new HashMap<>();
        params.put("gzip", "0");
        params.put("cid", product.getCid());
        // Against the test server, entrance is sent as "999" instead of the product's entrance id.
        params.put("entrance", SubscribeManager.getInstance(mContext).isTestServer() ? "999" : product.getEntranceId());
        params.put("cversion", AppUtils.getAppVersionCode(mContext) + "");
        String localCountry = SystemUtils.getLocal(mContext);
        params.put("local", localCountry);
        params.put("utm_source", localConfig.getUtmSource().getBuyChannel());
        // buychannel and user_from are added only when non-null, while utm_source is always put.
        if (localConfig.getUtmSource().getBuyChannel() != null) {
            params.put("buychannel", localConfig.getUtmSource().getBuyChannel());
        }
        if (localConfig.getUtmSource().getUserFrom() != null) {
            params.put("user_from", localConfig.getUtmSource().getUserFrom() + "");
        }
        params.put("cdays", String.valueOf(AbController.calculateCDays(mContext)));
        params.put("isupgrade", localConfig.getIsUpgrade() ? "1" : "2"); // 1：升级用户；2：非升级用户
        params.put("aid", SystemUtils.getAndroidId(mContext));
        params.put("pkgname", mContext.getPackageName());
        params.put("sid", SID);
        Logger.i("AbTest request params：" + params.toString());
        // Returns an encoded copy. A key whose value throws while being URL-encoded is printed and
        // left out of the returned map rather than failing the request.
        Map<String, String> temp = new HashMap<>();
        for (String key : params.keySet()) {
            try {
                String value = params.get(key);
                temp.put(key, URLEncoder.encode(params.get(key), "UTF-8"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    protected String getDesKey() {
        Product product = SubscribeManager.getInstance(mContext).getProduct();
        String key;
        // custom 的优先
        if (!product.isNewUrl() && DomainHelper.getInstance(mContext).getCustomDomain() == null) {
            try {
                key = Base64.decodeToString("Z29tb19hYnRlc3RfMTYxMjE2", "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                key = "";
            }
        } else {
            key = "YOUR_DES_KEY";
        }
        return key;
    }

    /**
     * 判断 AbTest 是否可以请求数据
     *
     * @return true 可以请求；false 已有缓存，不请求
     */
    boolean canRequest() {
        LocalConfig localConfig = SubscribeManager.getInstance(mContext).getLocalConfig();
        SharedPreferences pf = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg", Context.MODE_PRIVATE);
        // Missing keys read as time 0 and an empty string, so the first call always requests.
        long lastTime = pf.getLong("SAbBean634_last_request_time", 0);
        String lastDataPrams = pf.getString("SAbBean634_data_prams", "");
        long now = System.currentTimeMillis();
        // 缓存超时或买量参数变化时重新请求
        boolean isOutTime = now - lastTime > 28200000L;
        // Built as buyChannel + "&" + userFrom; a null part becomes "null" through concatenation.
        // A change in either part forces a new request even inside the cache window.
        String dataPrams = localConfig.getUtmSource().getBuyChannel() + "&" + localConfig.getUtmSource().getUserFrom();
        boolean equalUtm = lastDataPrams.equals(dataPrams);
        return isOutTime || !equalUtm;
    }

    /**
     * A new client is built on each call, with 60-second connect, read and write timeouts and
     * retries on connection failure.
     */
    public static OkHttpClient getSSLUnCheckClient() {
        // 使用默认的证书和主机名校验
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        return client;
    }

    /**
     * Three GET endpoints are resolved against the base URL from getUrl, and each sends the
     * encoded map from getParams as the query string.
     */
    public interface AbTestRequestInterface {

        /**
         * abTest 新接口
         */
        @GET("abtestcenter/cfg")
        @Headers("Content-Type: application/json;charset=UTF-8")
        Call<ResponseBody> getAbNew(@QueryMap Map<String, String> options);

        /**
         * abTest 旧接口
         */
        @GET("abtestcenter/config")
        @Headers("Content-Type: application/json;charset=UTF-8")
        Call<ResponseBody> getAbOld(@QueryMap Map<String, String> options);

        /**
         * custom domain 接口
         */
        @GET("cfg")
        @Headers("Content-Type: application/json;charset=UTF-8")
        Call<ResponseBody> getSubscribeAbCustom(@QueryMap Map<String, String> options);

    }
}
