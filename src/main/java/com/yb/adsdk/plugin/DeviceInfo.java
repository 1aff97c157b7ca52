/*
 * Gathers device identifiers for the SDK: a Wi-Fi MAC address, a device ID from Umeng's
 * DeviceConfig, and a check on whether this app holds a permission. getMac picks its lookup by API
 * level. On API 23 and up it scans network interfaces first and falls back to WifiManager when
 * that yields nothing. getDeviceInfo combines the MAC and the device ID into one JSON string.
 */
package com.yb.adsdk.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONObject;

public class DeviceInfo {
    private static String OAID = "";

    public static String getOAID(Context context) {
        return "";
    }

    /**
     * Delegates to Umeng's DeviceConfig, so the value and how it is derived come from that
     * library.
     */
    public static String getDeviceId(Context context) {
        return DeviceConfig.getDeviceId(context);
    }

    /**
     * Returns "" for a null context; otherwise the result may be null or empty when neither lookup
     * finds an address.
     */
    public static String getMac(Context context) {
        if (null == context) {
            return "";
        }
        String mac;
        if (Build.VERSION.SDK_INT < 23) {
            mac = getMacBySystemInterface(context);
        } else {
            // On API 23 and up the interface scan runs first, and a null or empty result
            // (TextUtils.isEmpty covers both) triggers the WifiManager fallback.
            mac = getMacByJavaAPI();
            if (TextUtils.isEmpty(mac)) {
                mac = getMacBySystemInterface(context);
            }
        }
        return mac;
    }

    private static String getMacBySystemInterface(Context context) {
        if (null == context) {
            return "";
        }
        try {
            // Any failure here, such as a missing Wi-Fi service or a refused call, is caught below
            // and turns into "".
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info.getMacAddress();
        } catch (Throwable t) {

        }
        return "";
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getMacByJavaAPI() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Only the first interface named wlan0 or eth0 is used; if it has no hardware address
            // the method returns null at once instead of trying the other name.
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                if ("wlan0".equals(nif.getName()) || "eth0".equals(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        return null;
                    }
                    StringBuilder macText = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two hex digits and a colon, printed as its unsigned
                        // value; for example bytes 0x0A and 0xFF give "0A:FF:".
                        macText.append(String.format("%02X:", b));
                    }

                    // Drops the trailing colon, so "0A:FF:" becomes "0A:FF" before lowercasing
                    // gives "0a:ff".
                    if (macText.length() > 0) {
                        macText.deleteCharAt(macText.length() - 1);
                    }
                    return macText.toString().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable ex) {

        }
        return null;
    }

    /**
     * Builds an object with "mac" and "device_id" keys and returns its string form, or null if
     * building the JSON throws.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject resJson = new JSONObject();
        try {
            String mac = getMac(context);
            String deviceId = getDeviceId(context);
            resJson.put("mac", mac);
            resJson.put("device_id", deviceId);
            return resJson.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On API 23 and up, Context.checkSelfPermission is called through reflection, and any
     * reflective or cast failure yields false; on older releases PackageManager is asked about
     * this app's own package name.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> contextClass = Class.forName("android.content.Context");
                Method method_checkSelfPermission = contextClass.getMethod("checkSelfPermission", new Class[]{String.class});
                Object obj_result = method_checkSelfPermission.invoke(context, new Object[]{permission});
                int result = (Integer) obj_result;
                if (result == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
