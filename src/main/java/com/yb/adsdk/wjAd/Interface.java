/*
 * Exposes a static init entry point that takes its arguments and does nothing with them.
 */
package com.yb.adsdk.wjAd;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class Interface {

    public static void init(Context main, boolean isDebugMode, String appId, String appSecret, String wjApk) {
    }

}
