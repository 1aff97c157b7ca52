/* Stand-in for the Meishu SDK's IFullScreenVideoAd: only the members this project calls. */
package com.meishu.sdk.core.ad.fullscreenvideo;

import com.meishu.sdk.core.loader.InteractionListener;

public interface IFullScreenVideoAd {
    void showAd();

    void setInteractionListener(InteractionListener listener);
}
