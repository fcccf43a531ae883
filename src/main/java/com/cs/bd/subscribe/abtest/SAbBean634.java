/*
 * Parses an AB config response of the form datas.infos.{abtest_id, cfgs} into one AbBean634Cfg per
 * subscribe scene, plus the set of distinct ad module IDs. The result is kept as a process-wide
 * singleton. updateSAbBean634 installs a downloaded response and writes its raw JSON to a cache
 * file on every successful call. When updateFile is false it also records the request time and
 * channel in shared preferences. getInstance rebuilds the singleton from that file on first use,
 * and a non-empty new config first makes FullScreenAdController clean up.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.ad.FullScreenAdController;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 634 AB配置的缓存Javabean, 缓存所有的subscribeScene配置
 */
public class SAbBean634 {
    public static final String DATA_PRAMS = "SAbBean634_data_prams";
    public static final String LAST_REQUEST_TIME = "SAbBean634_last_request_time";
    final static String CACHE_FILE = "Subscribe" + File.separator + "AbTest634.data";
    static String sCacheFileDir = null;
    List<AbBean634Cfg> cfgs = new ArrayList<AbBean634Cfg>();
    private static SAbBean634 mInstance;
    /**
     * Holds each ad module ID once, including 0 for configs without a usable ad_module_id.
     */
    private Set<Integer> adModuleIdSet = new HashSet<>();
    /**
     * Default 0; stays 0 when datas.infos is missing or lacks abtest_id.
     */
    int abTestId;


