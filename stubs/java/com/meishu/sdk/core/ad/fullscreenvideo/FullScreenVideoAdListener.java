/* Stand-in for the Meishu SDK's FullScreenVideoAdListener. */
package com.meishu.sdk.core.ad.fullscreenvideo;

import com.meishu.sdk.core.loader.AdPlatformError;

public interface FullScreenVideoAdListener {
    void onAdLoaded(IFullScreenVideoAd ad);

    void onAdReady(IFullScreenVideoAd ad);

    void onAdExposure();

    void onAdClosed();

    void onAdError();

    void onAdPlatformError(AdPlatformError error);

    void onAdRenderFail(String msg, int code);
}
