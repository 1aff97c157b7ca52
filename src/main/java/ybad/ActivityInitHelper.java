/*
 * A one-shot, synchronized gate. Calls made before the remote config and the city result arrive,
 * or with a null activity, return without marking it done, so a later call can retry. An unsafe
 * city also returns early and leaves it unmarked.
 */
package ybad;

import android.app.Activity;

import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.customerServiceBtnManager;

/**
 * Per-activity start-up work that needs the remote settings and the city check, gated like
 * PayManager.initPay: it runs once, after both are in, in a safe city and with an activity. Its job
 * is the customer-service button (customerServiceBtnManager) when KF_ICON_ENABLE is set.
 */
public class ActivityInitHelper {
    private static boolean initialized = false;

    public static synchronized void initActivity(Activity activity) {
        if (initialized) {
            return;
        }
        if (!InitManager.isRemoteConfig || !InitManager.haveGetCityMsg || activity == null) {
            return;
        }
        if (!InitManager.SAFE_CITY) {
            return;
        }
        if (InitManager.KF_ICON_ENABLE) {
            customerServiceBtnManager.init(activity);
        }
        // Marked only after a full pass, so the button is set up at most once per process, even
        // when several activities call initActivity.
        initialized = true;
    }
}
