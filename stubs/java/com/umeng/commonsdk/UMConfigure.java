/* Stand-in for the Umeng SDK's UMConfigure: only the members this project calls. No network. Records its init state. */
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static int DEVICE_TYPE_PHONE = 1;
    /** Test-readable init state. */
    public static boolean preInited, inited;
    private static final String OAID = UUID.randomUUID().toString();

    public static void preInit(Context context, String key, String chan) {
        preInited = true;
    }

    /**
     * Only the flag is set; key, channel, device type and push secret are ignored, whereas
     * UMConfigure starts the SDK with them.
     */
    public static void init(Context context, String key, String chan, int deviceType, String secret) {
        inited = true;
    }

    /** Answers with a locally generated id that stays the same for this process, on the main looper. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(OAID));
    }
}
