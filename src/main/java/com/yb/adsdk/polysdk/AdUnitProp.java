/*
 * Mutable description of one ad placement. Its first seven fields describe the slot and choose the
 * agent; agents write the last reported ad into the three trailing fields of the same object. dump
 * renders every field on one line for logs.
 */
package com.yb.adsdk.polysdk;

import android.util.Log;

import com.yb.adsdk.polyutils.EnumUtil;

/**
 * One ad unit of the waterfall: which network and placement serve which scene. Gson also builds
 * it from the remote JSON list, keyed by these field names.
 */
public class AdUnitProp {
    public int index;
    public float ECPM;
    public EnumUtil.NetWork netWork;
    public String appId;
    /** The placement id. */
    public String adKey;
    /** Selects the agent class. */
    public EnumUtil.AdType adType;
    /** The pool and listener key. */
    public EnumUtil.AdType adScene;
    /** Reyun platform name, source id and eCPM of the last ad the SDK reported (set by the agents). */
    public String adPlatform;
    public String adsourceId;
    public double adECPM;

    /**
     * Gson uses this no-argument constructor and then fills the fields by name; the reported-ad
     * fields stay null or 0 until an agent sets them.
     */
    public AdUnitProp() {
    }

    public AdUnitProp(int index, float ECPM, EnumUtil.NetWork netWork, String appId, String adKey, EnumUtil.AdType adType, EnumUtil.AdType adScene) {
        this.index = index;
        this.ECPM = ECPM;
        this.netWork = netWork;
        this.appId = appId;
        this.adKey = adKey;
        this.adType = adType;
        this.adScene = adScene;
    }

    public String dump() {
        return "[index:" + index + "|ECPM:" + ECPM + "|netWork:" + netWork + "|appId:" + appId + "|adKey:" + adKey
                + "|adType:" + adType + "|adScene:" + adScene + "|adsourceId:" + adsourceId + "|adECPM:" + adECPM + "]";
    }

    public void dump(String tag) {
        Log.d(tag, dump());
    }
}
