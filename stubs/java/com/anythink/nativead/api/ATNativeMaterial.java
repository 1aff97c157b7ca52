/* Stand-in for the TopOn (AnyThink) SDK's ATNativeMaterial: texts and urls made from the placement id.
   The urls are never fetched. */
package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;

import com.anythink.core.api.ATShakeViewListener;

public class ATNativeMaterial {
    private final String placementId;

    public ATNativeMaterial(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() { return "Stand-in ad " + placementId; }

    public String getDescriptionText() { return "Native ad of placement " + placementId; }

    public String getCallToActionText() { return "Open"; }

    public String getIconImageUrl() { return "standin://topon/" + placementId + "/icon.png"; }

    public String getMainImageUrl() { return "standin://topon/" + placementId + "/main.png"; }

    /**
     * Fixed here, whereas the real SDK reports the size of the loaded creative; the same goes for
     * the height below.
     */
    public int getMainImageWidth() { return 1280; }

    public int getMainImageHeight() { return 720; }

    public String getAdChoiceIconUrl() { return "standin://topon/" + placementId + "/choice.png"; }

    public String getAdFrom() { return "TopOn stand-in"; }

    /** No network view: null, so callers use the icon url. */
    public View getAdIconView() { return null; }

    /** No media view: null, so callers use the main image url. */
    public View getAdMediaView(Object... args) { return null; }

    public Bitmap getAdLogo() { return null; }

    public View getShakeView(int width, int height, ATShakeViewListener listener) { return null; }

    @Override
    public String toString() { return "ATNativeMaterial{" + getTitle() + "}"; }
}
