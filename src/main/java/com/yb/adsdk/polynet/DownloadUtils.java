/*
 * Fetches a setting JSON for one project and channel through HttpUtils and reports the outcome to
 * a DownloadLinstener. Network errors and body-read errors both end in onDownloadFailure(null). An
 * HTTP error status ends in onDownloadFailure with the buffered reply, so the listener can still
 * read its status and body.
 */
package com.yb.adsdk.polynet;

import android.os.Handler;
import android.os.Looper;

import com.yb.adsdk.polysdk.InitManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads setting files from <server>/setting/<projectName>/<channel>_setting.json. The body is
 * read in the background; the listener runs on the main thread with the body already in memory.
 */
public class DownloadUtils {
    /**
     * Created lazily by instance(), which is synchronized so that concurrent first callers share
     * one object.
     */
    private static DownloadUtils mInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtils instance() {
        if (mInstance == null) {
            mInstance = new DownloadUtils();
        }
        return mInstance;
    }

    public void downloadSetting(String projectName, String channel, DownloadLinstener listener) {
        String url = HttpUtils.url(InitManager.mContext, "/setting/" + projectName + "/" + channel + "_setting.json");
        HttpUtils.enqueue(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onDownloadFailure(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Response read;
                try (ResponseBody body = response.body()) {
                    // The Response is rebuilt around a byte copy so try-with-resources can close
                    // the live body here while the listener reads the copy later.
                    read = response.newBuilder().body(ResponseBody.create(body.bytes(), body.contentType())).build();
                } catch (IOException e) {
                    // A read error is handled like a network failure, so the listener gets null
                    // rather than a half-read reply.
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(() -> {
                    // isSuccessful means status 200 to 299; a 404, for example, reaches
                    // onDownloadFailure with the buffered response, not with null.
                    if (read.isSuccessful()) {
                        listener.onDownloadSuccess(read);
                    } else {
                        listener.onDownloadFailure(read);
                    }
                });
            }
        });
    }
}
