/*
 * Fills a video row like a one-picture row: the shared title and source, with the first image url
 * as the cover in cpu_image1. Nothing here starts playback.
 */
package com.yb.adsdk.topon.baiducpu;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.yb.adsdk.topon.R;

/**
 * Row for a video item (layout cpu_item_video2): the title above the video's cover picture with a
 * play mark. The video itself plays on Baidu's landing page, which the stand-in does not have.
 */
public class VideoViewHolder extends AbstractViewHolder {

    public VideoViewHolder(View view) {
        super(view);
    }

    @Override
    public void initWidgetWithData(IBasicCPUData item, int position) {
        bindText(item);
        bindImage(R.id.cpu_image1, imageUrl(item, 0));
    }
}
