/* Stand-in for the Umeng SDK's MobclickAgent: only the members this project calls. No network. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO }

    /** Test-readable records: "eventId" or "eventId {params}"; reported errors. */
    public static final List<String> events = new ArrayList<>();
    public static final List<String> errors = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        events.add(eventId + " " + params);
    }

    public static void reportError(Context context, String error) {
        errors.add(error);
    }

    public static void reportError(Context context, Throwable error) {
        errors.add(String.valueOf(error));
    }

    /**
     * Ignored here, whereas in MobclickAgent the mode decides whether page views are collected
     * automatically or by manual calls.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}
