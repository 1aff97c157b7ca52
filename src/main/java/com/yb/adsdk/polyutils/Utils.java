/*
 * Gives the app's version name by delegating to UAUtils.getAppVersionName.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;

public class Utils {
    public static String getVersionName(Context context) {
        return UAUtils.getAppVersionName(context);
    }
}
