/*
 * Shows toast messages only when LogUtil enables toasts. It reuses one static Toast built from the
 * application context, and logs the message instead when no toast is available.
 */
package com.yb.adsdk.agent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.yb.adsdk.polyutils.LogUtil;

public final class TToast {
    private static Toast sToast;

    @SuppressLint("ShowToast")
    private static Toast getToast(Context context) {
        // A null context falls back to the cached toast, which is null before the first creation
        // or after reset.
        if (context == null) return sToast;
        // Each non-null context replaces the cached toast with a new one, so the latest caller's
        // application context is used.
        sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return sToast;
    }

    public static void reset() {
        sToast = null;
    }

    public static void show(Context context, String msg) {
        if(!LogUtil.isToastEnable()) return;
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (!LogUtil.isToastEnable()) return;
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            toast.setText(String.valueOf(msg));
            toast.show();
        } else {
            Log.i(TToast.class.getSimpleName(), "toast msg: " + msg);
        }
    }
}
