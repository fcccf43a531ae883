/*
 * Rebuilds the cached subscription-page resources from a bundled asset, keeping only the price
 * modules named in the AB610 configuration, and only when the cache is stale. canRequest reads the
 * last request time and the stored channel string from the "subscribeSdkCfg" preferences. It
 * compares them with the clock and with the current buy channel and user-from values. startRequest
 * gathers the module ids, parses the asset through readAsset, narrows it with select and hands the
 * result to SplashResourses.updateSplasjResourses. The finally block in startRequest clears
 * SubscribeManager.isLoadingCfg on every exit path: both early returns, success, and any
 * exception.
 */
package com.cs.bd.subscribe.data.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.abtest.SAbBean610;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.data.SplashResourses;
import com.cs.bd.subscribe.util.Logger;

import flow.frame.util.ResourcesFinder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订阅页的文案、banner、视频（SplashResources）：取 AB610 配置中各价格模块的数据，交给 SplashResourses。
 * 广告数据服务的接口不在本工程中，数据取自资源 splash_resources_name 指定的 assets 文件（与本地配置策略相同的数据）。
 */
public class AdSdkDataRequest {

    /**
     * Cache lifetime in milliseconds: 28,200,000 ms is 7 hours 50 minutes. Once more time than
     * this has passed since the stored request time, canRequest returns true.
     */
    private static final long CACHE_LIVE_TIME = 28200000L;

    private final Context mContext;

    public AdSdkDataRequest(Context context) {
        mContext = context;
    }

    /**
     * 缓存超过有效期或渠道参数变化时需要请求
     */
    public boolean canRequest() {
        LocalConfig localConfig = SubscribeManager.getInstance(mContext).getLocalConfig();
        SharedPreferences prefs = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg", Context.MODE_PRIVATE);
        // With the default of 0, a time that was never stored makes the elapsed value far larger
        // than the lifetime, so the first call on a device always requests.
        long lastRequestTime = prefs.getLong(SplashResourses.LAST_REQUEST_TIME, 0L);
        // The empty default can never equal the rebuilt string, which always contains "&", so a
        // missing stored value also forces a request.
        String params = prefs.getString(SplashResourses.DATA_PRAMS, "");
        // The expected string is buyChannel + "&" + userFrom, e.g. "gp" and "organic" give
        // "gp&organic". If the stored value differs, a request happens even within the lifetime.
        return System.currentTimeMillis() - lastRequestTime > CACHE_LIVE_TIME
                || !params.equals(localConfig.getUtmSource().getBuyChannel() + "&" + localConfig.getUtmSource().getUserFrom());
    }

    /**
     * 无论结果如何都会结束配置加载状态（SubscribeManager.isLoadingCfg）
     */
    public void startRequest() {
        // Every path from here, including the two early returns and any thrown exception, goes
        // through the finally block, so the loading flag is never left set once this method
        // returns.
        try {
            if (!canRequest()) {
                Logger.i("SplashResourses has effective cache, don't request.");
                return;
            }
            // A set, so a module id shared by several configs or price entries is requested once.
            // Ids are kept as strings because select compares them with optString values from the
            // JSON.
            Set<String> moduleIds = new HashSet<>();
            for (SAbBean610.AbBean610Cfg cfg : SAbBean610.getInstance(mContext).getCfgs()) {
                for (SAbBean610.PriceBean priceBean : cfg.getPriceList()) {
                    // A price module of 0 is skipped, so only non-zero modules are looked up.
                    if (priceBean.getPriceModule() != 0) {
                        moduleIds.add(String.valueOf(priceBean.getPriceModule()));
                    }
                }
            }
            // With no modules, the asset is not read and nothing is passed to SplashResourses.
            if (moduleIds.isEmpty()) {
                Logger.i("SplashResourses request: no price module in AbBean610.");
                return;
            }
            Logger.i("SplashResourses request modules -> " + moduleIds);
            // readAsset throws when the named asset is missing or is not a JSON object. The catch
            // below logs the failure, and no data is passed on from this call.
            JSONObject data = select(readAsset(), moduleIds);
            SplashResourses.updateSplasjResourses(mContext, data, false);
        } catch (Exception e) {
            Logger.e("SubscribeSdk", e);
            Logger.e("SplashResourses request fail.");
        } finally {
            SubscribeManager.isLoadingCfg = false;
        }
    }

    /**
     * Reads the asset named by the splash_resources_name string resource into memory in 4 KB
     * chunks, decodes the bytes as UTF-8 and parses them as one JSON object. The stream is closed
     * in the finally block even when reading or parsing throws.
     */
    private JSONObject readAsset() throws Exception {
        String name = new ResourcesFinder(mContext).getString("splash_resources_name");
        InputStream in = mContext.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new JSONObject(new String(out.toByteArray(), "utf8"));
        } finally {
            in.close();
        }
    }

    /**
     * 只保留请求的模块，支持 {"datas":[...]} 与按模块分组的两种格式
     */
    private static JSONObject select(JSONObject json, Set<String> moduleIds) throws Exception {
        // Builds a new object and puts matching items into it. The input's structure is kept
        // (array or keyed object), and entries whose moduleId is not requested are dropped.
        JSONObject result = new JSONObject();
        if (json.has("datas")) {
            JSONArray datas = json.getJSONArray("datas");
            JSONArray selected = new JSONArray();
            for (int i = 0; i < datas.length(); i++) {
                JSONObject item = datas.getJSONObject(i);
                // An item without a moduleId gives "" from optString and so never matches, since
                // every requested id comes from a non-zero number.
                if (moduleIds.contains(item.optString("moduleId"))) {
                    selected.put(item);
                }
            }
            // The datas key is written even when nothing matched, so in this format the result
            // always has a datas array, possibly empty.
            result.put("datas", selected);
        } else {
            // Keyed format: each top-level value that is an object with a requested moduleId is
            // kept under its own key. Values that are not objects are skipped. Example:
            // {"a":{"moduleId":"5"},"b":{"moduleId":"7"}} with ids {"5"} gives
            // {"a":{"moduleId":"5"}}.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject module = json.optJSONObject(key);
                if (module != null && moduleIds.contains(module.optString("moduleId"))) {
                    result.put(key, module);
                }
            }
        }
        return result;
    }
}
