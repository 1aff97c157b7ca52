/* Stand-in helper (not a Meishu class) shared by the Meishu ad stand-ins: the base of the loaders (load answers
   and destroy), the base of the full-screen ads, main-looper posts and the placeholder view. No network. */
package com.meishu.sdk.core.loader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public abstract class StandInAds {
    /** How long a shown full-screen ad plays before it closes by itself. */
    public static final long FULL_SCREEN_MS = 5000;
    protected final Context context;
    protected final String posId;
    private boolean destroyed;

    protected StandInAds(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void destroy() { destroyed = true; }

    /** Later on the main looper, unless destroyed by then: onError for an empty pos id, else onLoaded. */
    protected void load(Runnable onError, Runnable onLoaded) {
        post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(posId)) onError.run();
            else onLoaded.run();
        });
    }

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

    /** A full-screen ad (no view of its own), shown once: the placeholder fills a dialog over the activity, a tap
        on it is an ad click; onExposure follows on the main looper, and after FULL_SCREEN_MS the dialog goes and
        onEnd runs. */
    public static class FullScreenAd {
        private final Context context;
        private final String posId;
        private final Runnable onExposure, onEnd;
        private InteractionListener interaction;
        private boolean shown;

        protected FullScreenAd(Context context, String posId, Runnable onExposure, Runnable onEnd) {
            this.context = context;
            this.posId = posId;
            this.onExposure = onExposure;
            this.onEnd = onEnd;
        }

        public void setInteractionListener(InteractionListener l) { interaction = l; }

        public void showAd() {
            if (shown) return;
            shown = true;
            Dialog dialog = context instanceof Activity ? new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) : null;
            if (dialog != null) {
                TextView ad = placeholder(context, posId);
                ad.setOnClickListener(v -> { if (interaction != null) interaction.onAdClicked(); });
                dialog.setContentView(ad);
                dialog.show();
            }
            post(onExposure);
            postDelayed(() -> {
                if (dialog != null) dialog.dismiss();
                onEnd.run();
            }, FULL_SCREEN_MS);
        }
    }
}
