/* Stand-in for the TopOn (AnyThink) SDK's CustomRewardVideoAdapter. Does nothing by itself; whoever plays
   TopOn's part calls internalLoad and internalShow. */
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    protected CustomRewardedVideoEventListener mImpressionListener;

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);

    /** TopOn's part of a show: hands over the event listener, then shows. */
    public void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
        mImpressionListener = listener;
        show(activity);
    }
}
