/*
 * Thin static forwarders from the app to the wjAd bridge, plus one callback through which wjAd
 * reports its ads to analytics. @Keep preserves these names for the reflection that looks them up.
 */
package com.yb.adsdk.polybridge;

import android.app.Application;

import androidx.annotation.Keep;

import com.yb.adsdk.analysis.AnalysisManager;

/**
 * The app's door to the WJ pop-up SDK (com.yb.adsdk.wjAd.WJADSBridge).
 */
@Keep
public class WJADSBridge {

    public static void attachBaseContext(Application application, boolean unused) {
        com.yb.adsdk.wjAd.WJADSBridge.attachBaseContext(application);
    }

    public static void WJADSetReYunCallback() {
        com.yb.adsdk.wjAd.WJADSBridge.WJADSetReYunCallback();
    }

    public static void onTerminate() {
        com.yb.adsdk.wjAd.WJADSBridge.onTerminate();
    }

    public static void setEnable(boolean enable) {
        com.yb.adsdk.wjAd.WJADSBridge.setEnable(enable);
    }

    /**
     * Reached by reflection from wjAd.WJADSBridge for each WJ ad shown ("onAdShowed") or clicked
     * ("onAdClicked"): reported to analytics as event "wj_" + message with the ad's data as label.
     */
    public static void wjAdCallback(String message, String adInfo) {
        // For message "onAdShowed" the event is named "wj_onAdShowed", and adInfo is passed
        // unchanged.
        AnalysisManager.customEvent("wj_" + message, adInfo);
    }
}
