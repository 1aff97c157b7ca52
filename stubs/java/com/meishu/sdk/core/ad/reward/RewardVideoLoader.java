/* Stand-in for the Meishu SDK's RewardVideoLoader. No network. */
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.loader.StandInAds;

public class RewardVideoLoader extends StandInAds {
    private final RewardVideoAdListener listener;

    public RewardVideoLoader(Context context, String posId, RewardVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    /** Later on the main looper: onAdLoaded, onVideoCached, onAdReady; or onAdError for an empty pos id. */
    public void loadAd() {
        load(listener::onAdError, () -> {
            RewardVideoAd ad = new RewardVideoAd(context, posId, listener);
            listener.onAdLoaded(ad);
            listener.onVideoCached();
            listener.onAdReady(ad);
        });
    }
}
