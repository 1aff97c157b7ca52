/*
 * Reads one entry of the app's manifest meta-data bundle and converts it. It falls back to a
 * default or to "" whenever the context, the bundle or the key is missing.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the application's manifest <meta-data>. */
public class MetaValueUtils {
    private static Object get(Context context, String key) {
        if (context == null) return null;
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.get returns whatever type the manifest produced, and the typed getters below
            // convert it.
            return data == null ? null : data.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A number value (stored as Float, Integer or String), or def when absent or not a number. */
    public static float getMetaValue(Context context, String key, float def) {
        Object v = get(context, key);
        // Android stores numeric meta-data as Integer or Float, so a manifest value of 3 arrives
        // as an Integer and becomes 3.0f.
        if (v instanceof Number) return ((Number) v).floatValue();
        if (v instanceof String) {
            try {
                return Float.parseFloat((String) v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /** The value as text, or "" when absent. */
    public static String getMetaValue(Context context, String key) {
        Object v = get(context, key);
        // Non-text values become their text form; an Integer 5, for example, gives "5".
        return v == null ? "" : String.valueOf(v);
    }
}
