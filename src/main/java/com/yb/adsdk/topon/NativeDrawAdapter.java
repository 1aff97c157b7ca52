/*
 * The view type of each page is its item's type field, so getItemViewType and onCreateViewHolder
 * must agree: 1 inflates the video page and any other value the ad page. Binding reads the item at
 * the position each time, so the list shared with the caller must not change without a notify
 * call. The ad path borrows a DrawNativeAdAgent only for its self-render binding, and it catches
 * exceptions from rendering so one broken ad page does not stop the list.
 */
package com.yb.adsdk.topon;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;

import java.util.List;

/**
 * Pages of DrawNativeAdTestAgent's vertical list. Type 1 pages (native_draw_video_item) hold a
 * video with its cover and play mark; type 2 pages (native_draw_ad_item) render the item's
 * NativeAd the way DrawNativeAdAgent does, with its bindSelfRenderView, then renderAdContainer and
 * prepare.
 */
public class NativeDrawAdapter extends RecyclerView.Adapter<NativeDrawAdapter.ViewHolder> {
    private final Context mContext;
    private final List<NativeDrawItem> mDatas;
    /** Lends its bindSelfRenderView, which needs only mContext. */
    private final DrawNativeAdAgent mRenderer = new DrawNativeAdAgent();

    /** atNative is the agent's loader; the pages take their ads from the items, so it is not kept. */
    public NativeDrawAdapter(Context context, List<NativeDrawItem> datas, ATNative atNative) {
        mContext = context;
        mDatas = datas;
        // The borrowed renderer needs its context before any bind, so it is set here in the
        // constructor.
        mRenderer.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, not only 2, gets the ad layout.
        int layout = viewType == 1 ? R.layout.native_draw_video_item : R.layout.native_draw_ad_item;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NativeDrawItem item = mDatas.get(position);
        if (item.type == 1) {
            bindVideo(holder.itemView, item);
        } else if (item.nativeAd != null) {
            bindAd(holder.itemView, item.nativeAd);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the stored type makes RecyclerView reuse video holders only for video pages
        // and ad holders only for ad pages.
        return mDatas.get(position).type;
    }

    private void bindVideo(View itemView, NativeDrawItem item) {
        FrameLayout videoLayout = itemView.findViewById(R.id.video_layout);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        // A zero id keeps whatever cover the recycled holder showed before.
        if (item.imgId != 0) {
            imgThumb.setImageResource(item.imgId);
        }
        // The cover shows and the play mark hides until the page plays (DrawNativeAdTestAgent).
        imgThumb.setAlpha(1.0f);
        imgPlay.setAlpha(0.0f);
        // The first child of video_layout must be a VideoView, or the cast fails.
        if (item.videoId != 0) {
            ((VideoView) videoLayout.getChildAt(0)).setVideoURI(
                    Uri.parse("android.resource://" + mContext.getPackageName() + "/" + item.videoId));
        }
    }

    private void bindAd(View itemView, NativeAd ad) {
        ATNativeAdView adView = itemView.findViewById(R.id.native_draw_ad_view);
        View selfRenderView = itemView.findViewById(R.id.native_draw_selfrender_view);
        // Clearing first drops the previous ad's views when a holder is reused for another ad.
        adView.removeAllViews();
        try {
            ATNativePrepareInfo prepareInfo = null;
            // A self-rendered ad fills the layout's own view from its material and builds prepare
            // info. An express ad renders with no custom view and is prepared with null info.
            if (!ad.isNativeExpress()) {
                prepareInfo = new ATNativePrepareInfo();
                mRenderer.bindSelfRenderView(ad.getAdMaterial(), selfRenderView, prepareInfo);
                ad.renderAdContainer(adView, selfRenderView);
            } else {
                ad.renderAdContainer(adView, null);
            }
            ad.prepare(adView, prepareInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
