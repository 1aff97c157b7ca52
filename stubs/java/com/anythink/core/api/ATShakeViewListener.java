/* Stand-in for the TopOn (AnyThink) SDK's ATShakeViewListener. */
package com.anythink.core.api;

public interface ATShakeViewListener {
    void onDismiss();
}
