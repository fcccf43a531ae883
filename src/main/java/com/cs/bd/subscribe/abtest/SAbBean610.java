/*
 * Parses a subscription-dialog config response of the form datas.infos.{abtest_id, cfgs} into
 * AbBean610Cfg entries, each with up to three PriceBean options. The result is held as a
 * process-wide singleton. updateSAbBean610 installs a freshly downloaded response and can also
 * write the raw JSON to a cache file and record the request time and channel in shared
 * preferences. getInstance and refreshInstance rebuild the singleton from that file. With no
 * readable cache both return an empty config with abTestId -1, but only refreshInstance stores it
 * as the singleton.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：订阅弹框网络数据缓存javabean
 */
public class SAbBean610 {

    /**
     * Filled in JSON order by the constructor; if parsing stops partway, entries added before the
     * failure remain.
     */
    List<AbBean610Cfg> cfgs = new ArrayList<AbBean610Cfg>();
    /**
     * Stays -1 when datas.infos is missing, as in the empty fallback config, or when infos has no
     * abtest_id.
     */
    int abTestId = -1;
    /**
     * Shared by getInstance, refreshInstance and updateSAbBean610; null until one of them loads a
     * config.
     */
    private static SAbBean610 mInstance;
    /**
     * Relative to the app's internal files directory, giving <filesDir>/Subscribe/AbTest610.data.
     */
    final static String CACHE_FILE = "Subscribe" + File.separator + "AbTest610.data";
    static String sCacheFileDir = null;


