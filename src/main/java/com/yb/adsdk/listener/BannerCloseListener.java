/*
 * A single callback for a native banner closing. SDKBridge supplies one that closes the banner.
 */
package com.yb.adsdk.listener;

public interface BannerCloseListener {
    void onNativeBannerClose();
}
