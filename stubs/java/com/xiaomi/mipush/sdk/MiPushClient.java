/* Stand-in for the Xiaomi push SDK's MiPushClient: only the members this project calls. No network. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public class MiPushClient {
    private static String regId;

    /** Stores a generated registration id (kept across repeated calls). */
    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) regId = UUID.randomUUID().toString().replace("-", "");
    }

    /** The registration id, or null before registerPush. */
    public static String getRegId(Context context) {
        return regId;
    }
}
