/* Stand-in for the TopOn (AnyThink) SDK's banner event listener of custom adapters (mImpressionEventListener). */
package com.anythink.banner.unitgroup.api;

public interface CustomBannerEventListener {
    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
