/*
 * A record of one initialised module that holds either its network or its platform, never both:
 * whichever constructor is not used leaves the other field null.
 */
package com.yb.adsdk.core;

import com.yb.adsdk.polyutils.EnumUtil;

/** A network or platform module that ThirdSDKManager has initialised. */
public class SDK {
    public EnumUtil.NetWork netWork;
    public EnumUtil.Platform platform;
    // ThirdSDKManager creates an SDK only after the module's init returned.
    public boolean isInit = true;

    public SDK(EnumUtil.NetWork netWork) {
        this.netWork = netWork;
    }

    public SDK(EnumUtil.Platform platform) {
        this.platform = platform;
    }
}
