/*
 * Fills a one-picture row with the shared title and source text, then puts the first image url, ""
 * when the item has none, into cpu_image1.
 */
package com.yb.adsdk.topon.baiducpu;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.yb.adsdk.topon.R;

/** Row with the title beside one picture (layout cpu_item_onepic). */
public class OnePicViewHolder extends AbstractViewHolder {

    public OnePicViewHolder(View view) {
        super(view);
    }

    @Override
    public void initWidgetWithData(IBasicCPUData item, int position) {
        bindText(item);
        bindImage(R.id.cpu_image1, imageUrl(item, 0));
    }
}
