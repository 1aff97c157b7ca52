/*
 * A plain data object for one ad event, filled through Builder and turned into JSON by Gson in
 * toJson. Gson writes the fields by name, so renaming a field changes its JSON key. packageName
 * and versionName have no getters but still appear in the JSON. With Gson's default settings, null
 * strings are left out, while numbers that were never set appear as 0.
 */
package com.yb.adsdk.polynet;

import com.google.gson.Gson;

/**
 * One ad event (1001 = ad show) for the analytics backend. Gson writes it as the request body and
 * inside AdEvent's stored JSON.
 */
public class AdMonitorEvent {
    private String appId;
    private String deviceId;
    private int eventType;
    private long eventTime;
    private int ds;
    private int adNetwork;
    private String adSourceId;
    private float adECPM;
    private float adIncome;
    private String packageName;
    private String versionName;

    public static Builder builder() {
        return new Builder();
    }

    public String getAppId() { return appId; }
    public String getDeviceId() { return deviceId; }
    public int getEventType() { return eventType; }
    public long getEventTime() { return eventTime; }
    public int getDs() { return ds; }
    public int getAdNetwork() { return adNetwork; }
    public String getAdSourceId() { return adSourceId; }
    public float getAdECPM() { return adECPM; }
    public float getAdIncome() { return adIncome; }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static class Builder {
        /**
         * The Builder writes straight into one instance, and build() returns that same object.
         * Setters called after build therefore change the built event, and two builds give the
         * same object.
         */
        private final AdMonitorEvent e = new AdMonitorEvent();

        public Builder appId(String v) { e.appId = v; return this; }
        public Builder deviceId(String v) { e.deviceId = v; return this; }
        public Builder eventType(int v) { e.eventType = v; return this; }
        public Builder eventTime(long v) { e.eventTime = v; return this; }
        public Builder ds(int v) { e.ds = v; return this; }
        public Builder adNetwork(int v) { e.adNetwork = v; return this; }
        public Builder adSourceId(String v) { e.adSourceId = v; return this; }
        public Builder adECPM(float v) { e.adECPM = v; return this; }
        public Builder adIncome(float v) { e.adIncome = v; return this; }
        public Builder packageName(String v) { e.packageName = v; return this; }
        public Builder versionName(String v) { e.versionName = v; return this; }

        public AdMonitorEvent build() {
            return e;
        }
    }
}
