/*
 * Wraps one TopOn interstitial ad unit, created in init, and turns each listener callback into an
 * AdStatus change for the shared AdAgent layer. Most callbacks first copy the network, the ad
 * source id and, for show and close, the eCPM into mAdUnitProp before raising the status, so those
 * values are current when the change is dispatched. init must run before isReady, loadAd or
 * showAd, because those use mInterstitialAd without a null check. loadAd may switch the SDK
 * sub-channel once the Baidu interstitial count reaches its configured limit. showAd chooses the
 * activity to show on and can briefly wait for a separate ad activity.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * Interstitial video ads agent
 * <p>
 * Dispatches ATInterstitialListener's callbacks to the top layer as ad status changes.
 */
public class InterVideoAdAgent extends AdAgent {
    /**
     * Created by init and null until then; getTopEcpm is the only method here that checks it for
     * null.
     */
    ATInterstitial mInterstitialAd;

    private void log(String tag, String msg) {
        if (LogUtil.isLogEnable()) {
            Log.d(tag, msg);
        }
    }

    private void makeText(String s) {
        if (LogUtil.isToastEnable()) Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public double getTopEcpm() {
        // checkAdStatus() is called up to three times; if the ad, its status or the top ad info is
        // null the method returns 0, so an uninitialised or unloaded agent ranks with zero eCPM.
        if (mInterstitialAd != null && mInterstitialAd.checkAdStatus() != null
                && mInterstitialAd.checkAdStatus().getATTopAdInfo() != null) {
            return mInterstitialAd.checkAdStatus().getATTopAdInfo().getEcpm();
        }
        return 0;
    }

    @Override
    public void init(Activity activity) {
        mInterstitialAd = new ATInterstitial(mContext, mAdUnitProp.adKey);//插屏广告
        mInterstitialAd.setAdListener(new ATInterstitialListener() {

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                log(TAG, "onInterstitialAdClicked:\n" + entity.toString());
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(entity.getNetworkFirmId());
                mAdUnitProp.adsourceId = entity.getAdsourceId();
                setAdStatusChange(AdStatus.onClickAd);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                log(TAG, "onInterstitialAdClose:\n" + entity.toString());
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(entity.getNetworkFirmId());
                mAdUnitProp.adsourceId = entity.getAdsourceId();
                mAdUnitProp.adECPM = entity.getEcpm();
                setAdStatusChange(AdStatus.onCloseAd);
                // After the close status, the channel listener, when set, receives true on every
                // close, whether or not onInterstitialAdVideoEnd fired first.
                if (mChannelSDKListener != null) {
                    mChannelSDKListener.onChannelRewarded(true);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                //Ad load failed, the reason is in the AdError parameter
                log(TAG, "onInterstitialAdLoadFail:\n" + adError.printStackTrace());
                // The AdError's printStackTrace() text serves both as the log message and as the
                // error detail passed with the status change.
                setAdStatusChange(AdStatus.onLoadAdError, adError.printStackTrace());
            }

            @Override
            public void onInterstitialAdLoaded() {
                // Ad load finished
                log(TAG, "onInterstitialAdLoaded");
                setAdStatusChange(AdStatus.onLoadAdFinished);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                log(TAG, "onInterstitialAdShow:\n" + entity.toString());
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(entity.getNetworkFirmId());
                mAdUnitProp.adsourceId = entity.getAdsourceId();
                mAdUnitProp.adECPM = entity.getEcpm();
                // network firm id 22 is counted as a Baidu interstitial show
                if (entity.getNetworkFirmId() == 22) {
                    InitManager.addBaiduInterCount();
                }
                setAdStatusChange(AdStatus.onShowAd);
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo info) {
                //for video ad
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(info.getNetworkFirmId());
                mAdUnitProp.adsourceId = info.getAdsourceId();
                log(TAG, "onInterstitialAdVideoEnd:\n" + info.toString());
                // Video end maps to onShowComplete; it refreshes network and source but leaves
                // adECPM as the show callback set it.
                setAdStatusChange(AdStatus.onShowComplete);
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                //for video ad
                log(TAG, "onInterstitialAdVideoError:\n" + adError.printStackTrace());
                setAdStatusChange(AdStatus.onShowAdError, adError.printStackTrace());
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo info) {
                //for video ad
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(info.getNetworkFirmId());
                mAdUnitProp.adsourceId = info.getAdsourceId();
                // Video start only records network and source and logs; it raises no status
                // change.
                log(TAG, "onInterstitialAdVideoStart:\n" + info.toString());
            }
        });
    }

    @Override
    public boolean isReady() {
        return mInterstitialAd.isAdReady();
    }

    @Override
    public void loadAd() {
        // Runs before the isLoading guard, so it applies even while a load is in progress.
        // Example: with setting_baidu_inter_count 3 and baidu_inter_show_count 3, the sub-channel
        // is set; this class never sets it back.
        if (InitManager.baidu_inter_show_count >= InitManager.setting_baidu_inter_count) {
            ATSDK.setSubChannel("SubChannel_no_baidu");
        }
        // A loadAd call during a running load is dropped, so onLoadAdStart fires once per real
        // request.
        if (isLoading()) return;

        setAdStatusChange(AdStatus.onLoadAdStart);
        mInterstitialAd.load();
    }

    @Override
    public void showAd() {
        // Without pauseSwitch the ad is shown at once on the Unity activity.
        if (!InitManager.pauseSwitch) {
            mInterstitialAd.show(SDKBridge.getUnityPlayerActivity());
        } else {
            // With pauseSwitch set, polls SDKBridge.mAdActivity every 100 ms for up to 1000 ms;
            // the first tick that finds it cancels the timer, which keeps onFinish from showing
            // the ad a second time.
            new CountDownTimer(1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (SDKBridge.mAdActivity != null) {
                        cancel();
                        mInterstitialAd.show(SDKBridge.mAdActivity);
                    }
                }

                @Override
                public void onFinish() {
                    // Read once into a local so the null check and the show use the same
                    // reference; if no ad activity appeared within the second, the Unity activity
                    // is used.
                    Activity adActivity = SDKBridge.mAdActivity;
                    if (adActivity != null)
                        mInterstitialAd.show(adActivity);
                    else
                        mInterstitialAd.show(SDKBridge.getUnityPlayerActivity());
                }
            }.start();
        }
    }
}
