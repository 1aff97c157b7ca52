/*
 * Central logging and toast helper with two global switches. Debug logs follow logEnable and debug
 * toasts follow toastEnable, while error logs and exShowToast ignore both. Toasts from any thread
 * are posted to the main looper with the application context.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class LogUtil {
    private static final String TAG = "YBAdSDK";
    /**
     * Volatile, so a switch flipped on one thread takes effect for log calls made on others.
     */
    private static volatile boolean logEnable = true;
    private static volatile boolean toastEnable = false;

    public static void setLogEnable(boolean enable) { logEnable = enable; }

    public static boolean isLogEnable() { return logEnable; }

    public static void setToastEnable(boolean enable) { toastEnable = enable; }

    public static boolean isToastEnable() { return toastEnable; }

    public static void d(String msg) { d(TAG, msg); }

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as "null" instead of passing null to Log.
        if (logEnable) Log.d(tag, String.valueOf(msg));
    }

    /**
     * Uses the same switch as d, under a fixed tag.
     */
    public static void tt_d(String msg) { d("TTAppLog", msg); }

    // Errors are always logged.
    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void e(String msg, Throwable t) { Log.e(TAG, String.valueOf(msg), t); }

    /** Debug toast, shown only while toasts are enabled. */
    public static void showToast(Context ctx, String msg) {
        if (toastEnable) toast(ctx, msg);
    }

    /** Error toast, always shown. */
    public static void exShowToast(Context ctx, String msg) {
        // Logged at error level, so the message appears even when logEnable is false.
        e(msg);
        toast(ctx, msg);
    }

    /** Logs the message and also shows it as a debug toast. */
    public static void logShowToast(Context ctx, String msg) {
        d(msg);
        showToast(ctx, msg);
    }

    // Callers may be on SDK callback threads, so the toast is posted to the main looper.
    private static void toast(Context ctx, String msg) {
        if (ctx == null) return;
        // The application context keeps the posted toast from holding an Activity; the given
        // context is used only when it has no application context.
        final Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, String.valueOf(msg), Toast.LENGTH_SHORT).show());
    }
}
