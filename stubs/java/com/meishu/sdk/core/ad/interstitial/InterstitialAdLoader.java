/* Stand-in for the Meishu SDK's InterstitialAdLoader. No network. */
package com.meishu.sdk.core.ad.interstitial;

import android.content.Context;

import com.meishu.sdk.core.loader.StandInAds;

public class InterstitialAdLoader extends StandInAds {
    private final InterstitialAdListener listener;

    public InterstitialAdLoader(Context context, String posId, InterstitialAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    /** Later on the main looper: onAdLoaded and onAdReady, or onAdError for an empty pos id. */
    public void loadAd() {
        load(listener::onAdError, () -> {
            InterstitialAd ad = new InterstitialAd(context, posId, listener);
            listener.onAdLoaded(ad);
            listener.onAdReady(ad);
        });
    }
}
