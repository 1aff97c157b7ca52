/* Stand-in for the Meishu SDK's RewardVideoAd: a full-screen ad; its placeholder fills a dialog over the activity (StandInAds.showFullScreen). */
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.loader.StandInAds;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final RewardVideoAdListener listener;
    private InteractionListener interaction;
    private boolean shown;

    RewardVideoAd(Context context, String posId, RewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setInteractionListener(InteractionListener l) { interaction = l; }

    /** Once, full screen (StandInAds.showFullScreen; a tap is a click): exposure, then at its end the reward
        (map with "posId") and closed. */
    public void showAd() {
        if (shown) return;
        shown = true;
        StandInAds.showFullScreen(context, posId, () -> { if (interaction != null) interaction.onAdClicked(); },
                listener::onAdExposure, () -> {
                    Map<String, Object> reward = new HashMap<>();
                    reward.put("posId", posId);
                    listener.onReward(reward);
                    listener.onAdClosed();
                });
    }
}
