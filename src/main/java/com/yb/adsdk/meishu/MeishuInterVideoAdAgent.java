/*
 * Serves one of two interstitial formats from the ad network through the mediation layer's custom
 * interstitial adapter: a full-screen video or an image interstitial, chosen on each load from the
 * server extras. loadCustomNetworkAd picks the format and starts the matching loader with its own
 * listener. Each listener reports a cache load on onAdLoaded, then in onAdReady stores the ad,
 * sets its ready flag and attaches a click relay. isAdReady and show both branch on the format
 * chosen by the most recent load, so they read only that format's flag and ad object. Exposure,
 * close and error callbacks go to the impression listener once it is set.
 */
package com.yb.adsdk.meishu;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.meishu.sdk.core.ad.fullscreenvideo.FullScreenVideoAdListener;
import com.meishu.sdk.core.ad.fullscreenvideo.FullScreenVideoAdLoader;
import com.meishu.sdk.core.ad.fullscreenvideo.IFullScreenVideoAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdListener;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.meishu.sdk.core.loader.InteractionListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.Map;

public class MeishuInterVideoAdAgent extends CustomInterstitialAdapter {
    public InterstitialAd meishuInterstitialAd;
    public IFullScreenVideoAd fullScreenVideoAd;
    public FullScreenVideoAdLoader fullScreenVideoAdLoader;
    /**
     * Set by the video listener's onAdReady, and read by isAdReady only while the full-screen
     * format is active; isImageReady plays the same role for the image format.
     */
    public boolean isVideoReady;
    public boolean isImageReady;
    public InterstitialAdLoader interstitialAdLoader;
    public String posId;
    /**
     * The format of the latest load, shared by isAdReady and show to pick which ad and which flag
     * to use.
     */
    private boolean isFullScreenAd = false;
    private boolean firstLoading = true;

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

    @Override
    public boolean isAdReady() {
        if (isFullScreenAd) {
            return isVideoReady;
        }else {
            return isImageReady;
        }
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {

        // The init callbacks are empty, so loading continues immediately after the init request.
        MeishuInit.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String message) {

            }
        });
        // Only the presence of the key matters: a value of "false" or 0 still selects full-screen,
        // and only an absent key or a null value selects the image interstitial.
        if (serviceExtras.get("fullscreenAd") == null) {
            isFullScreenAd = false;
        }else {
            isFullScreenAd = true;
        }
        posId = (String) serviceExtras.get("posId");
        if (isFullScreenAd) {
            // Each format's loader is created on SDKBridge's activity with its own listener, so
            // the callbacks of the two formats stay separate.
            fullScreenVideoAdLoader = new FullScreenVideoAdLoader(SDKBridge.getActivity(), posId, fullScreenVideoAdListener);
            fullScreenVideoAdLoader.loadAd();
        }else {
            interstitialAdLoader = new InterstitialAdLoader(SDKBridge.getActivity(), posId, interstitialAdListener);
            interstitialAdLoader.loadAd();
        }
    }

    @Override
    public void show(Activity activity) {
        // This relies on the chosen format's onAdReady having stored the ad; the activity argument
        // is not used.
        if (isFullScreenAd) {
            fullScreenVideoAd.showAd();
        } else {
            meishuInterstitialAd.showAd();
        }
    }

    @Override
    public void destory() {
        // Both loaders are checked because a load of either format may have created one.
        if (interstitialAdLoader != null) {
            interstitialAdLoader.destroy();
        }
        if (fullScreenVideoAdLoader != null) {
            fullScreenVideoAdLoader.destroy();
        }
    }
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(InterstitialAd meishuInterstitialAd) {
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
        }

        @Override
        public void onAdReady(InterstitialAd meishuInterstitialAd) {
            isImageReady = true;
            // The parameter shadows the field, so the qualified name is needed to store the ad on
            // the agent for show to use later.
            MeishuInterVideoAdAgent.this.meishuInterstitialAd = meishuInterstitialAd;
            // Clicks are relayed through a listener set on the ad object itself once it is ready,
            // not through the loader.
            meishuInterstitialAd.setInteractionListener(new InteractionListener() {
                @Override
                public void onAdClicked() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                        LogUtil.d("美数Inter点击");
                    }
                }
            });
        }

        @Override
        public void onAdExposure() {
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdShow();
                LogUtil.d("美数Inter曝光");
            }
        }

        @Override
        public void onAdError() {
            // Errors from either format go to the impression listener as a video error; before a
            // show (no impression listener yet) the error is the load's failure.
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdVideoError("", "");
            } else if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "");
            }
        }

        @Override
        public void onAdPlatformError(AdPlatformError adPlatformError) {

        }

        @Override
        public void onAdClosed() {
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdClose();
                LogUtil.d("美数Inter关闭");
            }
        }

        @Override
        public void onAdRenderFail(String msg, int code) {

        }
    };
    /**
     * Mirrors the image listener for the full-screen ad.
     */
    FullScreenVideoAdListener fullScreenVideoAdListener = new FullScreenVideoAdListener() {
        @Override
        public void onAdLoaded(IFullScreenVideoAd videoAd) {
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
        }

        @Override
        public void onAdReady(IFullScreenVideoAd videoAd) {
            // Mirrors the image path: the video ad is kept in fullScreenVideoAd, which show calls
            // while the full-screen format is active.
            isVideoReady = true;
            fullScreenVideoAd = videoAd;
            videoAd.setInteractionListener(new InteractionListener() {
                @Override
                public void onAdClicked() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                        LogUtil.d("美数全屏点击");
                    }
                }
            });
        }

        @Override
        public void onAdExposure() {
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdShow();
                LogUtil.d("美数全屏曝光");
            }
        }

        @Override
        public void onAdError() {
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdVideoError("", "");
            } else if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "");
            }
        }

        @Override
        public void onAdPlatformError(AdPlatformError adPlatformError) {

        }

        @Override
        public void onAdClosed() {
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdClose();
                LogUtil.d("美数全屏关闭");
            }
        }

        @Override
        public void onAdRenderFail(String msg, int code) {
            LogUtil.d("MeishuSdk_全屏渲染失败");

        }

    };
}
