/*
 * Starts the TopOn SDK through ATSDK.init, passing on only the context, app id and app key. @Keep
 * keeps the class and method names for the lookup by name.
 */
package com.yb.adsdk.topon;

import android.content.Context;

import androidx.annotation.Keep;

import com.anythink.core.api.ATSDK;

/**
 * The TopOn module that ThirdSDKManager.initSubSDK(NetWork.topon, ...) loads by name.
 */
@Keep
public class Interface {

    public static void init(Context main, boolean isDebugMode, String appId, String appKey, String unused) {
        ATSDK.init(main, appId, appKey);
    }

}
