/* Stand-in for the Meishu SDK's InterstitialAdLoader. No network. */
package com.meishu.sdk.core.ad.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.meishu.sdk.core.loader.StandInAds;

public class InterstitialAdLoader {
    private final Context context;
    private final String posId;
    private final InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAdLoader(Context context, String posId, InterstitialAdListener listener) {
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
            InterstitialAd ad = new InterstitialAd(context, posId, listener);
            listener.onAdLoaded(ad);
            listener.onAdReady(ad);
        });
    }

    public void destroy() { destroyed = true; }
}
