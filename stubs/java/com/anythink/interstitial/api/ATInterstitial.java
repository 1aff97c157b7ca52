/* Stand-in for the TopOn (AnyThink) SDK's ATInterstitial: only the members this project calls. No network. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandInAd;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATStandInAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATInterstitialListener listener) { this.listener = listener; }

    public void load() {
        request(() -> { if (listener != null) listener.onInterstitialAdLoaded(); },
                e -> { if (listener != null) listener.onInterstitialAdLoadFail(e); });
    }

    /** Plays the cached ad through: show, video start, video end, close. Without one it reports a video error. */
    public void show(Activity activity) {
        ATAdInfo info = take();
        post(() -> {
            if (listener == null) return;
            if (info == null) {
                listener.onInterstitialAdVideoError(new AdError("4002", "no ad ready to show"));
                return;
            }
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