    /**
     * A JSONException, such as a missing datas or infos object, is caught here. Construction then
     * ends without error, keeping the defaults or the cfgs parsed before the failure.
     */
    private SAbBean610(JSONObject json) {
        try {
            abTestId = json.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id", -1);
            JSONArray jsonArray = json.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs");

            // 打印支持的订阅场景
            StringBuilder stringBuilder = new StringBuilder();
            // For scenes 3 and 5 the logged text is ", 3, 5", with a separator before the first
            // scene as well.
            for (int i = 0; i < jsonArray.length(); i++) {
                AbBean610Cfg bean = new AbBean610Cfg((jsonArray.getJSONObject(i)));
                cfgs.add(bean);
                stringBuilder.append(", " + bean.appearScene);
            }

            Logger.i("SAbBean 610 support Sence -> " + stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call that finds a readable cache file parses it and keeps the result; later calls
     * return it without touching the file. Without a cache, each call builds a new empty config
     * and leaves mInstance null, so the next call tries the file again.
     */
    public static SAbBean610 getInstance(Context context) {
        if (mInstance != null) return mInstance;
        else {
            SAbBean610 bean = readFromFile(context);
            if (bean == null) {
                Logger.e("can't find the SAbBean610 Cache file, try to use SubscribeAbTestRequest.startRequest() first.");
                // 未找到缓存时返回空配置, 不保存为单例
                return new SAbBean610(new JSONObject());
            }
            mInstance = bean;
            return mInstance;
        }
    }

    // 重读本地SAbBean610缓存文件
    public static void refreshInstance(Context context) {
        // Always replaces the current singleton with the file contents, including one just
        // installed by updateSAbBean610. A missing or unparsable file leaves an empty config
        // installed.
        mInstance = readFromFile(context);
        if (mInstance == null) {
            Logger.e("can't find the SAbBean610 Cache file, try to use SubscribeAbTestRequest.startRequest() first.");
            mInstance = new SAbBean610(new JSONObject());
        }
    }

    /**
     * Returns the field itself, so a caller that modifies the list changes the shared singleton.
     */
    public List<AbBean610Cfg> getCfgs() {
        return cfgs;
    }

    public int getAbTestId() {
        return abTestId;
    }

    /**
     * Keys in the "subscribeSdkCfg" preferences: the millisecond time of the last stored response,
     * and "buyChannel&userFrom" for the channel in effect then.
     */
    final public static String LAST_REQUEST_TIME = "SAbBean610_last_request_time";
    final public static String DATA_PRAMS = "SAbBean_data_prams";

    /**
     * @param context
     * @param json
     * @param updateFile 是否只用Json更新缓存的AbBean, 不写入文件
     */
    public static void updateSAbBean610(Context context, JSONObject json, boolean updateFile) {
        try {
            JSONObject jsonObject = json.getJSONObject("datas").getJSONObject("infos");
            JSONArray jsonArray = jsonObject.getJSONArray("cfgs");
            // Compares the serialized array with "[]" to detect an empty cfgs list.
            if (jsonArray.toString().equals("[]")) {
                Statistics.upGetCfg(context, "2", "0", -1L);
            } else {
                // Here optInt defaults to 0, and an id of 0 skips the statistics call. The elapsed
                // time is measured from SubscribeAbTestRequest.startRequestTimes.
                int abtest_id = json.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id");
                if (abtest_id != 0) {
                    Statistics.upGetCfg(context, "1",
                            String.valueOf(abtest_id),
                            System.currentTimeMillis() - SubscribeAbTestRequest.startRequestTimes);
                }
            }

            mInstance = new SAbBean610(json);
            // When false, the raw JSON is saved and the time and channel are stamped; when true,
            // only the in-memory singleton changes.
            if (!updateFile) {
                saveToFile(context, json);
                LocalConfig loacalConfig = SubscribeManager.getInstance(context).getLocalConfig();
                SharedPreferences sharedPreferences = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
                sharedPreferences.edit().putLong(LAST_REQUEST_TIME, System.currentTimeMillis()).commit();
                sharedPreferences.edit().putString(DATA_PRAMS, loacalConfig.getUtmSource().getBuyChannel() + "&" + loacalConfig.getUtmSource().getUserFrom()).commit();
            }

            //也需要更新单次订阅的本地数据
            SubscribeManager.getInstance(context).upDataSkuTypeMap();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void saveToFile(Context context, JSONObject json) {
        Logger.i("SAbBean610.saveToFile() -> " + json.toString());
        FileUtil.saveByteToSDFile(json.toString().getBytes(), getCacheFile(context));
    }

    /**
     * Built from the first context's files directory and reused on later calls, whatever context
     * is passed.
     */
    static String getCacheFile(Context context) {
        if (sCacheFileDir == null) {
            sCacheFileDir = context.getFilesDir() + File.separator + CACHE_FILE;
        }
        return sCacheFileDir;
    }

    /**
     * Returns null for null or empty file content or invalid JSON, so callers can pick the empty
     * fallback.
     */
    private static SAbBean610 readFromFile(Context context) {
        String str = FileUtil.readFileToString(getCacheFile(context));
        Logger.i("SAbBean610.readFromFile() -> " + str);
        if (str == null || str.isEmpty()) {
            return null;
        }

        try {
            return new SAbBean610(new JSONObject(str));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One scene config from cfgs. appear_scene, show_style, custom_style, default_button_effect
     * and close_button_position go through Integer.parseInt, so they must hold integer strings. A
     * missing key yields "", and parseInt then throws NumberFormatException, which the
     * constructor's JSONException handler does not catch. default_price, hijack_return_key and
     * user_property become 0 when empty.
     */
    public static class AbBean610Cfg {
        private int cfgTbId;
        private int cfgId;
        private boolean subscribeSwitch;
        private int appearScene;
        private int showStyle;
        private int customStyle;
        private int defaultPrice;
        private int defaultButtonEffect;
        private int closeButtonPosition;
        private boolean ifHijackReturnKey;
        private boolean ifHijackHomeKey;
        private int hijackReturnKey;
        private int userProperty;

        public List<PriceBean> getPriceList() {
            return priceList;
        }

        private List<PriceBean> priceList;

        private AbBean610Cfg(JSONObject json) {
            cfgTbId = json.optInt("cfg_tb_id");
            cfgId = json.optInt("cfg_id");
            // A flag is true only when its value reads as "1"; any other value or a missing key
            // gives false.
            subscribeSwitch = json.optString("subscribe_switch").equals("1");
            appearScene = Integer.parseInt(json.optString("appear_scene"));
            showStyle = Integer.parseInt(json.optString("show_style"));
            customStyle = Integer.parseInt(json.optString("custom_style"));
            defaultPrice = json.optString("default_price").isEmpty() ? 0 : Integer.parseInt(json.optString("default_price"));
            defaultButtonEffect = Integer.parseInt(json.optString("default_button_effect"));
            closeButtonPosition = Integer.parseInt(json.optString("close_button_position"));
            ifHijackReturnKey = json.optString("if_hijack_return_key").equals("1");
            ifHijackHomeKey = json.optString("if_hijack_home_key").equals("1");
            hijackReturnKey = json.optString("hijack_return_key").isEmpty() ? 0 : Integer.parseInt(json.optString("hijack_return_key"));
            userProperty = json.optString("user_property").isEmpty() ? 0 : Integer.parseInt(json.optString("user_property"));

            // Reads price1, price2 and price3 in order, and each slot number becomes the bean's
            // priceId. For example, if price2 has an empty price_module, the list holds two beans
            // with priceId 1 and 3.
            priceList = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                JSONArray jsonArray = json.optJSONArray("price" + i);
                if (jsonArray != null && jsonArray.length() != 0) {
                    // 这里只取数组里的第一个JSONObj
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    if (jsonObject != null) {
                        PriceBean priceBean = new PriceBean(jsonObject);
                        priceBean.setPriceId(i);
                        // priceModule为0的价格不加入列表
                        if (priceBean.getPriceModule() != 0) {
                            priceList.add(priceBean);
                        }
                    }
                }
            }
        }

        public int getCfgTbId() {
            return cfgTbId;
        }

        public int getCfgId() {
            return cfgId;
        }

        public boolean isSubscribeSwitch() {
            return subscribeSwitch;
        }

        public int getAppearScene() {
            return appearScene;
        }

        public int getShowStyle() {
            return showStyle;
        }

        public int getCustomStyle() {
            return customStyle;
        }

        public int getDefaultPrice() {
            return defaultPrice;
        }

        public int getDefaultButtonEffect() {
            return defaultButtonEffect;
        }

        public int getCloseButtonPosition() {
            return closeButtonPosition;
        }

        public boolean isIfHijackReturnKey() {
            return ifHijackReturnKey;
        }

        public boolean isIfHijackHomeKey() {
            return ifHijackHomeKey;
        }

        public int getUserProperty() {
            return userProperty;
        }

        public int getHijackReturnKey() {
            return hijackReturnKey;
        }
    }

    /**
     * One price option. cfg_tb_id and cfg_id default to 0 and text fields to "" when absent.
     * price_module and service_type become 0 when empty but must otherwise be integer strings.
     * priceId is not read from JSON; AbBean610Cfg sets it from the price slot.
     */
    public static class PriceBean {
        PriceBean(JSONObject json) {
            cfgTbId = json.optInt("cfg_tb_id");
            cfgId = json.optInt("cfg_id");
            priceName = json.optString("price_name");
            label = json.optString("label");
            priceModule = json.optString("price_module").isEmpty() ? 0 : Integer.parseInt(json.optString("price_module"));
            subscribeId = json.optString("subscribe_id");
            serviceType = json.optString("service_type").isEmpty() ? 0 : Integer.parseInt(json.optString("service_type"));

        }

        public int getCfgTbId() {
            return cfgTbId;
        }

        public void setCfgTbId(int cfgTbId) {
            this.cfgTbId = cfgTbId;
        }

        public int getCfgId() {
            return cfgId;
        }

        public void setCfgId(int cfgId) {
            this.cfgId = cfgId;
        }

        public String getPriceName() {
            return priceName;
        }

        public void setPriceName(String priceName) {
            this.priceName = priceName;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getSubscribeId() {
            return subscribeId;
        }

        public void setSubscribeId(String subscribeId) {
            this.subscribeId = subscribeId;
        }

        public int getPriceModule() {
            return priceModule;
        }

        public void setPriceModule(int priceModule) {
            this.priceModule = priceModule;
        }

        private int cfgTbId;
        private int priceId;
        private int cfgId;
        private String priceName;
        private String label;
        private String subscribeId;
        private int priceModule;
        private int serviceType;

        public int getPriceId() {
            return priceId;
        }

        public void setPriceId(int priceId) {
            this.priceId = priceId;
        }

        public int getServiceType() {
            return serviceType;
        }


    }

}
