/*
 * Plain data holder for one device life-cycle report, filled through a fluent Builder and
 * serialized in MonitorUtils.sendEvent. Gson takes the JSON keys from the private field names, so
 * renaming a field changes what the server receives. By Gson's default, unset String fields are
 * left out and unset numbers are sent as 0.
 */
package com.yb.adsdk.polynet;

/**
 * One life-cycle event for the analytics backend: 0 register, 1 activate, 2 core action,
 * 3 retention, 4 payment. Gson writes it as the request body.
 */
public class LifeMonitorEvent {
    private String imei;
    private String androidId;
    private String oaid;
    private long eventTime;
    private int eventType;
    private String deviceBrand;
    private String deviceType;
    private int sendType;
    private String deviceId;
    private String appId;
    private String packageName;
    private String versionName;
    private String ua;
    private String ip;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance and build() returns it rather than a copy, so
         * using a Builder again after build() also changes events already built.
         */
        private final LifeMonitorEvent e = new LifeMonitorEvent();

        public Builder imei(String v) { e.imei = v; return this; }
        public Builder androidId(String v) { e.androidId = v; return this; }
        public Builder oaid(String v) { e.oaid = v; return this; }
        public Builder eventTime(long v) { e.eventTime = v; return this; }
        public Builder eventType(int v) { e.eventType = v; return this; }
        public Builder deviceBrand(String v) { e.deviceBrand = v; return this; }
        public Builder deviceType(String v) { e.deviceType = v; return this; }
        public Builder sendType(int v) { e.sendType = v; return this; }
        public Builder deviceId(String v) { e.deviceId = v; return this; }
        public Builder appId(String v) { e.appId = v; return this; }
        public Builder packageName(String v) { e.packageName = v; return this; }
        public Builder versionName(String v) { e.versionName = v; return this; }
        public Builder ua(String v) { e.ua = v; return this; }
        public Builder ip(String v) { e.ip = v; return this; }

        public LifeMonitorEvent build() {
            return e;
        }
    }
}
