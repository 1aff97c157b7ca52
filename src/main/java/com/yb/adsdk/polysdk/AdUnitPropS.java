/*
 * Builds a first-splash unit with a fixed index of 1 and an ECPM of 0, choosing the placement id
 * from the two keys it is given.
 */
package com.yb.adsdk.polysdk;

import com.yb.adsdk.polyutils.EnumUtil;

/**
 * The unit of the first splash (SplashActivity.firstLoadSplash). appId and adKey are the
 * first-splash slot (sourceId, its source id, is not used); a non-empty splashKey is the network's
 * own splash placement and is the one loaded (adKey).
 */
public class AdUnitPropS extends AdUnitProp {

    public AdUnitPropS(EnumUtil.NetWork netWork, EnumUtil.AdType adType, String appId, String adKey, String sourceId, String splashKey, EnumUtil.AdType adScene) {
        // A null or empty splashKey keeps adKey, while a splashKey such as "s1" replaces it;
        // sourceId is never stored.
        super(1, 0.0F, netWork, appId, splashKey == null || splashKey.isEmpty() ? adKey : splashKey, adType, adScene);
    }
}
