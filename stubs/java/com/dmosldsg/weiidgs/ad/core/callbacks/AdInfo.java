/* Stand-in for the WJ pop-up ad SDK's AdInfo: only the members this project calls. */
package com.dmosldsg.weiidgs.ad.core.callbacks;

public class AdInfo {
    private final String entityData;

    public AdInfo(String entityData) {
        this.entityData = entityData;
    }

    public String getEntityData() {
        return entityData;
    }
}
