/* Stand-in for the Baidu mobads SDK's NativeCPUManager (content union feed): a load answers with a page of
   locally generated items. No network; the urls are never fetched. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NativeCPUManager {
    public static final int PAGE_SIZE = 10;
    private final String appId;
    private final CPUAdListener listener;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    /** The request settings and the timeout are not needed: the stand-in answers at once from local items. */
    public void setRequestParameter(CPUAdRequest request) { }

    public void setRequestTimeoutMillis(int millis) { }

    /** Later on the main looper: onAdLoaded with PAGE_SIZE items of that channel and page, or onAdError for an empty app id. */
    public void loadAd(int pageIndex, int channelId, boolean isRefresh) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onAdError("app id is empty", 1);
                return;
            }
            List<IBasicCPUData> items = new ArrayList<>();
            for (int i = 0; i < PAGE_SIZE; i++) items.add(new Item(channelId, pageIndex, i));
            listener.onAdLoaded(items);
        });
    }

    /** Every 4th item is a video, the others are news with 3 images (even) or 1 image (odd). */
    private static class Item implements IBasicCPUData {
        private final String base, type, title;
        private final List<String> images = new ArrayList<>();

        Item(int channel, int page, int index) {
            base = "standin://baidu-cpu/" + channel + "/" + page + "/" + index;
            type = index % 4 == 3 ? "video" : "news";
            title = "频道" + channel + " 第" + page + "页 第" + (index + 1) + "条";
            int n = "video".equals(type) ? 1 : index % 2 == 0 ? 3 : 1;
            for (int k = 0; k < n; k++) images.add(base + "/img" + k + ".jpg");
        }

        public String getType() { return type; }

        public String getTitle() { return title; }

        public String getAuthor() { return "Stand-in"; }

        public List<String> getImageUrls() { return images; }

        /**
         * Always empty in this stub; real items can carry small image urls.
         */
        public List<String> getSmallImageUrls() { return Collections.emptyList(); }

        public String getVUrl() { return "video".equals(type) ? base + ".mp4" : ""; }
    }

    public interface DataPostBackListener {
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String reason, int code);

        void onDisLikeAdClick(int position, String reason);

        void onExitLp();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpCustomEventCallBack(HashMap<String, Object> data, DataPostBackListener listener);
    }
}
