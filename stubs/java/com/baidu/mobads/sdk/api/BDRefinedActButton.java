/* Stand-in for the Baidu mobads SDK's BDRefinedActButton: shows the ad's action text; a click is an ad click. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.Button;

public class BDRefinedActButton extends Button {
    public BDRefinedActButton(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse ad) {
        setText(ad.getActButtonString());
        if (ad instanceof XAdNativeResponse) setOnClickListener(v -> ((XAdNativeResponse) ad).click());
    }
}
