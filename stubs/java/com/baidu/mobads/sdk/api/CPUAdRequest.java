/* Stand-in for the Baidu mobads SDK's CPUAdRequest: the stand-in's loads use none of its settings. */
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) { return this; }

        public Builder setLpFontSize(CpuLpFontSize size) { return this; }

        public Builder setLpDarkMode(boolean dark) { return this; }

        public Builder setCustomUserId(String id) { return this; }

        public Builder addExtra(String key, String value) { return this; }

        public CPUAdRequest build() { return new CPUAdRequest(); }
    }
}
