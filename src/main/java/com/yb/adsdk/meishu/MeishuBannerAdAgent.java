/*
 * Adapts the ad network's banner to the mediation layer's custom banner adapter.
 * loadCustomNetworkAd requests SDK init, sizes the banner once from the Unity activity's display,
 * and then starts a loader whose listener relays its callbacks. The listener reports a cache load
 * on onAdLoaded, but the ad object and its view are stored only in onAdReady, so getBannerView
 * returns null until then. Clicks, exposures and closes are forwarded to the impression listener
 * when one is set. destory drops the view and context and destroys the loader.
 */
package com.yb.adsdk.meishu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.MediationInitCallback;
import com.meishu.sdk.core.ad.banner.BannerAdListener;
import com.meishu.sdk.core.ad.banner.BannerAdLoader;
import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.meishu.sdk.core.loader.InteractionListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.UIUtils;

import java.util.Map;

public class MeishuBannerAdAgent extends CustomBannerAdapter {

    public IBannerAd meishuBannerAd;
    public Context mActivity;
    public View mBannerView;
    public String posId = "";
    /**
     * Passed to the ad in onAdReady to show or hide its close button.
     */
    public boolean showCloseButton = true;
    public BannerAdLoader bannerLoader;
    private Activity unityActivity;
    int width;
    int height;
    /**
     * Set after the first load so that calculateBannerSize runs only once; later loads reuse the
     * first width and height even if the orientation has changed.
     */
    boolean loaded = false;

    @Override
    public void destory() {
        mBannerView = null;
        mActivity = null;
        if (bannerLoader != null) {
            bannerLoader.destroy();
        }
    }

    @Override
    public String getNetworkName() {
        return MeishuInit.getInstance().getNetworkName();
    }

    @Override
    public View getBannerView() {
        // Null until the listener's onAdReady has stored the ad's view, and null again after
        // destory.
        return mBannerView;
    }

    @Override
    public String getNetworkSDKVersion() {
        return null;
    }

    @Override
    public String getNetworkPlacementId() {
        return null;
    }

    /**
     * One listener is shared by every loader this agent creates, and it writes its results back
     * into the agent's fields.
     */
    BannerAdListener listener = new BannerAdListener() {
        @Override
        public void onAdLoaded(IBannerAd meishuBannerAd) {
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
        }

        @Override
        public void onAdReady(IBannerAd meishuBannerAd) {
            // The ad gets the close-button flag and the size computed before the load, and only
            // then is its view taken for getBannerView.
            MeishuBannerAdAgent.this.meishuBannerAd = meishuBannerAd;
            meishuBannerAd.setCloseButtonVisible(showCloseButton);
            LogUtil.d("美数Banner宽"+width+"高"+height);
            meishuBannerAd.setWidthAndHeight(width, height);
            mBannerView = meishuBannerAd.getAdView();
            meishuBannerAd.setInteractionListener(new InteractionListener() {
                @Override
                public void onAdClicked() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClicked();
                    }
                }
            });
        }

        @Override
        public void onAdExposure() {
            if (mImpressionEventListener != null) {
                mImpressionEventListener.onBannerAdShow();
            }
        }

        @Override
        public void onAdError() {
            mLoadListener.onAdLoadError("", "");
        }

        @Override
        public void onAdPlatformError(AdPlatformError adPlatformError) {

        }

        @Override
        public void onAdClosed() {
            if (mImpressionEventListener != null) {
                mImpressionEventListener.onBannerAdClose();
            }
        }

        @Override
        public void onAdRenderFail(String msg, int code) {

        }
    };

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // The init callbacks are empty, so the load below starts right after the init request
        // without waiting for init to finish.
        MeishuInit.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String message) {

            }
        });
        if (!loaded) {
            calculateBannerSize();
        }

        posId = (String) serviceExtras.get("posId");
        // The loader is built on SDKBridge's activity, not on the context passed in, while the
        // size came from the Unity activity.
        bannerLoader = new BannerAdLoader(SDKBridge.getActivity(), posId, listener);
        bannerLoader.loadAd();
        loaded = true;
    }

    // Banner height follows a 32:5 ratio of the width, both scaled by InitManager's factors.
    private void calculateBannerSize() {
        width = getUnityActivity().getResources().getDisplayMetrics().widthPixels;
        // Only landscape narrows the width by T_BANNER_WIDTH; portrait keeps the full screen
        // width.
        if (getUnityActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = Math.round(width*InitManager.T_BANNER_WIDTH);
        }
        // Integer arithmetic truncates before the factor is applied: a 1080 px portrait width
        // gives 1080*5 = 5400, divided by 32 = 168, which is then scaled by T_BANNER_HEIGHT.
        height = Math.round((width * 5 / 32)*InitManager.T_BANNER_HEIGHT);
    }

    private Activity getUnityActivity() {
        // The cached activity is re-fetched from SDKBridge whenever UIUtils.isDestroy reports it
        // destroyed, so a recreated Unity activity is picked up.
        if (UIUtils.isDestroy(unityActivity)) {
            unityActivity = SDKBridge.getUnityPlayerActivity();
        }
        return unityActivity;
    }
}
