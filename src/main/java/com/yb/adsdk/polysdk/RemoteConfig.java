/*
 * Holds SDK settings as public static fields with defaults. initData overwrites each field whose
 * name matches a key in LocalConfig's map, converting the value by its type tag "int", "String" or
 * "boolean". dumpParam formats the channel and four of the keys for logging. An exception ends the
 * copy loop, leaving any remaining fields as they were, and is sent as an analytics event and
 * logged.
 */
package com.yb.adsdk.polysdk;

import android.util.Log;

import androidx.annotation.Keep;

import com.yb.adsdk.analysis.AnalysisManager;
import com.yb.adsdk.listener.RemoteConfigChangeListener;
import com.yb.adsdk.polysdk.config.ConfigValue;
import com.yb.adsdk.polysdk.config.LocalConfig;

import java.lang.reflect.Field;
import java.util.Map;

@Keep
public class RemoteConfig {

    public static final int FLAG_NON_EMPTY = 1;
    /**
     * 1 shifted left by 4, which is 16.
     */
    public static final int FLAG_NON_ZERO = FLAG_NON_EMPTY << 4;

    public static String SK = "";
    public static String NK = "";
    public static String IVK = "";
    public static String RVK = "";
    public static String BK = "";
    public static String IMK = "";
    public static String NAK = "";
    public static String BSK = "";
    public static String DNK = "";
    public static int DAILY_FREE_INTER = 0;
    public static int NOVICE_FREE_INTER = 0;
    public static int LAUNCH_FREE_INTER = 0;
    /**
     * Integer.MAX_VALUE is the default until config supplies a smaller value.
     */
    public static int INTERIMAGAE_COUNT_DOWN = Integer.MAX_VALUE;
    public static boolean CRAZY_NETWORK_CHECKER =false;
    public static String Xiaomi_AppKey="";
    public static boolean NEED_PERMANENT_PRIVACY = false;
    /**
     * 3 × 60 × 1000 = 180000 ms, that is, three minutes.
     */
    public static int EX_REWARD_COOL_DOWN = 3 * 60 * 1000;
    public static int INTER_AD_GAP = Integer.MAX_VALUE;
    public static boolean DEBUG_MODE = false;
    public static boolean WJ_ENABLE = true;

    public static String dumpParam() {
        return "[um_app_channel:" + InitManager.um_app_channel + "]" +
                "[INTER_VIDEO_KEY:" + IVK + "]" +
                "[REWARD_VIDEO_KEY:" + RVK + "]" +
                "[BANNER_KEY:" + BK + "]" +
                "[SPLASH_KEY:" + SK + "]";
    }

    public static void setListener(RemoteConfigChangeListener listener) {
        RemoteConfig.listener = listener;
    }

    private static RemoteConfigChangeListener listener;

    public static void initData() {
        Map<String, ConfigValue> data = LocalConfig.getConfigDic();
        try {
            // Assign config values to the static fields of the same name
            Field[] fields = RemoteConfig.class.getDeclaredFields();
            for (Field f : fields) {
                if (data.containsKey(f.getName())) {
                    ConfigValue configValue = data.get(f.getName());
                    if (configValue.type.equals("int")) {
                        // For a static field, the object argument to setInt is ignored. A
                        // non-numeric value throws NumberFormatException, which is caught below.
                        f.setInt(RemoteConfig.class, Integer.parseInt(configValue.value));
                    }
                    if (configValue.type.equals("String")) {
                        f.set(RemoteConfig.class, configValue.value);
                    }
                    if (configValue.type.equals("boolean")) {
                        // Only the exact lowercase strings "true" and "false" change the field;
                        // any other value leaves it untouched.
                        if (configValue.value.equals("true")) {
                            f.set(RemoteConfig.class, true);
                        }
                        if (configValue.value.equals("false")) {
                            f.set(RemoteConfig.class, false);
                        }
                    }

                }

            }
        } catch (Exception e) {
            // getMessage can be null, in which case the event carries no text.
            AnalysisManager.customEvent("RemoteConfigError", e.getMessage());
            Log.e("RemoteConfig", "RemoteConfigError:", e);
        }
    }
}
