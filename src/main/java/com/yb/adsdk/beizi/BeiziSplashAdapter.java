/*
 * Loads and shows a Beizi splash ad as an AnyThink custom splash adapter. loadCustomNetworkAd
 * checks app_id and slot_id and requires an Activity context. It then initializes the SDK through
 * BeiziInitManager and, on success, builds the SplashAd on the UI thread. The adapter is also
 * Beizi's AdListener: it forwards load results to mLoadListener and show, click and dismiss events
 * to mImpressionListener. destory drops the Activity and the ad, so isAdReady turns false.
 */
package com.yb.adsdk.beizi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.hf.beizi.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.UIUtils;

import java.util.Map;

@Keep
public class BeiziSplashAdapter extends CustomSplashAdapter implements AdListener {

    SplashAd splashAd;
    ViewGroup splashContainer;
    /**
     * Stored as a Context but always an Activity, because of the instanceof check in
     * loadCustomNetworkAd.
     */
    Context mActivity;
    /**
     * Empty until a load reads slot_id; it is returned as the placement id.
     */
    String slotId = "";

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {

        final String appId = (String) serverExtras.get("app_id");
        slotId = (String) serverExtras.get("slot_id");

        // An empty or missing value stops the load before any SDK work.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id or slot_id is empty!");
            }
            return;
        }

        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "Context must be activity.");
            }
            return;
        }

        mActivity = context;

        BeiziInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d("BeiziInitManager onSuccess ");
                // An adapter destroyed while its callback was queued loads nothing.
                if (mActivity != null) {
                    ((Activity)mActivity).runOnUiThread(() -> startLoad(context, localExtras));
                }
            }

            @Override
            public void onFail(String message) {

                // Receives the init manager's combined text, such as " | message".
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });
    }

    private void startLoad(Context context, Map<String, Object> localExtras) {

        // Inflated without a parent from the stored Activity.
        splashContainer = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.beizi_splash_layout, null);
        // Passing this adapter as the listener routes Beizi's load and show events to the
        // overrides below.
        splashAd = new SplashAd(context, null, slotId, this, 5000L);
        // Requests full width and screen height less 100, truncated to int. If the helpers return
        // 360.0 and 780.0, the request is 360 by 680.
        splashAd.loadAd((int)UIUtils.getScreenWidthDp(mActivity), (int)(UIUtils.getScreenHeightDp(mActivity) - 100.0F));
    }

    @Override
    public void show(Activity activity, ViewGroup container) {

        // Uses the container from SDKBridge, and needs startLoad to have created splashAd first.
        splashAd.show(SDKBridge.getSplashContainer());
    }

    @Override
    public void destory() {
        mActivity = null;
        splashAd = null;
    }

    @Override
    public boolean isAdReady() {

        // True as soon as startLoad creates the SplashAd, even before onAdLoaded.
        return splashAd != null;
    }

    @Override
    public String getNetworkPlacementId() {

        return slotId;
    }

    @Override
    public String getNetworkName() {
        return BeiziInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return BeiziInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public void onAdClosed() {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdDismiss();
        }
    }

    @Override
    public void onAdLoaded() {
        // A load result arriving after destory is dropped, because splashAd is null by then.
        if (splashAd != null) {
            mLoadListener.onAdCacheLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (mLoadListener != null) {
            // The numeric code becomes the string code, with a fixed message.
            mLoadListener.onAdLoadError("" + errorCode, "加载失败");
        }
    }

    @Override
    public void onAdClicked() {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdClicked();
        }
    }

    @Override
    public void onAdShown() {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdShow();
        }
    }

    @Override
    public void onAdTick(long l) {

    }
}
