/* Stand-in for the Umeng SDK's DeviceConfig: only the members this project calls. Ids are derived locally. */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceConfig {
    private static final String FALLBACK = UUID.randomUUID().toString();

    /** ANDROID_ID, or an id generated once per process when the device has none. */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return id == null || id.isEmpty() ? FALLBACK : id;
    }

    public static String getDeviceIdForGeneral(Context context) {
        return getDeviceId(context);
    }

    /** A locally administered MAC-style string derived from the device id. */
    public static String getMac(Context context) {
        byte[] b = UUID.nameUUIDFromBytes(getDeviceId(context).getBytes(StandardCharsets.UTF_8)).toString().getBytes(StandardCharsets.UTF_8);
        return String.format("02:%02x:%02x:%02x:%02x:%02x", b[0], b[2], b[4], b[6], b[8]);
    }
}
