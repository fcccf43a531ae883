/*
 * Requests an encrypted A/B-test configuration for this app, stores it, and then hands off to the
 * ad-data request. startRequest first asks canRequest whether the stored copy is stale or was
 * fetched for different channel values; if it is still current, it skips the network. Otherwise
 * getUrl, getCall and getParams pick the base address, endpoint and query, and getDesKey decrypts
 * the reply. State is shared through statics: the retry listener, startRequestTimes and
 * SubscribeManager.isLoadingCfg. A failure arms one network listener that retries on reconnect,
 * and a later success removes it.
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
import com.cs.bd.subscribe.data.http.AdSdkDataRequest;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;
import com.cs.bd.subscribe.statistic.Statistics;
import flow.frame.util.DomainHelper;
import com.cs.bd.subscribe.util.Logger;
import com.cs.bd.subscribe.util.SystemUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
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

public class SubscribeAbTestRequest {

    public static final String SID_SUBSCRIBE = "610";
    /**
     * Static so every instance sees it; onFailure creates one only when this is null, so repeated
     * failures never register a second listener.
     */
    private static NetWorkStateReceiver.NetWorkConnectedListener mConnectedListener;
    /**
     * Wall-clock milliseconds of the latest start, set on both the cached path and the network
     * path.
     */
    public static long startRequestTimes;

    Context mContext;

    public SubscribeAbTestRequest(Context context) {
        mContext = context;
    }

    public void startRequest() {

        // On the cached path the ad-data request starts without its own canRequest check, unlike
        // the success path below.
        if (!canRequest()) {
            Logger.i("Subscribe AbTest has effective cache, don't request.");

            startRequestTimes = System.currentTimeMillis();

            new AdSdkDataRequest(mContext).startRequest();
            return;
        }


        SubscribeAbTestRequestInterface satri = new Retrofit.Builder()
                .baseUrl(getUrl())
                .client(getSSLUnCheckClient())
                .build()
                .create(SubscribeAbTestRequestInterface.class);

        Call<ResponseBody> call = getCall(satri);

        Logger.i("start to request Subscribe AbTest.");

        // Stays true until the success path skips the ad-data request or onFailure resets it; when
        // the ad-data request does start, this method leaves it set.
        SubscribeManager.isLoadingCfg = true;
        startRequestTimes = System.currentTimeMillis();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.i("Subscribe AbTest onResponse.");
                try {
                    // The body bytes become a String with the platform default charset before DES
                    // decryption with the key matching the chosen endpoint.
                    String responseBody = new String(response.body().bytes());
                    String decryptBody = DesUtil.decryptDesSafe(getDesKey(), responseBody);

                    Logger.i("Response Body:" + decryptBody);
                    final JSONObject jo = new JSONObject(decryptBody);
                    // Only status 200 is stored; any other status, or a parse or decrypt
                    // exception, goes through onFailure, so both arm the same reconnect retry.
                    if (jo.optInt("status") == 200) {
                        SAbBean610.updateSAbBean610(mContext, jo, false);

                        // After a good response the retry listener is no longer needed, so it is
                        // unregistered and cleared to let a later failure arm a fresh one.
                        if (mConnectedListener != null) {
                            NetWorkStateReceiver.getInstance(mContext).removeListener(mConnectedListener);
                            mConnectedListener = null;
                        }

                        AdSdkDataRequest adSdkDataRequest = new AdSdkDataRequest(mContext);
                        if (adSdkDataRequest.canRequest()){
                            adSdkDataRequest.startRequest();
                        }else {
                            SubscribeManager.isLoadingCfg = false;
                        }
                    } else {
                        onFailure(call, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.i("Subscribe AbTest onFailure.");

                // The listener itself is never removed in onConnected, so each reconnect starts a
                // new request until one succeeds and clears it here.
                if (mConnectedListener == null) {
                    mConnectedListener = new NetWorkStateReceiver.NetWorkConnectedListener() {
                        @Override
                        public void onConnected(boolean connected) {
                            // 网络可用
                            new SubscribeAbTestRequest(mContext).startRequest();
                        }
                    };
                    NetWorkStateReceiver.getInstance(mContext).addListener(mConnectedListener);
                }

                Statistics.upGetCfg(mContext, "3", "0", -1L);
                SubscribeManager.isLoadingCfg = false;
            }
        });


    }

    /**
     * Custom domain wins, then the product's new-URL flag, else the old endpoint; getDesKey tests
     * the same two conditions to pick the key.
     */
    protected Call<ResponseBody> getCall(SubscribeAbTestRequestInterface satri) {
        Product product = SubscribeManager.getInstance(mContext).getProduct();
        if (DomainHelper.getInstance(mContext).getCustomDomain() != null){
            return satri.getSubscribeAbCustom(getParams());
        }else if(product.isNewUrl()) {
            return satri.getSubscribeAbNew(getParams());
        }
        return satri.getSubscribeAbOld(getParams());
    }

    /**
     * With a custom domain that has both scheme and host, the base is scheme, "://control.", host
     * and a trailing slash, so endpoint paths resolve beneath it.
     */
    protected String getUrl() {
        Product product = SubscribeManager.getInstance(mContext).getProduct();

        Uri customUri = DomainHelper.getInstance(mContext).getCustomDomain();

        String url = "";
        String scheme = null;
        if (customUri != null) {
            scheme = customUri.getScheme();
        }
        String host = null;
        if (customUri != null) {
            host = customUri.getHost();
        }
        // If either part is empty the custom domain is ignored here and the product flag decides.
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
            url = scheme + "://control." + host+"/";
        } else if (product.isNewUrl()) {
            url = "https://abtest.service.example/";
        } else {
            try {
                url = Base64.decodeToString("aHR0cDovL2FidGVzdC5nb2ZvcmFuZHJvaWQuY29tLw==", "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.i("Subscribe AbTest request baseUrl：" + url);

        return url;
    }


    /**
     * Builds the query as raw values, then returns a copy with every value URL-encoded as UTF-8.
     */
    protected Map<String, String> getParams(){
        Product product =SubscribeManager.getInstance(mContext).getProduct();
        LocalConfig localConfig = SubscribeManager.getInstance(mContext).getLocalConfig();
        Map<String, String> params = new HashMap<>();
        params.put("gzip", "0");
        params.put("cid", product.getCid());
        // The test server always gets entrance "999" in place of the product's entrance id.
        params.put("entrance", SubscribeManager.getInstance(mContext).isTestServer()?"999":product.getEntranceId());
        params.put("cversion", "" + AppUtils.getAppVersionCode(mContext));
        params.put("local", SystemUtils.getLocal(mContext));
        // Unlike buychannel below, utm_source is put even when the buy channel is null.
        params.put("utm_source", localConfig.getUtmSource().getBuyChannel());
        if (localConfig.getUtmSource().getBuyChannel() != null){
            params.put("buychannel", localConfig.getUtmSource().getBuyChannel());
        }
        if (localConfig.getUtmSource().getUserFrom() != null) {
            // The + "" turns a non-null user-from of any type into its string form.
            params.put("user_from", localConfig.getUtmSource().getUserFrom() + "");
        }
        params.put("cdays", String.valueOf(AbController.calculateCDays(mContext)));

        // "1" marks an upgrade, "2" anything else.
        params.put("isupgrade", localConfig.getIsUpgrade() ? "1" : "2");
        params.put("aid", SystemUtils.getAndroidId(mContext));
        params.put("pkgname", mContext.getPackageName());
        params.put("sid", SID_SUBSCRIBE);

        Logger.i("Subscribe AbTest request params：" + params.toString());
        // URLEncoder.encode throws on a null value, which the catch swallows, so a null-valued key
        // such as utm_source is dropped from the result rather than sent.
        Map<String, String> realParams = new HashMap<>();
        Set<String> keys = params.keySet();
        Iterator<String> it = keys.iterator();

        while(it.hasNext()) {
            String key = it.next();
            String value = params.get(key);

            try {
                realParams.put(key, URLEncoder.encode(params.get(key), "UTF-8"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return realParams;
    }

    /**
     * Uses the key decoded from the embedded string only for the old endpoint without a custom
     * domain; the new and custom endpoints share the fixed literal key.
     */
    protected  String getDesKey() {
        Product product =SubscribeManager.getInstance(mContext).getProduct();

        String KEY = "";
        //加密
        if(!product.isNewUrl() && DomainHelper.getInstance(mContext).getCustomDomain() == null) {
            try {
                KEY = Base64.decodeToString("Z29tb19hYnRlc3RfMTYxMjE2", "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            KEY = "YOUR_DES_KEY";
        }
        return KEY;
    }

    /**
     * True when more than 4700 * 6000 = 28,200,000 ms (about 7.8 hours) have passed since the
     * stored request time, or when the stored parameter string no longer matches the current buy
     * channel and user-from.
     */
    boolean canRequest() {

        final LocalConfig localConfig = SubscribeManager.getInstance(mContext).getLocalConfig();

        SharedPreferences prefs = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg",
                Context.MODE_PRIVATE);
        // A missing time reads as 0, so the elapsed time is huge and a first run always requests.
        long last_request_time = prefs.getLong("SAbBean610_last_request_time", 0L);
        String prams = prefs.getString("SAbBean_data_prams", "");

        // The comparison string joins the two values with "&", so channel "x" and user-from 3 give
        // "x&3", and a null channel becomes the text "null".
        return (System.currentTimeMillis() - last_request_time) > 4700 * 6000 ||
                !prams.equals(localConfig.getUtmSource().getBuyChannel() + "&" + localConfig.getUtmSource().getUserFrom())
                ;
    }

    /**
     * Builds a new client on every call, retrying failed connections and allowing 60 seconds each
     * to connect, read and write.
     */
    public static OkHttpClient getSSLUnCheckClient() {
        // Certificates and host names are verified with the platform defaults
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                // 此处设置写超时的时间
                .writeTimeout(60, TimeUnit.SECONDS);

        return builder.build();
    }

    /**
     * Each path is relative, so it is appended to the base URL from getUrl; getCall chooses which
     * of the three is used.
     */
    public interface SubscribeAbTestRequestInterface {
        @GET("abtestcenter/cfg")
        @Headers("Content-Type: application/json;charset=UTF-8")
        Call<ResponseBody> getSubscribeAbNew(@QueryMap Map<String,String> tag);

        @GET("abtestcenter/config")
        @Headers("Content-Type: application/json;charset=UTF-8")
        Call<ResponseBody> getSubscribeAbOld(@QueryMap Map<String,String> tag);

        @GET("cfg")
        @Headers("Content-Type: application/json;charset=UTF-8")
        Call<ResponseBody> getSubscribeAbCustom(@QueryMap Map<String,String> tag);
    }
}
