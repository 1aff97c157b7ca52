/* Stand-in for the Meishu SDK's RewardVideoAd: a full-screen ad (StandInAds.FullScreenAd): exposure, then at its
   end the reward (map with "posId") and closed. */
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.loader.StandInAds;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAd extends StandInAds.FullScreenAd {
    RewardVideoAd(Context context, String posId, RewardVideoAdListener listener) {
        super(context, posId, listener::onAdExposure, () -> {
            Map<String, Object> reward = new HashMap<>();
            reward.put("posId", posId);
            listener.onReward(reward);
            listener.onAdClosed();
        });
    }
}
