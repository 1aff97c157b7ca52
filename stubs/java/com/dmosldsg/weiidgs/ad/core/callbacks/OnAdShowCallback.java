/* Stand-in for the WJ pop-up ad SDK's OnAdShowCallback: only the members this project calls. */
package com.dmosldsg.weiidgs.ad.core.callbacks;

public interface OnAdShowCallback {
    void onAdClicked(AdInfo adInfo);

    void onAdShowFailed();

    void onAdShowed(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);
}
