/* Stand-in for the TopOn (AnyThink) SDK's ATBannerView: only the members this project calls. No network,
   no auto refresh. A loaded banner is a placeholder with a close mark. */
package com.anythink.banner.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandInAd;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo info;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public void setBannerAdListener(ATBannerListener listener) { this.listener = listener; }

    /** Later on the main looper: renders the placeholder and reports loaded (and shown once on screen), or fails for an empty id. */
    public void loadAd() {
        String id = placementId;
        ATStandInAd.post(() -> {
            if (TextUtils.isEmpty(id)) {
                if (listener != null) listener.onBannerFailed(new AdError("4001", "placement id is empty"));
                return;
            }
            ATAdInfo ad = ATAdInfo.of(id);
            info = ad;
            shown = false;
            removeAllViews();
            TextView body = ATStandInAd.placeholder(getContext(), "AD " + id);
            body.setOnClickListener(v -> { if (listener != null) listener.onBannerClicked(ad); });
            addView(body, new LayoutParams(-1, -1));
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(v -> {
                removeAllViews();
                if (listener != null) listener.onBannerClose(ad);
            });
            addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            if (listener != null) listener.onBannerLoaded();
            reportShow();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        if (info == null || shown || !isAttachedToWindow()) return;
        shown = true;
        ATAdInfo ad = info;
        ATStandInAd.post(() -> { if (listener != null) listener.onBannerShow(ad); });
    }
}
