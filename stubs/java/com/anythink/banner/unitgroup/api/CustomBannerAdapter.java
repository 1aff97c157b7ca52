/* Stand-in for the TopOn (AnyThink) SDK's CustomBannerAdapter. Does nothing by itself; whoever plays
   TopOn's part calls internalLoad and internalShow. */
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {
    protected CustomBannerEventListener mImpressionEventListener;

    public abstract View getBannerView();

    /** TopOn's part of a show: hands over the event listener and returns the view to place. */
    public View internalShow(CustomBannerEventListener listener) {
        mImpressionEventListener = listener;
        return getBannerView();
    }
}
