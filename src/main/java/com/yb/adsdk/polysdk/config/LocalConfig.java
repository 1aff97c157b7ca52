/*
 * Loads the asset config into a static map and hands it out. A missing or malformed file leaves an
 * empty map rather than null and logs an error.
 */
package com.yb.adsdk.polysdk.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yb.adsdk.polyutils.FileUtils;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The shipped config: an asset JSON object {FIELD_NAME: {"type": .., "value": ..}}, whose keys name
 * static fields of InitManager and RemoteConfig.
 */
public class LocalConfig {
    private static Map<String, ConfigValue> configDic = new HashMap<>();

    public static void init(Context context, String file) {
        String content = FileUtils.loadFileFromAssets(context, file);
        Map<String, ConfigValue> map = null;
        try {
            // A missing asset produces no map, which the null check below reports; a malformed one
            // is caught and logged first.
            map = new Gson().fromJson(content, new TypeToken<Map<String, ConfigValue>>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e("LocalConfig: " + file + " is not valid", e);
        }
        if (map == null) LogUtil.e("LocalConfig: no config in " + file);
        // Each call replaces the whole map, so keys from an earlier init are not kept.
        configDic = map == null ? new HashMap<>() : map;
    }

    /** Never null; empty before init or when the file is missing. */
    public static Map<String, ConfigValue> getConfigDic() {
        // The live map is returned rather than a copy, so a caller that modifies it changes the
        // config for every other reader.
        return configDic;
    }
}
