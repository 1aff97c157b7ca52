/*
 * Adapts the ad network's splash ad to the mediation layer's custom splash adapter.
 * loadCustomNetworkAd requests SDK init and loads the ad without showing it. The listener stores
 * the ad on onAdLoaded and sets isReady on onAdReady. show attaches the click relay and displays
 * the ad in SDKBridge's splash container. Close, time-over, skip and render failure are all
 * reported to the impression listener as a dismiss.
 */
package com.yb.adsdk.meishu;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.meishu.sdk.core.loader.InteractionListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.Map;

public class MeishuSplashAdAgent extends CustomSplashAdapter {
    public String posId;
    public boolean isReady = false;
    public SplashAdLoader splashAdLoader;
    /**
     * Stored on onAdLoaded, before the ready flag is set, and used by show.
     */
    public ISplashAd splashAd;

    @Override
    public void destory() {
        if (splashAdLoader != null) {
            splashAdLoader.destroy();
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

    @Override
    public boolean isAdReady() {
        return isReady;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {

        // The init callbacks are empty, so the load starts right after the init request.
        MeishuInit.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String message) {

            }
        });
        posId = (String) serviceExtras.get("posId");
        splashAdLoader = new SplashAdLoader(SDKBridge.getActivity(), posId, listener, 5000);
        // loadAdOnly fetches the ad without displaying it, leaving display to show.
        splashAdLoader.loadAdOnly();
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        LogUtil.d("美树开屏showshow");
        // The click relay is set just before display, so clicks go to whatever impression listener
        // is set at that point.
        splashAd.setInteractionListener(new InteractionListener() {
            @Override
            public void onAdClicked() {
                if (mImpressionListener != null) {
                    LogUtil.d("美树开屏点击");
                    mImpressionListener.onSplashAdClicked();
                }
            }
        });

        // The ad goes into SDKBridge's splash container; the activity and view group passed to
        // show are not used.
        splashAd.showAd(SDKBridge.getSplashContainer());
    }

    SplashAdListener listener = new SplashAdListener() {
        @Override
        public void onAdLoaded(ISplashAd splashAd) {
            // The ad is kept here rather than in onAdReady, so splashAd can be set while isReady
            // is still false.
            MeishuSplashAdAgent.this.splashAd = splashAd;
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
        }

        @Override
        public void onAdReady(ISplashAd splashAd) {
            isReady = true;
        }

        @Override
        public void onAdError() {
            // Before a show (no impression listener yet) the error is the load's failure.
            if (mImpressionListener == null && mLoadListener != null) {
                mLoadListener.onAdLoadError("", "");
            }
        }

        @Override
        public void onAdPlatformError(AdPlatformError adPlatformError) {

        }

        @Override
        public void onAdExposure() {
            if (mImpressionListener != null) {
                LogUtil.d("美树开屏曝光");
                mImpressionListener.onSplashAdShow();
            }
        }

        // Countdown ticks are not forwarded.
        @Override
        public void onAdTick(long millisUntilFinished) {

        }

        @Override
        public void onAdClosed() {
            if (mImpressionListener != null) {
                LogUtil.d("美树开屏关闭");
                mImpressionListener.onSplashAdDismiss();
            }
        }

        // Time-over, like skip below, ends the splash the same way a close does, through a dismiss
        // callback.
        @Override
        public void onAdTimeOver(ISplashAd splashAd) {
            if (mImpressionListener != null) {
                mImpressionListener.onSplashAdDismiss();
            }
        }

        @Override
        public void onAdSkip(ISplashAd splashAd) {
            if (mImpressionListener != null) {
                mImpressionListener.onSplashAdDismiss();
            }
        }

        // A render failure is reported as a dismiss, not as an error.
        @Override
        public void onAdRenderFail(String msg, int code) {
            if (mImpressionListener != null) {
                LogUtil.d("美树开屏关闭");
                mImpressionListener.onSplashAdDismiss();
            }
        }

        @Override
        public void onAdPresent(ISplashAd splashAd) {

        }
    };
}
