/* Stand-in for the TopOn (AnyThink) SDK's ATRewardVideoAd: only the members this project calls. No network. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandInAd;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATStandInAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) { this.listener = listener; }

    public void load() {
        request(() -> { if (listener != null) listener.onRewardedVideoAdLoaded(); },
                e -> { if (listener != null) listener.onRewardedVideoAdFailed(e); });
    }

    /** Plays the cached ad through: start, end, reward, close. Without one it reports a play failure. */
    public void show(Activity activity) {
        ATAdInfo ready = take();
        ATAdInfo info = ready != null ? ready : ATAdInfo.of(String.valueOf(mPlacementId));
        // A real ad plays its video between start and end; here all four callbacks run back to
        // back in one posted task, so the reward always comes.
        post(() -> {
            if (listener == null) return;
            if (ready == null) {
                listener.onRewardedVideoAdPlayFailed(new AdError("4002", "no ad ready to show"), info);
                return;
            }
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
