/* Stand-in for the TopOn (AnyThink) SDK's CustomInterstitialAdapter. Does nothing by itself; whoever plays
   TopOn's part calls internalLoad and internalShow. */
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {
    protected CustomInterstitialEventListener mImpressListener;

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);

    /** TopOn's part of a show: hands over the event listener, then shows. */
    public void internalShow(Activity activity, CustomInterstitialEventListener listener) {
        mImpressListener = listener;
        show(activity);
    }
}
