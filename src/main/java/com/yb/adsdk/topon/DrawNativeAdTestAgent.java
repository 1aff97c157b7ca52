/*
 * Shows native ads as full-screen pages that scroll vertically in a RecyclerView, and appends
 * another ad whenever the last page is selected. On its first call, loadAd creates the ATNative
 * and the view tree: a ViewPagerLayoutManager, and a NativeDrawAdapter over the shared datas list.
 * Every loadAd call requests an ad. showAd attaches drawView over the activity content and calls
 * createMockDataAndShow, which appends the ready ad as a page, refreshes the adapter and requests
 * the next ad. Selecting the bottom page repeats that step. playVideo and releaseVideo start and
 * stop a VideoView found inside an item view.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawNativeAdTestAgent extends AdAgent {

    private int adViewWidth;
    private int adViewHeight;

    ATNative atNative;

    private View drawView;
    private View selfRenderView;

    NativeAd mNativeAd;
    ATNativeAdView mATNativeAdView;

    private RecyclerView mRecyclerView;
    private NativeDrawAdapter mAdapter;
    private ViewPagerLayoutManager mLayoutManager;
    private List<NativeDrawItem> datas = new ArrayList<>();
    private boolean inited = false;


    private void createMockDataAndShow() {
        // If no ad is ready, nothing is appended, but the adapter is still refreshed and a new
        // request is still made.
        NativeAd nativeAd = atNative.getNativeAd();
        if(nativeAd!=null) {
            LogUtil.showToast(mContext, "nativeAd is not null");
            // The list is appended as type 2, with datas.size() read before the add for both index
            // arguments; the first ad gets 0 and 0, the next 1 and 1.
            datas.add(new NativeDrawItem(2, nativeAd, datas.size(), datas.size()));
            Log.i(TAG, "add nativeAd:" + nativeAd.getAdMaterial().getDescriptionText());
        }

        mAdapter.notifyItemRangeChanged(datas.size() - 1, 1);
        mAdapter.notifyDataSetChanged();
        // A new request is made as soon as the ad is taken, so one can be ready when the next
        // bottom page is selected.
        atNative.makeAdRequest();

        LogUtil.showToast(mContext,"createMockDataAndShow");
    }

    public static int[] getScreenSize(Context context) {
        int[] size = new int[]{0, 0};
        // A null context yields a 0 by 0 size rather than an exception.
        if (context == null) {
            return size;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // On API 17 and later the real metrics include system bars, giving the full physical
        // screen; earlier levels only offer the size without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(metrics);
        } else {
            defaultDisplay.getMetrics(metrics);
        }
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;
        return size;
    }

    private void initListener() {
        // Layout completion can start video on the first page, and selecting the bottom page
        // appends the next ad.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                onLayoutComplete();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.i(TAG, "position:" + position + "  isBottom:" + isBottom);
                LogUtil.showToast(mContext,"onPageSelected position:"+position);
                // Only the last page triggers an append, so the list grows one page at a time as
                // the user reaches the end.
                if (isBottom) {
                    LogUtil.showToast(mContext,"next show");
                    createMockDataAndShow();
                }
            }
        });

    }

    private void onLayoutComplete() {
        // Reads the first item, so datas must hold at least one entry when layout completes; only
        // type 1 items start video.
        if (datas.get(0).type == 1)
            playVideo();
    }

    private void initView() {
        drawView = LayoutInflater.from(SDKBridge.getUnityPlayerActivity()).inflate(R.layout.activity_native_draw_video, null);

        mRecyclerView = drawView.findViewById(R.id.recycler);
        mLayoutManager = new ViewPagerLayoutManager(SDKBridge.getUnityPlayerActivity(), OrientationHelper.VERTICAL);
        // The adapter shares the datas list, so items appended to it show up after the notify
        // calls.
        mAdapter = new NativeDrawAdapter(SDKBridge.getUnityPlayerActivity(),datas, atNative);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void playVideo() {
        // Child 0 is the first item view currently attached to the RecyclerView.
        View itemView = mRecyclerView.getChildAt(0);
        if (itemView == null)
            return;

        FrameLayout videoLayout = itemView.findViewById(R.id.video_layout);
        if (videoLayout == null)
            return;

        // The video must be the first child of video_layout; anything else ends the call without
        // playing.
        if (!(videoLayout.getChildAt(0) instanceof VideoView)) {
            Log.i(TAG, "view not instanceof VideoView");
            return;
        }

        VideoView videoView = (VideoView) videoLayout.getChildAt(0);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);


        // A one-element array lets the lambda store the MediaPlayer, since captured locals must be
        // effectively final.
        final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        videoView.start();

        // The info listener, and so looping, the thumbnail fade and resizing, is only set on API
        // 17 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            videoView.setOnInfoListener((mp, what, extra) -> {
                mediaPlayer[0] = mp;
                Log.i(TAG, "onInfo");
                mp.setLooping(true);
                // The thumbnail fades out over 200ms once playback reports info.
                imgThumb.animate().alpha(0.0f).setDuration(200).start();

                if (videoView != null) {
                    int vWidth = mp.getVideoWidth();
                    int vHeight = mp.getVideoHeight();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                    if (vWidth > 0 && vHeight > 0) {
                        if (lp != null) {
                            int[] deviceSize = getScreenSize(SDKBridge.getContext());
                            // The video fills the screen height and keeps its aspect ratio, and
                            // the negative left margin centres it. A 720 by 1280 video on a 1080
                            // by 2340 screen gets a width of 2340*720/1280 = 1316 and a left
                            // margin of -(1316-1080)/2 = -118, cropping 118px on each side.
                            lp.width = deviceSize[1] * vWidth / vHeight;
                            lp.height = deviceSize[1];
                            lp.leftMargin = -(lp.width - deviceSize[0]) / 2;
                            videoView.setLayoutParams(lp);
                        }
                    }
                }
                // Returning false means the info event is not marked as handled.
                return false;
            });

        videoView.setOnPreparedListener(mp -> {
            Log.i(TAG, "onPrepared");
        });

        // Tapping the play icon toggles between pause and play, and the icon is faded in while the
        // video is paused.
        imgPlay.setOnClickListener(new View.OnClickListener() {
            boolean isPlaying = true;

            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    Log.i(TAG, "isPlaying:" + videoView.isPlaying());
                    imgPlay.animate().alpha(1.0f).start();
                    videoView.pause();
                    isPlaying = false;
                } else {
                    Log.i(TAG, "isPlaying:" + videoView.isPlaying());
                    imgPlay.animate().alpha(0.0f).start();
                    videoView.start();
                    isPlaying = true;
                }
            }
        });
    }

    private void releaseVideo(int index) {
        View itemView = mRecyclerView.getChildAt(index);
        if (itemView == null)
            return;

        FrameLayout videoLayout = itemView.findViewById(R.id.video_layout);
        if (videoLayout == null)
            return;

        if (!(videoLayout.getChildAt(0) instanceof VideoView)) {
            return;
        }

        VideoView videoView = (VideoView) videoLayout.getChildAt(0);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);

        // Playback stops, the thumbnail is shown again and the play icon is hidden, returning the
        // item to its look before playback.
        videoView.stopPlayback();
        imgThumb.animate().alpha(1.0f).start();
        imgPlay.animate().alpha(0.0f).start();
    }



    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; 7dp at density 1.5 becomes
        // 11.
        return (int) (0.5f + (dpValue * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public boolean isReady() {
        // False until loadAd has created atNative.
        if (atNative == null) {
            return false;
        }
        return atNative.checkAdStatus().isReady();
    }

    @Override
    public void loadAd(FrameLayout.LayoutParams adViewParams) {
        loadAd();
    }

    @Override
    public void showAd() {
        // loadAd must have run first so drawView exists. The view is added on every call, after
        // leaving the parent an earlier show gave it.
        if (drawView.getParent() != null) {
            ((ViewGroup) drawView.getParent()).removeView(drawView);
        }
        SDKBridge.getUnityPlayerActivity().addContentView(drawView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Each show appends whatever ad is ready as a new page.
        createMockDataAndShow();
    }

    @Override
    public void loadAd() {
        adViewWidth = SDKBridge.getUnityPlayerActivity().getResources().getDisplayMetrics().widthPixels;
        adViewHeight = SDKBridge.getUnityPlayerActivity().getResources().getDisplayMetrics().heightPixels;

        // ATNative is built once and keeps the listener and adKey from that first call.
        if (atNative == null) {
            atNative = new ATNative(SDKBridge.getUnityPlayerActivity(), mAdUnitProp.adKey, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    LogUtil.showToast(mContext,"load success...");
                    LogUtil.d("load success...");
                    setAdStatusChange(AdStatus.onLoadAdFinished);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    LogUtil.showToast(mContext,"load onNativeAdLoadFail...");
                    setAdStatusChange(AdStatus.onLoadAdError, adError.printStackTrace());
                }
            });
        }

        Map<String, Object> localMap = new HashMap<String, Object>();
        localMap.put("key_width", adViewWidth);
        localMap.put("key_height", adViewHeight);
        atNative.setLocalExtra(localMap);
        // The request is made on every call, before the one-time view setup below.
        atNative.makeAdRequest();

        //初始化界面
        if(inited)
            return;
        // initView runs after atNative exists, so the adapter is given a non-null ATNative.
        initView();
        initListener();
        // Later loads only request ads; the view, adapter and datas list are kept.
        inited = true;
    }

    @Override
    public double getTopEcpm() {
        // Reports 0 whatever ad is loaded.
        return 0;
    }

}
