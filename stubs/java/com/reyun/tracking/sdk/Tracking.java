/* Stand-in for the Reyun tracking SDK's Tracking: only the members this project calls. No network. */
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracking {
    /** Test-readable records: the init key and one line per event. */
    public static String appKey;
    public static final List<String> events = new ArrayList<>();

    /**
     * Only the key is kept; context and channel are ignored, whereas the tracking SDK starts its
     * session with all three.
     */
    public static void initWithKeyAndChannelId(Context context, String key, String channel) {
        appKey = key;
    }

    public static void setEvent(String name) {
        events.add(name);
    }

    public static void setEvent(String name, Map<String, String> params) {
        events.add(name + " " + params);
    }

    public static void setAdShow(String platform, String adId, String result) {
        events.add("adShow " + platform + " " + adId + " " + result);
    }

    public static void setAdClick(String platform, String adId) {
        events.add("adClick " + platform + " " + adId);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        events.add("payment " + transactionId + " " + paymentType + " " + currency + " " + amount);
    }
}
