/* Stand-in for the Baidu mobads SDK's MobadsPermissionSettings: the stand-in reads no device ids, so the setting changes nothing. */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean allowed) { }
}
