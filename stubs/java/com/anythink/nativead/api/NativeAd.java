/* Stand-in for the TopOn (AnyThink) SDK's NativeAd: a self-rendered ad from local material. No network. */
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandInAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final ATAdInfo info;
    private final ATNativeMaterial material;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;
    private boolean impressed, destroyed;

    public NativeAd(String placementId, ATAdInfo info) {
        this.info = info;
        this.material = new ATNativeMaterial(placementId);
    }

    public ATNativeMaterial getAdMaterial() { return material; }

    /**
     * Always false in this stub, so callers take the self-render path; the real SDK returns true
     * for express (template) ads.
     */
    public boolean isNativeExpress() { return false; }

    public void setNativeEventListener(ATNativeEventListener l) { eventListener = l; }

    public void setDislikeCallbackListener(ATNativeDislikeListener l) { dislikeListener = l; }

    /** Puts the self-render view (or, for null, a placeholder) into the ad view. */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        adView = view;
        View content = selfRenderView != null ? selfRenderView : ATStandInAd.placeholder(view.getContext(), material.getTitle());
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        view.addView(content);
    }

    /** Wires the click and close views (the ad view itself when no info is given); the impression follows on the main looper. */
    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        adView = view;
        List<View> clickViews = new ArrayList<>();
        if (prepareInfo != null && prepareInfo.getClickViewList() != null) clickViews.addAll(prepareInfo.getClickViewList());
        if (prepareInfo instanceof ATNativePrepareExInfo && ((ATNativePrepareExInfo) prepareInfo).getCreativeClickViewList() != null)
            clickViews.addAll(((ATNativePrepareExInfo) prepareInfo).getCreativeClickViewList());
        if (prepareInfo == null) clickViews.add(view);
        for (View v : clickViews) {
            v.setOnClickListener(x -> { if (!destroyed && eventListener != null) eventListener.onAdClicked(adView, info); });
        }
        View close = prepareInfo != null ? prepareInfo.getCloseView() : null;
        if (close != null) {
            close.setOnClickListener(x -> { if (!destroyed && dislikeListener != null) dislikeListener.onAdCloseButtonClick(adView, info); });
        }
        // The impression is posted unconditionally, whereas the real SDK reports it only once the
        // ad view is actually shown on screen.
        ATStandInAd.post(() -> {
            if (destroyed || impressed || eventListener == null) return;
            impressed = true;
            eventListener.onAdImpressed(adView, info);
        });
    }

    /** Ends the ad: no more callbacks, and its content leaves the ad view. */
    public void destory() {
        destroyed = true;
        eventListener = null;
        dislikeListener = null;
        if (adView != null) adView.removeAllViews();
    }
}
