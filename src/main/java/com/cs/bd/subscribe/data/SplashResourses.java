/*
 * Turns splash-module JSON into SplashBeans keyed by moduleId and collects the distinct video
 * URLs. Every construction, including loads from the cache file, hands that URL list to
 * DownloadManager. One instance is cached in a static field. getInstance fills it lazily from the
 * cache file, refreshInstance reloads it, and updateSplasjResourses replaces it from new JSON. For
 * online data, it also saves the JSON to the file and records the request time and the current utm
 * values in the "subscribeSdkCfg" preferences.
 */
package com.cs.bd.subscribe.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.download.DownloadManager;
import com.cs.bd.subscribe.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashResourses {

    /**
     * Relative to the app's files directory. The full path is built in getCacheFile.
     */
    static final String CACHE_FILE = "Subscribe" + File.separator + "SplashResourses.data";   //本地缓存文件
    /**
     * Despite its name this holds the full cache file path, built from the first Context passed to
     * getCacheFile.
     */
    static String sCacheFileDir = null;
    private static SplashResourses mInstance;
    /**
     * This key and the next live in the same "subscribeSdkCfg" preferences that LocalConfig uses,
     * so they must not clash with its keys.
     */
    public static final String LAST_REQUEST_TIME = "SplashResourses_last_request_time";
    public static final String DATA_PRAMS = "SplashResourses_data_prams";

    /**
     * Keyed by the moduleId text. A later bean with the same moduleId replaces the earlier one.
     */
    HashMap<String, SplashBean> splashBeans = new HashMap<>();
    /**
     * Distinct video URLs in first-seen order, passed to DownloadManager at the end of the
     * constructor.
     */
    List<String> videoLists = new ArrayList<>();

    private SplashResourses(Context context, JSONObject json) {

        // In the flat shape each element of "datas" is a bean. The try wraps the whole loop, so an
        // element without moduleId throws and stops the rest, keeping the beans already added.
        if (json.has("datas")) {
            try {
                JSONArray array = json.getJSONArray("datas");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    SplashBean splashBean = new SplashBean(jsonObject);
                    splashBeans.put(jsonObject.getString("moduleId"), splashBean);
                    // URLs that are empty or the text "null" are not queued, nor are repeats.
                    if (!splashBean.getVideoUrl().equals("null") && !splashBean.getVideoUrl().isEmpty() && !videoLists.contains(splashBean.getVideoUrl())) {
                        videoLists.add(splashBean.getVideoUrl());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //兼容按模块分组的json数据
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject jsonObjectAll = null;
                try {
                    jsonObjectAll = json.getJSONObject(key);
                    if (jsonObjectAll.has("moduleId")) {
                        JSONObject jsonObject = json.getJSONObject(key);
                        if (jsonObject.has("contents")) {
                            SplashBean splashBean = new SplashBean(jsonObject.getJSONArray("contents").getJSONObject(0));
                            splashBean.setModuleId(Integer.parseInt(jsonObject.getString("moduleId")));
                            splashBeans.put(jsonObject.getString("moduleId"), splashBean);
                            if (!splashBean.getVideoUrl().equals("null") && !splashBean.getVideoUrl().isEmpty() && !videoLists.contains(splashBean.getVideoUrl())) {
                                videoLists.add(splashBean.getVideoUrl());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //添加下载任务
        DownloadManager.getInstance(context).addDownloadTask(videoLists);
    }

    /**
     * A null result is not cached, so the next call tries the file again.
     */
    public static SplashResourses getInstance(Context mContext) {
        if (mInstance != null)
            return mInstance;
        SplashResourses config = readFromFile(mContext);
        if (config != null) {
            mInstance = config;
            return mInstance;
        }
        Logger.e("can't find the SplashResourses Cache file, try to use AdSdkDataRequest.startRequest() first.");
        return null;
    }

    /**
     * Always re-reads the file. If the file is missing or unreadable, the cached instance is
     * cleared rather than kept.
     */
    public static void refreshInstance(Context context) {
        SplashResourses config = readFromFile(context);
        if (config != null) {
            mInstance = config;
            return;
        }
        Logger.e("can't find the SplashResourses Cache file, try to use AdSdkDataRequest.startRequest() first.");
        mInstance = null;
    }

    public HashMap<String, SplashBean> getSplashBeans() {
        return splashBeans;
    }

    /**
     * An empty object "{}" is ignored and leaves the current instance in place. Local data only
     * replaces the in-memory instance. Online data is also saved and stamped, with the params
     * stored as channel&userFrom, for example "abc&2", or "null&null" when neither has been set.
     */
    public static void updateSplasjResourses(Context context, JSONObject obj, boolean isLocal) {
        if (obj.toString().equals("{}")) {
            return;
        }
        mInstance = new SplashResourses(context, obj);
        if (!isLocal) {
            saveToFile(context, obj);
            LocalConfig localConfig = SubscribeManager.getInstance(context).getLocalConfig();
            SharedPreferences preferences = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
            preferences.edit().putLong(LAST_REQUEST_TIME, System.currentTimeMillis()).commit();
            preferences.edit().putString(DATA_PRAMS, localConfig.getUtmSource().getBuyChannel()+"&"+localConfig.getUtmSource().getUserFrom()).commit();
        }
    }

    /**
     * 将传入的json数据持久化存储到缓存文件中
     */
    private static void saveToFile(Context context, final JSONObject json) {
        String str = json.toString();
        Logger.i("SplashResourses.saveToFile() -> " + json.toString());
        byte[] data = str.getBytes();
        FileUtil.saveByteToSDFile(data, getCacheFile(context));
    }

    /**
     * Only the first Context is used to build the path. Later calls return the cached string.
     */
    static String getCacheFile(Context context) {
        if (sCacheFileDir == null) {
            sCacheFileDir = context.getFilesDir() + File.separator + CACHE_FILE;
        }
        return sCacheFileDir;
    }

    /**
     * Returns null for a missing or empty file or for text that is not a JSON object. Otherwise it
     * builds a new instance, which also queues its video downloads.
     */
    private static SplashResourses readFromFile(Context context) {
        String jsonStr = FileUtil.readFileToString(getCacheFile(context));
        Logger.i("SplashResourses.readFromFile() -> " + jsonStr);
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            return new SplashResourses(context, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    public  static class SplashBean {
        private int moduleId;
        private String name;
        private String description;
        private String banner;
        private String title;
        private String more_name;
        private String icon_name;
        private String icon_desc;
        private String button_name;
        private String videoUrl;
        private String customParams;


        /**
         * optString gives "" for missing keys, so these fields are never null. moduleId falls back
         * to 0. The video URL is read from "cparams" and the custom params from
         * "button_intent_param".
         */
        public SplashBean(JSONObject jsonObject) {
            this.name = jsonObject.optString("name");
            this.title = jsonObject.optString("title");
            this.description = jsonObject.optString("description");
            this.banner = jsonObject.optString("banner");
            this.more_name = jsonObject.optString("more_name");
            this.icon_name = jsonObject.optString("icon_name");
            this.icon_desc = jsonObject.optString("icon_desc");
            this.button_name = jsonObject.optString("button_name");
            this.moduleId = jsonObject.optInt("moduleId",0);
            this.videoUrl = jsonObject.optString("cparams").replaceAll("\\/", "/");
            this.customParams = jsonObject.optString("button_intent_param").replaceAll("\\/", "/");
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getBanner() {
            return banner;
        }

        public String getMore_name() {
            return more_name;
        }

        public String getIcon_name() {
            return icon_name;
        }

        public String getIcon_desc() {
            return icon_desc;
        }

        public String getButton_name() {
            return button_name;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getCustomParams() {
            return customParams;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        @Override
        public String toString() {
            // Uses the same key names the constructor reads, with videoUrl under "cparams" and
            // customParams under "button_intent_param", so the text can be parsed back into an
            // equivalent bean.
            return "{\n" +
                    "    \"moduleId\":" + moduleId + ",\n" +
                    "    \"icon_name\":\"" + icon_name + "\",\n" +
                    "    \"icon_desc\":\"" + icon_desc + "\",\n" +
                    "    \"banner\":\"" + banner + "\",\n" +
                    "    \"title\":\"" + title + "\",\n" +
                    "    \"name\":\"" + name + "\",\n" +
                    "    \"description\":\"" + description + "\",\n" +
                    "    \"more_name\":\"" + more_name + "\",\n" +
                    "    \"button_name\":\"" + button_name + "\",\n" +
                    "    \"button_intent_param\":\"" + customParams + "\",\n" +
                    "    \"cparams\":\"" + videoUrl + "\"\n" +
                    "}";
        }

        /**
         * Parses toString's text. If that parse fails, it returns the empty object created first.
         */
        public JSONObject toJSONObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
