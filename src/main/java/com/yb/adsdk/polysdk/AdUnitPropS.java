package com.yb.adsdk.polysdk;

import com.yb.adsdk.polyutils.EnumUtil;

/**
 * The unit of the first splash (SplashActivity.firstLoadSplash). appId, adKey and sourceId are the
 * first-splash slot; a non-empty splashKey is the network's own splash placement and is the one
 * loaded (adKey), the first-splash slot staying in firstAdKey/firstSourceId.
 */
public class AdUnitPropS extends AdUnitProp {
    public String firstAdKey;
    public String firstSourceId;

    public AdUnitPropS(EnumUtil.NetWork netWork, EnumUtil.AdType adType, String appId, String adKey, String sourceId, String splashKey, EnumUtil.AdType adScene) {
        super(1, 0.0F, netWork, appId, splashKey == null || splashKey.isEmpty() ? adKey : splashKey, adType, adScene);
        this.firstAdKey = adKey;
        this.firstSourceId = sourceId;
    }
}
