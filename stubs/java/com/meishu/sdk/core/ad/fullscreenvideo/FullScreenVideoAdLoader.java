/* Stand-in for the Meishu SDK's FullScreenVideoAdLoader: a full-screen ad whose placeholder fills a dialog over the activity (StandInAds.showFullScreen). No network. */
package com.meishu.sdk.core.ad.fullscreenvideo;

import android.content.Context;
import android.text.TextUtils;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.loader.StandInAds;

public class FullScreenVideoAdLoader {
    private final Context context;
    private final String posId;
    private final FullScreenVideoAdListener listener;
    private boolean destroyed;

    public FullScreenVideoAdLoader(Context context, String posId, FullScreenVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Later on the main looper: onAdLoaded and onAdReady, or onAdError for an empty pos id. */
    public void loadAd() {
        StandInAds.post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(posId)) {
                listener.onAdError();
                return;
            }
            Video ad = new Video();
            listener.onAdLoaded(ad);
            listener.onAdReady(ad);
        });
    }

    public void destroy() { destroyed = true; }

    /** Shown once, full screen (StandInAds.showFullScreen; a tap is a click): exposure, then closed at its end. */
    private class Video implements IFullScreenVideoAd {
        private InteractionListener interaction;
        private boolean shown;

        public void setInteractionListener(InteractionListener l) { interaction = l; }

        public void showAd() {
            if (shown) return;
            shown = true;
            StandInAds.showFullScreen(context, posId, () -> { if (interaction != null) interaction.onAdClicked(); },
                    listener::onAdExposure, listener::onAdClosed);
        }
    }
}
