/*
 * Decides whether to show a splash ad when the app returns after a screen lock. onStop records
 * whether the stop came from a lock while the bridge wanted a splash. Half a second after onStart,
 * executStor opens the splash if unlock splash is enabled, no skip was flagged through IsPay or
 * setShowSplash, and more than 10 s have passed since the last run.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.annotation.Keep;

import com.yb.adsdk.polybridge.SDKBridge;

@Keep
public class UnclockSplashManager {

    public static long lastShowTime = 0;
    private static boolean isNeedShowSplash = false;
    private static boolean isShowSplash = false;
    /**
     * 10 × 1000 = 10000 ms between runs.
     */
    private static int COOL_DOWN_TIME = 10 * 1000; //冷却时间

    public static void IsPay(){
        isShowSplash = true;
    }

    public static void onStart(Activity activity) {
        // With both values at 500, onFinish fires once after about 500 ms.
        new CountDownTimer(500, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                executStor(activity);
            }
        }.start();
    }

    public static void onStop(boolean screenLock) {
        isNeedShowSplash = screenLock && SDKBridge.isNeedShowSplash();
    }

    public static void setShowSplash(boolean isShowSplash) {
        UnclockSplashManager.isShowSplash = isShowSplash;
    }

    public static void executStor(Activity activity) {

        SDKBridge.checkAppInstalledOnStart();

        if (InitManager.HAS_UNLOCK_SPLASH_AD && !isShowSplash && isNeedShowSplash && SDKBridge.isNeedShowSplash() && (System.currentTimeMillis() - lastShowTime > COOL_DOWN_TIME)) {
            SDKBridge.openSplashActivity(activity);
        }
        // Stamped on every run, even when no splash opens, so the cool-down counts from the most
        // recent foreground return.
        lastShowTime = System.currentTimeMillis();
        isShowSplash = false;
    }

}
