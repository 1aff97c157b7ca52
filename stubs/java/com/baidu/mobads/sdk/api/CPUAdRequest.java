/* Stand-in for the Baidu mobads SDK's CPUAdRequest: a plain value holder. */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class CPUAdRequest {
    public final int downloadAppConfirmPolicy;
    public final CpuLpFontSize lpFontSize;
    public final boolean lpDarkMode;
    public final String customUserId;
    public final Map<String, String> extras;

    private CPUAdRequest(Builder b) {
        downloadAppConfirmPolicy = b.policy;
        lpFontSize = b.fontSize;
        lpDarkMode = b.darkMode;
        customUserId = b.userId;
        extras = new HashMap<>(b.extras);
    }

    public static class Builder {
        private int policy;
        private CpuLpFontSize fontSize = CpuLpFontSize.REGULAR;
        private boolean darkMode;
        private String userId;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setDownloadAppConfirmPolicy(int policy) { this.policy = policy; return this; }

        public Builder setLpFontSize(CpuLpFontSize size) { this.fontSize = size; return this; }

        public Builder setLpDarkMode(boolean dark) { this.darkMode = dark; return this; }

        public Builder setCustomUserId(String id) { this.userId = id; return this; }

        public Builder addExtra(String key, String value) { extras.put(key, value); return this; }

        public CPUAdRequest build() { return new CPUAdRequest(this); }
    }
}
