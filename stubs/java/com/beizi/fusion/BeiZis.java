/* Stand-in for the Beizi fusion SDK's BeiZis: only the members this project calls. No network. */
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static void setOaidVersion(String version) {
    }

    /** Nothing to start: the stand-in's ads answer without an init. */
    public static void init(Context context, String appId) {
    }

    /**
     * Fixed string in this stub; the real SDK returns its own version.
     */
    public static String getSdkVersion() { return "0.0-standin"; }
}
