/* Stand-in for the TopOn (AnyThink) SDK's ATSDK: only the members this project calls. No network. */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    /** Nothing to start: the stand-in's ads answer without an init. */
    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String channel) {
    }

    public static void setSubChannel(String subChannel) {
    }
}
