/* Stand-in helper (not a Meishu class) shared by the Meishu ad stand-ins: main-looper posts and the
   placeholder view. No network. */
package com.meishu.sdk.core.loader;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class StandInAds {
    public static void post(Runnable r) { postDelayed(r, 0); }

    public static void postDelayed(Runnable r, long delayMs) { new Handler(Looper.getMainLooper()).postDelayed(r, delayMs); }

    /** The plain view shown in place of an ad's creative. */
    public static TextView placeholder(Context context, String posId) {
        TextView v = new TextView(context);
        v.setText("AD " + posId);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(0xE9, 0x1E, 0x63));
        return v;
    }
}
