/* Stand-in for the Meishu SDK's SplashAdLoader: a placeholder splash with a countdown. No network. */
package com.meishu.sdk.core.ad.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.loader.StandInAds;

public class SplashAdLoader extends StandInAds {
    /** How long a shown splash stays. */
    public static final long SHOW_MS = 5000;
    private final SplashAdListener listener;

    /** fetchTimeout is not needed: the stand-in answers at once. */
    public SplashAdLoader(Context context, String posId, SplashAdListener listener, int fetchTimeout) {
        super(context, posId);
        this.listener = listener;
    }

    /** Later on the main looper: onAdLoaded and onAdReady with the splash, or onAdError for an empty pos id. */
    public void loadAdOnly() {
        load(listener::onAdError, () -> {
            Splash ad = new Splash();
            listener.onAdLoaded(ad);
            listener.onAdReady(ad);
        });
    }

    /** Shows a placeholder (click = ad click): present, exposure, a tick each second, closed after SHOW_MS. */
    private class Splash implements ISplashAd {
        private InteractionListener interaction;
        private boolean shown;

        public void setInteractionListener(InteractionListener l) { interaction = l; }

        public void showAd(ViewGroup container) {
            if (shown) return;
            shown = true;
            View ad = StandInAds.placeholder(context, posId);
            ad.setOnClickListener(v -> { if (interaction != null) interaction.onAdClicked(); });
            if (container != null) container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
            StandInAds.post(() -> {
                listener.onAdPresent(this);
                listener.onAdExposure();
            });
            for (long left = SHOW_MS; left > 0; left -= 1000) {
                long l = left;
                StandInAds.postDelayed(() -> listener.onAdTick(l), SHOW_MS - left);
            }
            StandInAds.postDelayed(() -> {
                if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
                listener.onAdClosed();
            }, SHOW_MS);
        }
    }
}
