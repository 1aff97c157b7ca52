/* Stand-in for Tencent YSDK's YSDKApi (sign-in and anti-addiction): only the members this project calls. No network.
 * It never restricts by itself; a test may set a level with setStandInRestriction. */
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.UUID;

public class YSDKApi {
    public interface UserListener {
        void onLoginNotify(boolean success, String openId);
    }

    public interface AntiAddictListener {
        void onAntiAddictNotify(int level, String message);
    }

    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static final String GUEST_ID = UUID.randomUUID().toString().replace("-", "");
    private static int restrictionLevel;
    private static String restrictionMessage = "";

    public static void init(boolean debug) {
    }

    public static void setUserListener(UserListener l) {
        userListener = l;
    }

    public static void setAntiAddictListener(AntiAddictListener l) {
        antiAddictListener = l;
    }

    /** A guest login succeeds with a generated guest id, then reports the anti-addiction level, on the main looper. */
    public static void login(ePlatform platform) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userListener != null) userListener.onLoginNotify(true, GUEST_ID);
            if (antiAddictListener != null) antiAddictListener.onAntiAddictNotify(restrictionLevel, restrictionMessage);
        });
    }

    /** For tests: the level and message the next logins report (0 and "" by default). */
    public static void setStandInRestriction(int level, String message) {
        restrictionLevel = level;
        restrictionMessage = message;
    }
}
