/* Stand-in for the TopOn (AnyThink) SDK's ATNative: only the members this project calls. No network. */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandInAd;

import java.util.Map;

public class ATNative extends ATStandInAd {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(context, placementId);
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    /** The size hints are not needed by the stand-in's placeholder ads. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        request(() -> { if (listener != null) listener.onNativeAdLoaded(); },
                e -> { if (listener != null) listener.onNativeAdLoadFail(e); });
    }

    /** Takes the cached ad out of the cache; null when none is ready. */
    public NativeAd getNativeAd() {
        ATAdInfo info = take();
        return info == null ? null : new NativeAd(mPlacementId, info);
    }
}
