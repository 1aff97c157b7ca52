/* Stand-in for the Meishu SDK's InterstitialAd: a full-screen ad (StandInAds.FullScreenAd): exposure, then closed at its end. */
package com.meishu.sdk.core.ad.interstitial;

import android.content.Context;

import com.meishu.sdk.core.loader.StandInAds;

public class InterstitialAd extends StandInAds.FullScreenAd {
    InterstitialAd(Context context, String posId, InterstitialAdListener listener) {
        super(context, posId, listener::onAdExposure, listener::onAdClosed);
    }
}
