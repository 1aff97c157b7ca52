/* Stand-in for the Meishu SDK's InterstitialAd: a full-screen ad; its placeholder fills a dialog over the activity (StandInAds.showFullScreen). */
package com.meishu.sdk.core.ad.interstitial;

import android.content.Context;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.loader.StandInAds;

public class InterstitialAd {
    private final Context context;
    private final String posId;
    private final InterstitialAdListener listener;
    private InteractionListener interaction;
    private boolean shown;

    InterstitialAd(Context context, String posId, InterstitialAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setInteractionListener(InteractionListener l) { interaction = l; }

    /** Once, full screen (StandInAds.showFullScreen; a tap is a click): exposure, then closed at its end. */
    public void showAd() {
        if (shown) return;
        shown = true;
        StandInAds.showFullScreen(context, posId, () -> { if (interaction != null) interaction.onAdClicked(); },
                listener::onAdExposure, listener::onAdClosed);
    }
}
