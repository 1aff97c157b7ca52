/*
 * Decides whether the device counts as being in a safe city by asking the server for the caller's
 * city over a blocking OkHttp call. It can prefer a city that getLocationInfo cached earlier in
 * the shared preferences. getLocationInfo retries failed look-ups with one-second pauses on the
 * calling thread. getIpAdress reads a local interface address without making any request.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;

import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polynet.HttpUtils;
import com.yb.adsdk.polysdk.InitManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;

/**
 * City look-up of the caller's IP at the server (<server>/ip/city). A city outside the restricted
 * list is a "safe city": pay and the safe anti-addiction level apply there.
 */
public class IPUtils {
    /**
     * Matched by exact string equality against the server's city text.
     */
    private static final List<String> UNSAFE_CITIES = Arrays.asList("北京", "上海", "广州", "深圳");
    private static final String KEY_LOCATION_CITY = "location_city";
    private static final int MAX_LOCATION_TRIES = 3;

    /** The caller's city at the server, or null when it could not be asked. Blocking. */
    private static String queryCity(Context context) {
        // execute() blocks the calling thread for up to the client's timeouts.
        try (Response response = HttpUtils.CLIENT.newCall(
                HttpUtils.request(HttpUtils.url(context, "/ip/city"), null)).execute()) {
            // A reply without city yields "", which getLocationInfo still saves and checkIP treats
            // as unknown.
            return HttpUtils.data(response).optString("city", "");
        } catch (Exception e) {
            LogUtil.d("城市查询失败:" + e.getMessage());
            // null marks a failed request, and getLocationInfo retries only on null.
            return null;
        }
    }

    /**
     * Blocking; call off the main thread. With USE_MIME_CITY the city saved by getLocationInfo is
     * used when there is one. An unknown city is not safe.
     */
    public static boolean checkIP(Context context) {
        String city = null;
        if (SettingManager.instance().getSettings().USE_MIME_CITY) {
            // An empty saved city falls through to a live query, just like a missing one.
            city = context.getSharedPreferences(InitManager.CONFIG, Context.MODE_PRIVATE).getString(KEY_LOCATION_CITY, null);
        }
        if (city == null || city.isEmpty()) {
            city = queryCity(context);
        }
        LogUtil.d("城市:" + city);
        // null or "" gives false, a listed city gives false, and any other city gives true.
        return city != null && !city.isEmpty() && !UNSAFE_CITIES.contains(city);
    }

    /** Blocking; looks up the device's city and saves it, retrying up to 3 tries in all. */
    public static void getLocationInfo(Context context, int tries) {
        String city = queryCity(context);
        // tries counts earlier attempts: starting at 0, attempts 0, 1 and 2 run before 2 + 1 < 3
        // fails, so there are three in all. A caller that starts higher gets fewer.
        if (city != null) {
            context.getSharedPreferences(InitManager.CONFIG, Context.MODE_PRIVATE).edit()
                    .putString(KEY_LOCATION_CITY, city).apply();
        } else if (tries + 1 < MAX_LOCATION_TRIES) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt during the pause ends the retries without saving anything.
                return;
            }
            getLocationInfo(context, tries + 1);
        }
    }

    /** The device's own IPv4 address (first non-loopback interface), "" when none. No network call. */
    public static String getIpAdress() {
        try {
            // Interfaces are scanned in the order the system lists them, so with several networks
            // the first IPv4 match wins, whichever network is active. Any exception, including a
            // null interface list, ends in the catch and returns "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("getIpAdress:" + e.getMessage());
        }
        return "";
    }
}
