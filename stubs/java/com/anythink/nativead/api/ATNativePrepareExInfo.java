/* Stand-in for the TopOn (AnyThink) SDK's ATNativePrepareExInfo. */
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    private List<View> creativeClickViewList;

    public void setCreativeClickViewList(List<View> views) { creativeClickViewList = views; }

    public List<View> getCreativeClickViewList() { return creativeClickViewList; }
}
