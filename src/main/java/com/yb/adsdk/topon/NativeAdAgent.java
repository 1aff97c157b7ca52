/*
 * Loads and displays a TopOn native ad as a view hierarchy, either inside a caller-supplied
 * container or added over an activity's content. A load stores the context, container and layout
 * params, builds the ATNative once and requests an ad sized to the screen width, and the network
 * listener reports load start, finish and error as AdStatus changes. showAd then takes the loaded
 * NativeAd and renders it as express or self-rendered into a layout inflated once. It wires
 * impression, click and close-button events and places the layout through addAdView. A click on
 * the ad and a click on its close button both lead to closeAd, which destroys the ad, detaches the
 * views and reports the close.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class NativeAdAgent extends AdAgent {
    /**
     * Set by each accepted load; the ATNative is built with the value held at the first accepted
     * load only.
     */
    Context mContext;
    /**
     * Caller's container from loadAd(Context, ViewGroup); null for loads through
     * loadAd(LayoutParams), which sends the ad to activity content instead.
     */
    ViewGroup mContainer;
    /**
     * Root of the inflated native_container layout, reused across shows and detached from any
     * parent before each placement.
     */
    View adContainer;
    /**
     * Layout params of the latest accepted load; when null, addAdView falls back to full width,
     * wrap content, centered.
     */
    FrameLayout.LayoutParams mLayoutParams;
    ATNativeAdView mATNativeAdView;
    ATNative atNative;
    /**
     * Ad currently bound to the view; destroyed when a new show replaces it and in closeAd.
     */
    NativeAd mNativeAd;
    /**
     * Static, so it affects every instance: when true, the close view of the prepared ad is made
     * non-clickable on the next show.
     */
    public static boolean clickClose;

    private View mSelfRenderView;

    @Override
    public void init(Activity activity) {

    }

    @Override
    public double getTopEcpm() {
        try {
            // Any failure along the chain, including atNative still being null before the first
            // load, is caught and reported as 0.
            return atNative.checkAdStatus().getATTopAdInfo().getEcpm();
        } catch (Exception e) {
            LogUtil.e(TAG + "::getTopEcpm方法出错");
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        try {
            // Returns false rather than throwing when no load has created atNative yet.
            return atNative.checkAdStatus().isReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void loadAd() {
        // The first call passes null; later calls reuse the layout params of the last accepted
        // load, so the ad keeps its placement.
        if (mLayoutParams != null) {
            loadAd(mLayoutParams);
        } else {
            loadAd(null);
        }
    }

    @Override
    public void showAd() {
        // Showing does nothing until a load has created atNative and it reports a ready ad.
        if (atNative == null) return;
        if (!atNative.checkAdStatus().isReady()) return;

        // The container layout is inflated once, against the Unity activity, and its two child
        // views are kept for every later show.
        if (mATNativeAdView == null) {
            adContainer = LayoutInflater.from(SDKBridge.getUnityPlayerActivity()).inflate(R.layout.native_container, null);
            mATNativeAdView = adContainer.findViewById(R.id.native_ad_view);
            mSelfRenderView = adContainer.findViewById(R.id.native_selfrender_view);
        }

        NativeAd nativeAd = atNative.getNativeAd();
        if (nativeAd != null) {
            // The previous ad is destroyed before the new one takes its place, so only one
            // NativeAd is held at a time.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(entity.getNetworkFirmId());
                    mAdUnitProp.adsourceId = entity.getAdsourceId();
                    mAdUnitProp.adECPM = entity.getEcpm();
                    setAdStatusChange(AdStatus.onShowAd);
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    setAdStatusChange(AdStatus.onClickAd);
                    mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(entity.getNetworkFirmId());
                    mAdUnitProp.adsourceId = entity.getAdsourceId();
                    // A click reports onClickAd first and then closes the ad, so each click also
                    // yields onCloseAd and the channel callback.
                    closeAd();
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                }
            });

            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {//关闭广告时回调
                    LogUtil.d("信息流 正常关闭");
                    closeAd();
                }
            });


            // Clears whatever the previous ad rendered into the shared ATNativeAdView.
            mATNativeAdView.removeAllViews();
            ATNativePrepareInfo atNativePrepareInfo = null;
            try {
                // The prepare info is created before any rendering call, so it is still non-null
                // if rendering throws, and prepare below still runs with it.
                atNativePrepareInfo = new ATNativePrepareExInfo();
                LogUtil.d("信息流 mNativeAd.getAdMaterial" + mNativeAd.getAdMaterial());
                // Express ads render into the view by themselves; otherwise the material is bound
                // into mSelfRenderView, which is also handed the prepare info, and that view
                // becomes the container's content.
                if (mNativeAd.isNativeExpress()) {
                    //模板渲染
                    LogUtil.d("信息流模板渲染");
                    mNativeAd.renderAdContainer(mATNativeAdView, null);
                } else {
                    //自渲染
                    LogUtil.d("信息流自渲染");
                    SelfRenderViewUtil.bindSelfRenderView(SDKBridge.getUnityPlayerActivity(), mNativeAd.getAdMaterial(), mSelfRenderView, atNativePrepareInfo);
                    mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // prepare runs after rendering and outside the try, with the same info object whose
            // close view is adjusted below.
            mNativeAd.prepare(mATNativeAdView, atNativePrepareInfo);
            mATNativeAdView.setVisibility(View.VISIBLE);

            // clickClose disables the close button
            try {
                // If the close view is absent or the call throws, the error is only logged and the
                // ad is still placed.
                if (clickClose) {
                    atNativePrepareInfo.getCloseView().setClickable(false);
                } else {
                    atNativePrepareInfo.getCloseView().setClickable(true);
                }
            } catch (Exception e) {
                LogUtil.e("信息流设置关闭按钮是否有效出错");
            }
            addAdView();
        }
    }

    private void addAdView() {
        LogUtil.d("信息流 addAdView");
        // An Android view can have only one parent, so adContainer is detached from any earlier
        // placement before it is added again.
        if (adContainer != null && adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        // Placement order: the caller's container first, then notNativeShow for non-Native scenes,
        // otherwise the Unity activity's content view, placed by the load's layout params.
        if (mContainer != null) {//传入View展示
            // Inside a caller container the ad is centered at its wrapped size, and mLayoutParams
            // is ignored.
            mContainer.addView(adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else if (mAdUnitProp.adScene != EnumUtil.AdType.Native) {//不是Native广告展示
            notNativeShow();
        } else {//unity上展示
            LogUtil.d("信息流展示在unity上");
            // Example: a load through loadAd() with no earlier params stores null, so the ad is
            // added full width, wrap content, centered.
            SDKBridge.getUnityPlayerActivity().addContentView(adContainer, mLayoutParams != null ? mLayoutParams
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private void notNativeShow() {
        // Non-Native scenes always use full width, wrap content, centered, whatever params the
        // load stored.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (!InitManager.pauseSwitch) {
            SDKBridge.getUnityPlayerActivity().addContentView(adContainer, layoutParams);
        } else {
            // With pauseSwitch set, polls SDKBridge.mAdActivity every 100 ms for up to 1000 ms;
            // cancel() on the first hit keeps onFinish from adding the view a second time, and
            // after the timeout the Unity activity is used.
            new CountDownTimer(1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (SDKBridge.mAdActivity != null) {
                        cancel();
                        SDKBridge.mAdActivity.addContentView(adContainer, layoutParams);
                    }
                }

                @Override
                public void onFinish() {
                    Activity adActivity = SDKBridge.mAdActivity;
                    if (adActivity != null)
                        adActivity.addContentView(adContainer, layoutParams);
                    else
                        SDKBridge.getUnityPlayerActivity().addContentView(adContainer, layoutParams);
                }
            }.start();
        }
    }


    @Override
    public void closeAd() {
        if (mNativeAd != null) mNativeAd.destory();
        // Removes the caller's container itself from its parent, not only the ad view inside it.
        if (mContainer != null && mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        if (adContainer != null && adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        // onCloseAd and the channel's rewarded(true) callback fire on every call, even when
        // nothing was shown.
        setAdStatusChange(AdStatus.onCloseAd);
        if (mChannelSDKListener != null) {
            mChannelSDKListener.onChannelRewarded(true);
        }
    }

    public void loadAd(Context context, ViewGroup adContainer) {
        // Default params are full width and wrap content; they are stored, but addAdView ignores
        // them when a container is given.
        this.loadAd(context, adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void loadAd(FrameLayout.LayoutParams layoutParams) {
        // Targets the Unity activity with no container, so addAdView places the ad on activity
        // content.
        this.loadAd(SDKBridge.getUnityPlayerActivity(), null, layoutParams);
    }

    private void loadAd(Context context, ViewGroup adContainer, FrameLayout.LayoutParams layoutParams) {
        // While a load is running, this call's context, container and layout params are
        // discarded, not stored.
        if (isLoading()) return;

        // Stored before the request so that the next showAd and addAdView use this call's
        // container and params.
        mContext = context;
        mContainer = adContainer;
        mLayoutParams = layoutParams;

        // Built once, so its adKey and network listener are fixed from the first accepted load.
        if (atNative == null) {
            atNative = new ATNative(mContext, mAdUnitProp.adKey, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    ///Ad load finished
                    setAdStatusChange(AdStatus.onLoadAdFinished);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    //Ad load failed
                    setAdStatusChange(AdStatus.onLoadAdError, adError.printStackTrace());
                }

            });
        }

        setAdStatusChange(AdStatus.onLoadAdStart);

        // Example: on a display 1080 pixels wide the request carries key_width 1080 and key_height
        // 0; a fresh map is set before every request.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key_width", SDKBridge.getUnityPlayerActivity().getResources().getDisplayMetrics().widthPixels);
        map.put("key_height", 0);
        atNative.setLocalExtra(map);
        atNative.makeAdRequest();

    }

}
