/* Stand-in for the Beizi fusion SDK's SplashAd: a placeholder splash with a countdown. No network. */
package com.beizi.fusion;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    private final Context context;
    private final String slotId;
    private final AdListener listener;
    private final long totalTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    /** skipView is not used by the stand-in; totalTime is how long a shown splash stays. */
    public SplashAd(Context context, View skipView, String slotId, AdListener listener, long totalTime) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
        this.totalTime = totalTime;
    }

    /** Later on the main looper: onAdLoaded, or onAdFailedToLoad(1) for an empty slot id. */
    public void loadAd(int widthDp, int heightDp) {
        handler.post(() -> {
            loaded = !TextUtils.isEmpty(slotId);
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(1);
        });
    }

    /** Adds a placeholder (click = ad click), reports the show, ticks each second and closes after totalTime. */
    public void show(ViewGroup container) {
        if (!loaded) return;
        loaded = false;
        TextView ad = new TextView(context);
        ad.setText("AD " + slotId);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x00, 0x96, 0x88));
        ad.setOnClickListener(v -> listener.onAdClicked());
        if (container != null) container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        handler.post(listener::onAdShown);
        for (long left = totalTime; left > 0; left -= 1000) {
            long l = left;
            handler.postDelayed(() -> listener.onAdTick(l), totalTime - left);
        }
        handler.postDelayed(() -> {
            if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onAdClosed();
        }, totalTime);
    }
}
