/* Stand-in for the Meishu SDK's RewardVideoAd: a full-screen ad with no view of its own. */
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.loader.StandInAds;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAd {
    private final String posId;
    private final RewardVideoAdListener listener;
    private InteractionListener interaction;
    private boolean shown;

    RewardVideoAd(String posId, RewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setInteractionListener(InteractionListener l) { interaction = l; }

    /** Once, later on the main looper: exposure, reward (map with "posId"), closed. */
    public void showAd() {
        if (shown) return;
        shown = true;
        StandInAds.post(() -> {
            listener.onAdExposure();
            Map<String, Object> reward = new HashMap<>();
            reward.put("posId", posId);
            listener.onReward(reward);
            listener.onAdClosed();
        });
    }
}