    /**
     * A JSONException from a missing datas, infos or cfgs is caught here. abTestId, cfgs and
     * adModuleIdSet keep whatever was set before the failure.
     */
    private SAbBean634(JSONObject json) {
        try {
            abTestId = json.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id");
            JSONArray jsonArray = json.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs");

            // 打印支持的订阅场景
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < jsonArray.length(); i++) {
                AbBean634Cfg bean = new AbBean634Cfg((jsonArray.getJSONObject(i)));
                cfgs.add(bean);
                if (!adModuleIdSet.contains(bean.getAdModuleId())) {
                    adModuleIdSet.add(bean.getAdModuleId());
                }
                stringBuilder.append(", " + bean.subscribeScene);
            }

            Logger.i("SAbBean 634 support Sence -> " + stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a readable cache, each call returns a fresh empty config and leaves mInstance null,
     * so the next call reads the file again. Once a file is parsed, that instance is returned on
     * every later call.
     */
    public static SAbBean634 getInstance(Context context) {
        if (mInstance != null) return mInstance;
        else {
            SAbBean634 bean = readFromFile(context);
            if (bean == null) {
                Logger.e("can't find the SAbBean634 Cache file, try to use AbTestRequest.startRequest() first.");
                // 未找到缓存时返回空配置, 不保存为单例
                return new SAbBean634(new JSONObject());
            }
            mInstance = bean;
            return mInstance;
        }
    }

    public List<AbBean634Cfg> getCfgs() {
        return cfgs;
    }

    /**
     * Returns the field itself, so changes made by callers affect the shared singleton.
     */
    public Set<Integer> getAdModuleIdSet() {
        return adModuleIdSet;
    }

    public int getAbTestId() {
        return abTestId;
    }

    public static void updateSAbBean634(Context context, JSONObject json, boolean updateFile) {
        try {
            JSONObject jsonObject = json.getJSONObject("datas").getJSONObject("infos");
            JSONArray jsonArray = jsonObject.getJSONArray("cfgs");
            // An empty cfgs array is reported with "2" and id "0". Otherwise the call passes "1"
            // with the abtest_id, which defaults to 0 if absent.
            if (jsonArray.toString().equals("[]")) {
                Statistics.upGetAbCfg(context, "2", "0");
            } else {
                Statistics.upGetAbCfg(context, "1",
                        String.valueOf(json.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id")));
                // Runs before the new config replaces the singleton, and only when the response
                // contains configs.
                FullScreenAdController.getInstance(context).cleanUp();
            }

            mInstance = new SAbBean634(json);
            // Written whatever updateFile says, so a later getInstance that finds mInstance null
            // reads this config back.
            saveToFile(context, json);
            if (!updateFile) {
                LocalConfig loacalConfig = SubscribeManager.getInstance(context).getLocalConfig();
                SharedPreferences sharedPreferences = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
                // LAST_REQUEST_TIME receives the current millisecond time and DATA_PRAMS
                // "buyChannel&userFrom". Each is written through its own committed edit.
                sharedPreferences.edit().putLong(LAST_REQUEST_TIME, System.currentTimeMillis()).commit();
                sharedPreferences.edit().putString(DATA_PRAMS, loacalConfig.getUtmSource().getBuyChannel() + "&" + loacalConfig.getUtmSource().getUserFrom()).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void saveToFile(Context context, JSONObject json) {
        Logger.i("SAbBean634.saveToFile() -> " + json.toString());
        FileUtil.saveByteToSDFile(json.toString().getBytes(), getCacheFile(context));
    }

    /**
     * The path is built from the first context's files directory and reused afterwards, and every
     * call logs it at error level.
     */
    static String getCacheFile(Context context) {
        if (sCacheFileDir == null) {
            sCacheFileDir = context.getFilesDir() + File.separator + CACHE_FILE;
        }
        Logger.e("SAbBean634.保存数据的文件路径 -> " + sCacheFileDir);
        return sCacheFileDir;
    }

    /**
     * Returns null for null or empty file content or invalid JSON, so getInstance falls back to an
     * empty config.
     */
    private static SAbBean634 readFromFile(Context context) {
        String str = FileUtil.readFileToString(getCacheFile(context));
        Logger.i("SAbBean634.readFromFile() -> " + str);
        if (str == null || str.isEmpty()) {
            return null;
        }

        try {
            return new SAbBean634(new JSONObject(str));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One subscribe-scene config. Every field uses optInt or optString, so missing keys never
     * throw: numbers default to 0, interface1 and interface2 to "", subscribe_scene to "0" and
     * interface_priority to PRIORITY_SUBSCRIBE.
     */
    public static class AbBean634Cfg {
        public static final String PRIORITY_SUBSCRIBE = "1";
        private int cfgTbId;
        private int cfgId;
        private String subscribeScene;
        private String interface1;
        private String interface2;
        private int adModuleId;
        private int subscribeTimesOnline;
        private int adTimesOnline;
        private int ejectSplitTime;

        public String getInterfacePriority() {
            return interfacePriority;
        }

        private String interfacePriority;

        private AbBean634Cfg(JSONObject json) {
            cfgTbId = json.optInt("cfg_tb_id");
            cfgId = json.optInt("cfg_id");
            interface1 = json.optString("interface1","");
            interface2 = json.optString("interface2","");
            subscribeScene = json.optString("subscribe_scene", "0");
            // An empty or non-numeric ad_module_id falls back to 0.
            adModuleId = json.optInt("ad_module_id", 0);
            subscribeTimesOnline = json.optInt("subscribe_times_online");
            adTimesOnline = json.optInt("ad_times_online");
            ejectSplitTime = json.optInt("eject_split_time");
            interfacePriority = json.optString("interface_priority", PRIORITY_SUBSCRIBE);
        }

        public int getCfgTbId() {
            return cfgTbId;
        }

        public int getCfgId() {
            return cfgId;
        }

        public String getInterface1() {
            return interface1;
        }

        public String getInterface2() {
            return interface2;
        }

        public String getSubscribeScene() {
            return subscribeScene;
        }

        public int getAdModuleId() {
            return adModuleId;
        }

        public int getSubscribeTimesOnline() {
            return subscribeTimesOnline;
        }

        public int getAdTimesOnline() {
            return adTimesOnline;
        }

        public int getEjectSplitTime() {
            return ejectSplitTime;
        }

        /**
         * Includes every parsed field on one line.
         */
        @Override
        public String toString() {
            return "AbBean634Cfg{" +
                    "cfgTbId=" + cfgTbId +
                    ", cfgId=" + cfgId +
                    ", interface1='" + interface1 + '\'' +
                    ", interface2='" + interface2 + '\'' +
                    ", subscribeScene='" + subscribeScene + '\'' +
                    ", adModuleId=" + adModuleId +
                    ", subscribeTimesOnline=" + subscribeTimesOnline +
                    ", adTimesOnline=" + adTimesOnline +
                    ", ejectSplitTime=" + ejectSplitTime +
                    ", interfacePriority='" + interfacePriority + '\'' +
                    '}';
        }
    }

}
