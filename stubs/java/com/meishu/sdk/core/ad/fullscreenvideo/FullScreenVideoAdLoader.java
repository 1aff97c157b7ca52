/* Stand-in for the Meishu SDK's FullScreenVideoAdLoader: its ads are full-screen ads (StandInAds.FullScreenAd). No network. */
package com.meishu.sdk.core.ad.fullscreenvideo;

import android.content.Context;

import com.meishu.sdk.core.loader.StandInAds;

public class FullScreenVideoAdLoader extends StandInAds {
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAdLoader(Context context, String posId, FullScreenVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    /** Later on the main looper: onAdLoaded and onAdReady, or onAdError for an empty pos id. */
    public void loadAd() {
        load(listener::onAdError, () -> {
            Video ad = new Video();
            listener.onAdLoaded(ad);
            listener.onAdReady(ad);
        });
    }

    /** Exposure, then closed at its end. */
    private class Video extends StandInAds.FullScreenAd implements IFullScreenVideoAd {
        Video() { super(context, posId, listener::onAdExposure, listener::onAdClosed); }
    }
}
