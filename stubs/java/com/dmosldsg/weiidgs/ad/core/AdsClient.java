/* Stand-in for the WJ pop-up ad SDK's AdsClient: only the members this project calls, plus showPopup. No network. */
package com.dmosldsg.weiidgs.ad.core;

import android.app.Activity;

import com.dmosldsg.weiidgs.ad.core.callbacks.AdInfo;
import com.dmosldsg.weiidgs.ad.core.callbacks.OnAdShowCallback;
import com.dmosldsg.weiidgs.init.InitSdk;

public class AdsClient {
    private static OnAdShowCallback listener;

    public static void setOnAdShowListener(OnAdShowCallback callback) {
        listener = callback;
    }

    /** Trigger for a test or the host: only while pop-ups are enabled, fires onAdShowed then onAdClosed. Returns whether it showed. */
    public static boolean showPopup(Activity activity) {
        if (!InitSdk.popEnabled) return false;
        AdInfo info = new AdInfo("{\"channel\":\"" + InitSdk.channel + "\",\"page\":\"" + activity.getClass().getSimpleName() + "\"}");
        if (listener != null) {
            listener.onAdShowed(info);
            listener.onAdClosed(info);
        }
        return true;
    }
}
