/* Stand-in for the Meishu SDK's IBannerAd: only the members this project calls. */
package com.meishu.sdk.core.ad.banner;

import android.view.View;

import com.meishu.sdk.core.loader.InteractionListener;

public interface IBannerAd {
    void setCloseButtonVisible(boolean visible);

    void setWidthAndHeight(int width, int height);

    View getAdView();

    void setInteractionListener(InteractionListener listener);
}
