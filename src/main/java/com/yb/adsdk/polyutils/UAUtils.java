/*
 * Reads the app's own version name and a user-agent string, each falling back to "" instead of
 * throwing.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

public class UAUtils {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The WebView user agent, or the http.agent property when WebView is not available. */
    public static String getUserAgent(Context context) {
        try {
            // Any exception from WebView, not only a missing WebView, switches to the http.agent
            // system property. A missing property gives "".
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String ua = System.getProperty("http.agent");
            return ua == null ? "" : ua;
        }
    }
}
