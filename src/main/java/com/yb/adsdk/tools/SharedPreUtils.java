/*
 * A lazily created singleton reads and writes strings in one preference file. Every call fetches
 * the preferences again through SDKBridge.getContext(), so that context must be available before
 * the first read or write.
 */
package com.yb.adsdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.yb.adsdk.polybridge.SDKBridge;

/**
 * Small string store in the private SharedPreferences file "yb_shared_pre", reached through the
 * SDK's application context.
 */
public class SharedPreUtils {
    private static final String FILE = "yb_shared_pre";
    private static SharedPreUtils sInstance;

    private SharedPreUtils() {
    }

    /**
     * Synchronized so that two threads calling it for the first time cannot create two instances.
     */
    public static synchronized SharedPreUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreUtils();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return SDKBridge.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** "" when the key was never stored. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a later
        // getString already sees the value.
        prefs().edit().putString(key, value).apply();
    }
}
