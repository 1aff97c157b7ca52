/* Stand-in for the TopOn (AnyThink) SDK's ATSplashAd: only the members this project calls. No network. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandInAd;

public class ATSplashAd extends ATStandInAd {
    /** How long a shown splash stays before it dismisses itself. */
    public static final long SHOW_MS = 3000;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        super(context, placementId);
        this.listener = listener;
    }

    /** The default (fallback) config is not used by the stand-in. */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, String defaultAdSourceConfig) {
        this(context, placementId, listener);
    }

    public void loadAd() {
        // This stub always passes false and never calls onAdLoadTimeout, whereas the real SDK
        // reports loads that finish after the timeout.
        request(() -> listener.onAdLoaded(false), listener::onNoAdError);
    }

    /** Shows a placeholder in the container (click = ad click), reports the show, and dismisses after SHOW_MS. */
    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = take();
        if (info == null) return;
        View ad = placeholder(activity != null ? activity : mContext, "AD " + mPlacementId);
        ad.setOnClickListener(v -> listener.onAdClick(info));
        if (container != null) container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        post(() -> listener.onAdShow(info));
        postDelayed(() -> {
            if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, SHOW_MS);
    }
}
