/* Stand-in for the TopOn (AnyThink) SDK's ATSDK: only the members this project calls. No network. */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    /** Test-readable: the app id and key the last init was given (null before any). */
    public static String initAppId, initAppKey;

    /** Nothing to start: the stand-in's ads answer without an init. Records what it was given. */
    public static void init(Context context, String appId, String appKey) {
        initAppId = appId;
        initAppKey = appKey;
    }

    public static void setChannel(String channel) {
    }

    public static void setSubChannel(String subChannel) {
    }
}
