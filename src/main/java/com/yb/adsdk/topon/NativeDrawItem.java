/*
 * A plain holder for one list page: type picks the page kind and its layout. The adapter reads the
 * two resource ids only for type 1 and the ad only for other types.
 */
package com.yb.adsdk.topon;

import com.anythink.nativead.api.NativeAd;

/**
 * One page of the draw-native list. Type 1 is a local video page: videoId and imgId are the raw
 * video and drawable resources it plays and shows as cover (0 for none). Type 2 is an ad page
 * showing nativeAd.
 */
public class NativeDrawItem {
    public int type;
    public NativeAd nativeAd;
    public int videoId;
    public int imgId;

    public NativeDrawItem(int type, NativeAd nativeAd, int videoId, int imgId) {
        this.type = type;
        this.nativeAd = nativeAd;
        this.videoId = videoId;
        this.imgId = imgId;
    }
}
