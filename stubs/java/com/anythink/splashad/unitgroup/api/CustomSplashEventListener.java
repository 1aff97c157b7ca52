/* Stand-in for the TopOn (AnyThink) SDK's splash event listener of custom adapters (mImpressionListener). */
package com.anythink.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
