/* Stand-in helper (not a TopOn class): the one-ad cache the TopOn ad stand-ins share. Loads answer on the
   main looper from local data; no network. */
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.function.Consumer;

public abstract class ATStandInAd {
    protected final Context mContext;
    protected final String mPlacementId;
    protected ATAdInfo mReady;

    protected ATStandInAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public boolean isAdReady() { return mReady != null; }

    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(mReady != null, mReady); }

    /** Later on the main looper: fills the cache and runs onLoaded for a placement id, else hands onFailed an error. */
    protected void request(Runnable onLoaded, Consumer<AdError> onFailed) {
        post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) {
                onFailed.accept(new AdError("4001", "placement id is empty"));
            } else {
                mReady = ATAdInfo.of(mPlacementId);
                onLoaded.run();
            }
        });
    }

    /** Empties the cache and returns what it held (null if nothing). */
    protected ATAdInfo take() {
        ATAdInfo info = mReady;
        mReady = null;
        return info;
    }

    public static void post(Runnable r) { postDelayed(r, 0); }

    public static void postDelayed(Runnable r, long delayMs) { new Handler(Looper.getMainLooper()).postDelayed(r, delayMs); }

    /** The plain view shown in place of an ad's creative. */
    public static TextView placeholder(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        return v;
    }
}
