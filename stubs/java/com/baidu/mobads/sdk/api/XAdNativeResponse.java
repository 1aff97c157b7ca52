/* Stand-in for the Baidu mobads SDK's XAdNativeResponse: a landing-page feed ad built from the ad place id.
   The urls are never fetched. */
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class XAdNativeResponse implements NativeResponse {
    private final String adPlaceId;
    private AdInteractionListener interactionListener;
    private AdDownloadWindowListener privacyListener;

    public XAdNativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getTitle() { return "百度信息流 " + adPlaceId; }

    public String getDesc() { return "广告位 " + adPlaceId + " 的本地广告"; }

    public String getIconUrl() { return "standin://baidu/" + adPlaceId + "/icon.png"; }

    public String getBrandName() { return "Stand-in"; }

    public String getAdLogoUrl() { return "standin://baidu/adlogo.png"; }

    public String getBaiduLogoUrl() { return "standin://baidu/baidulogo.png"; }

    /** 1: opens a landing page (not a download ad). */
    public int getAdActionType() { return 1; }

    public String getAppVersion() { return ""; }

    public String getPublisher() { return ""; }

    public String getAppPrivacyLink() { return ""; }

    public String getAppPermissionLink() { return ""; }

    public String getActButtonString() { return "查看详情"; }

    public int getDownloadStatus() { return -1; }

    /** A click on any of the click or creative views is an ad click. The exposure follows on the main looper. */
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        interactionListener = listener;
        List<View> views = new ArrayList<>();
        if (clickViews != null) views.addAll(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        for (View v : views) v.setOnClickListener(x -> click());
        // Exposure is posted without any visibility check, whereas the real SDK reports it only
        // when the ad is actually seen.
        new Handler(Looper.getMainLooper()).post(() -> { if (listener == interactionListener && listener != null) listener.onADExposed(); });
    }

    void click() { if (interactionListener != null) interactionListener.onAdClick(); }

    public void setAdPrivacyListener(AdDownloadWindowListener listener) { privacyListener = listener; }

    public void unionLogoClick() { if (interactionListener != null) interactionListener.onAdUnionClick(); }

    public void privacyClick() { if (privacyListener != null) privacyListener.onADPrivacyClick(); }

    public void permissionClick() { if (privacyListener != null) privacyListener.onADPermissionShow(); }
}
