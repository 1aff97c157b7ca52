/*
 * Fills a three-picture row with the shared text and the first three image urls in order. Each
 * slot looks up its index on its own, so a short small-image list sends later slots to the full
 * list.
 */
package com.yb.adsdk.topon.baiducpu;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.yb.adsdk.topon.R;

/** Row with the title above three pictures (layout cpu_item_threepics). */
public class ThreePicsViewHolder extends AbstractViewHolder {

    public ThreePicsViewHolder(View view) {
        super(view);
    }

    @Override
    public void initWidgetWithData(IBasicCPUData item, int position) {
        bindText(item);
        bindImage(R.id.cpu_image1, imageUrl(item, 0));
        bindImage(R.id.cpu_image2, imageUrl(item, 1));
        bindImage(R.id.cpu_image3, imageUrl(item, 2));
    }
}
