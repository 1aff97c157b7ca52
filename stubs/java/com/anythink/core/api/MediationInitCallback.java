/* Stand-in for the TopOn (AnyThink) SDK's MediationInitCallback. */
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String errorMsg);
}
