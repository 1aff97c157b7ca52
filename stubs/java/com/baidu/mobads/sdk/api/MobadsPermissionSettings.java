/* Stand-in for the Baidu mobads SDK's MobadsPermissionSettings: a plain value holder. */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean readDeviceID;

    public static void setPermissionReadDeviceID(boolean allowed) { readDeviceID = allowed; }
}
