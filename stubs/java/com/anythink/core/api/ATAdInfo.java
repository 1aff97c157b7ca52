/* Stand-in for the TopOn (AnyThink) SDK's ATAdInfo: only the members this project calls. No network. */
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;
    private final String adsourceId;
    private final double ecpm;

    public ATAdInfo(int networkFirmId, String adsourceId, double ecpm) {
        this.networkFirmId = networkFirmId;
        this.adsourceId = adsourceId;
        this.ecpm = ecpm;
    }

    /** The stand-in's offer for a placement: network 1, source "<placement>_src", an eCPM (1.0 to 100.9) taken from the id. */
    public static ATAdInfo of(String placementId) {
        return new ATAdInfo(1, placementId + "_src", 1 + Math.floorMod(placementId.hashCode(), 1000) / 10.0);
    }

    public int getNetworkFirmId() { return networkFirmId; }

    public String getAdsourceId() { return adsourceId; }

    public double getEcpm() { return ecpm; }

    @Override
    public String toString() {
        return "ATAdInfo{networkFirmId=" + networkFirmId + ", adsourceId=" + adsourceId + ", ecpm=" + ecpm + "}";
    }
}
