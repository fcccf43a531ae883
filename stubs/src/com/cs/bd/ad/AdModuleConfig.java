package com.cs.bd.ad;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the maker's ad SDK (there is no ad server): the module config, read once
 * from the class path file ad_modules.json (stubs/resources). Each entry maps a module id to its
 * ad source: network (advDataSource), ad style (onlineAdvType), init id (fbTabId) and ad unit ids
 * (fbIds).
 */
public final class AdModuleConfig {
    public static final String FILE = "ad_modules.json";

    private static Map<Integer, JSONObject> sModules;

    private AdModuleConfig() {
    }

    /** A fresh bean for the module, or null when the config names no such module. */
    public static BaseModuleDataItemBean find(int moduleId) {
        JSONObject entry = modules().get(moduleId);
        if (entry == null) {
            return null;
        }
        BaseModuleDataItemBean bean = new BaseModuleDataItemBean();
        bean.setModuleId(moduleId);
        bean.setAdvDataSource(entry.optInt("advDataSource"));
        bean.setOnlineAdvType(entry.optInt("onlineAdvType"));
        bean.setFbTabId(entry.optString("fbTabId", null));
        List<String> ids = new ArrayList<>();
        JSONArray fbIds = entry.optJSONArray("fbIds");
        for (int i = 0; fbIds != null && i < fbIds.length(); i++) {
            ids.add(fbIds.optString(i));
        }
        bean.setFbIds(ids);
        return bean;
    }

    private static synchronized Map<Integer, JSONObject> modules() {
        if (sModules == null) {
            Map<Integer, JSONObject> map = new HashMap<>();
            try (InputStream in = AdModuleConfig.class.getClassLoader().getResourceAsStream(FILE)) {
                if (in == null) {
                    throw new IOException(FILE + " is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("modules");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    map.put(entry.getInt("moduleId"), entry);
                }
            } catch (IOException | JSONException e) {
                AdSdkApi.log("module config unreadable, every load fails: " + e);
            }
            sModules = map;
        }
        return sModules;
    }
}
