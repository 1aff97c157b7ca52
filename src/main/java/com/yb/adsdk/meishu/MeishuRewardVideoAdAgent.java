/*
 * Wraps the ad network's rewarded video in the mediation layer's custom reward-video adapter.
 * loadCustomNetworkAd requests SDK init and immediately starts a loader bound to SDKBridge's
 * activity. The listener reports a cache load on onAdLoaded, and onAdReady stores the ad, sets
 * isReady and attaches a click relay. show plays the stored ad, and playback callbacks (start,
 * click, close, failure, reward) go to the impression listener once it exists.
 */
package com.yb.adsdk.meishu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoAdListener;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.meishu.sdk.core.loader.InteractionListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.Map;

public class MeishuRewardVideoAdAgent extends CustomRewardVideoAdapter {
    public String posId;
    /**
     * Set to true by onAdReady and returned by isAdReady.
     */
    public boolean isReady = false;
    public RewardVideoLoader rewardVideoLoader;
    /**
     * Stored in onAdReady; show calls showAd on it, so show needs onAdReady to have run first.
     */
    public RewardVideoAd ad;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {

        // The init callbacks are empty, so the load does not wait for init.
        MeishuInit.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String message) {

            }
        });
        posId = (String) serviceExtras.get("posId");
        rewardVideoLoader = new RewardVideoLoader(SDKBridge.getActivity(), posId, listener);
        rewardVideoLoader.loadAd();
    }

    @Override
    public boolean isAdReady() {
        return isReady;
    }

    @Override
    public void show(Activity activity) {
        // The activity argument is not used.
        ad.showAd();
    }

    @Override
    public void destory() {
        if (rewardVideoLoader != null) {
            rewardVideoLoader.destroy();
        }
    }

    @Override
    public String getNetworkName() {
        return MeishuInit.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return null;
    }

    @Override
    public String getNetworkPlacementId() {
        return null;
    }

    RewardVideoAdListener listener = new RewardVideoAdListener() {
        @Override
        public void onAdLoaded(RewardVideoAd rewardVideoAd) {
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
        }

        @Override
        public void onAdReady(RewardVideoAd rewardVideoAd) {
            isReady = true;
            ad = rewardVideoAd;
            rewardVideoAd.setInteractionListener(new InteractionListener() {
                @Override
                public void onAdClicked() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }
            });
        }

        @Override
        public void onAdExposure() {
            if (mImpressionListener != null) {
                // Exposure is reported as the start of playback.
                mImpressionListener.onRewardedVideoAdPlayStart();

            }
        }

        @Override
        public void onAdError() {
            // Before a show (no impression listener yet) the error is the load's failure.
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayFailed("", "");
            } else if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "");
            }
        }

        @Override
        public void onAdPlatformError(AdPlatformError adPlatformError) {

        }

        @Override
        public void onAdClosed() {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdClosed();
            }
        }

        @Override
        public void onAdRenderFail(String msg, int code) {

        }

        // Cache completion is not forwarded; readiness comes from onAdReady.
        @Override
        public void onVideoCached() {
        }

        @Override
        public void onReward(Map<String, Object> map) {

            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayEnd();
            }
            if (mImpressionListener != null) {
                mImpressionListener.onReward();
            }
        }
    };

    private void log(String tag, String msg) {
        if (LogUtil.isLogEnable()) {
            Log.d(tag, msg);
        }
    }
}
