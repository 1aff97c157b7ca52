/*
 * An activity liveness check and pixel-to-dp conversions, each dividing by the display density of
 * the context's resources.
 */
package com.yb.adsdk.polyutils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {
    public static boolean isDestroy(Activity activity) {
        // Null counts as destroyed, so callers can skip work for a missing activity as well as a
        // closing one.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // With density 3.0, a 1080-pixel-wide screen gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static float getScreenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
