/*
 * Callbacks for ad results, registered per ad type through SDKBridge.setAdListener.
 */
package com.yb.adsdk.listener;

public interface ChannelSDKListener {
    void onChannelRequestVideoFailure(String flagId, String errorMsg);

    void onAdClose();

    void onChannelRequestVideoSuccess();

    void onChannelShowSplashFinished();

    void onChannelRewarded(boolean rewarded);
}
