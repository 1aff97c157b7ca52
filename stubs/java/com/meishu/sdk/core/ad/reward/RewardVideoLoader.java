/* Stand-in for the Meishu SDK's RewardVideoLoader. No network. */
package com.meishu.sdk.core.ad.reward;

import android.content.Context;
import android.text.TextUtils;

import com.meishu.sdk.core.loader.StandInAds;

public class RewardVideoLoader {
    private final Context context;
    private final String posId;
    private final RewardVideoAdListener listener;
    private boolean destroyed;

    public RewardVideoLoader(Context context, String posId, RewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Later on the main looper: onAdLoaded, onVideoCached, onAdReady; or onAdError for an empty pos id. */
    public void loadAd() {
        StandInAds.post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(posId)) {
                listener.onAdError();
                return;
            }
            RewardVideoAd ad = new RewardVideoAd(context, posId, listener);
            listener.onAdLoaded(ad);
            listener.onVideoCached();
            listener.onAdReady(ad);
        });
    }

    public void destroy() { destroyed = true; }
}
