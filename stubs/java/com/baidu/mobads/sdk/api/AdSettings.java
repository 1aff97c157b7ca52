/* Stand-in for the Baidu mobads SDK's AdSettings: only the members this project calls. */
package com.baidu.mobads.sdk.api;

public class AdSettings {
    /**
     * Fixed string in this stub; the real SDK returns its own version.
     */
    public static String getSDKVersion() { return "0.0-standin"; }
}
