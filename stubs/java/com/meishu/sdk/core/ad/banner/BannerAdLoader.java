/* Stand-in for the Meishu SDK's BannerAdLoader: a banner is a placeholder view with a close mark. No network. */
package com.meishu.sdk.core.ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.loader.StandInAds;

public class BannerAdLoader extends StandInAds {
    private final BannerAdListener listener;

    public BannerAdLoader(Context context, String posId, BannerAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    /** Later on the main looper: onAdLoaded and onAdReady with the banner, or onAdError for an empty pos id. */
    public void loadAd() {
        load(listener::onAdError, () -> {
            Banner ad = new Banner();
            listener.onAdLoaded(ad);
            listener.onAdReady(ad);
        });
    }

    /** Exposure when its view first reaches a window; a click on it is an ad click, the close mark closes it. */
    private class Banner implements IBannerAd {
        private final FrameLayout view = new FrameLayout(context);
        private final TextView close = new TextView(context);
        private InteractionListener interaction;
        private boolean exposed;

        Banner() {
            TextView body = StandInAds.placeholder(context, posId);
            body.setOnClickListener(v -> { if (interaction != null) interaction.onAdClicked(); });
            view.addView(body, new FrameLayout.LayoutParams(-1, -1));
            close.setText("×");
            close.setOnClickListener(v -> {
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                listener.onAdClosed();
            });
            view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (exposed) return;
                    exposed = true;
                    StandInAds.post(listener::onAdExposure);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        public void setCloseButtonVisible(boolean visible) { close.setVisibility(visible ? View.VISIBLE : View.GONE); }

        public void setWidthAndHeight(int width, int height) { view.setLayoutParams(new ViewGroup.LayoutParams(width, height)); }

        public View getAdView() { return view; }

        public void setInteractionListener(InteractionListener l) { interaction = l; }
    }
}
