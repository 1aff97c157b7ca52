/* Stand-in for the TopOn (AnyThink) SDK's load listener of custom adapters (the type of mLoadListener). */
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded();

    void onAdLoadError(String errorCode, String errorMsg);
}
