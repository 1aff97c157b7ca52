/* Stand-in for the Meishu SDK's InterstitialAd: a full-screen ad with no view of its own. */
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.loader.StandInAds;

public class InterstitialAd {
    private final InterstitialAdListener listener;
    private InteractionListener interaction;
    private boolean shown;

    InterstitialAd(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setInteractionListener(InteractionListener l) { interaction = l; }

    /** Once, later on the main looper: exposure, then closed. */
    public void showAd() {
        if (shown) return;
        shown = true;
        StandInAds.post(() -> {
            listener.onAdExposure();
            listener.onAdClosed();
        });
    }
}
