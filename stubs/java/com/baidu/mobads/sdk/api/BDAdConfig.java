/* Stand-in for the Baidu mobads SDK's BDAdConfig: a plain value holder; init starts nothing. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    public final String appName, appsid;
    public final BDDialogParams dialogParams;
    public final boolean https;

    private BDAdConfig(Builder b) {
        appName = b.appName;
        appsid = b.appsid;
        dialogParams = b.dialogParams;
        https = b.https;
    }

    public void init() {
    }

    public static class Builder {
        private String appName, appsid;
        private BDDialogParams dialogParams;
        private boolean https;

        public Builder setAppName(String appName) { this.appName = appName; return this; }

        public Builder setAppsid(String appsid) { this.appsid = appsid; return this; }

        public Builder setDialogParams(BDDialogParams params) { this.dialogParams = params; return this; }

        public Builder setHttps(boolean https) { this.https = https; return this; }

        public BDAdConfig build(Context context) { return new BDAdConfig(this); }
    }
}
