/*
 * Answers whether any network is connected right now, treating a missing ConnectivityManager or
 * the lack of an active network as offline.
 */
package com.yb.adsdk.polynet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetCheckUtil {
    /** True when the device has a connected network. */
    public static boolean checkNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
