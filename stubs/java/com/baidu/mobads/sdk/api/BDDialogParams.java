/* Stand-in for the Baidu mobads SDK's BDDialogParams: a plain value holder. */
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    public final int dlDialogType;
    public final int dlDialogAnimStyle;

    private BDDialogParams(Builder b) {
        dlDialogType = b.type;
        dlDialogAnimStyle = b.animStyle;
    }

    public static class Builder {
        private int type, animStyle;

        public Builder setDlDialogType(int type) { this.type = type; return this; }

        public Builder setDlDialogAnimStyle(int style) { this.animStyle = style; return this; }

        public BDDialogParams build() { return new BDDialogParams(this); }
    }
}
