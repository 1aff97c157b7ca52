/*
 * Initializes the Beizi ad SDK once per process for AnyThink, as a singleton with the same locking
 * as the other network's manager. The first caller sets mIsIniting, queues its callback and posts
 * BeiZis.init with the extras' app id to the main thread. Callers during that attempt only queue.
 * callbackResult then answers every queued callback and clears the flag, and after a success
 * mHasInit short-circuits later calls.
 */
package com.yb.adsdk.beizi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.beizi.fusion.BeiZis;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class BeiziInitManager extends ATInitMediation {

    private static BeiziInitManager sInstance;
    private String appName = "倍孜";
    /**
     * Set on the main thread only after BeiZis.init returns normally.
     */
    private boolean mHasInit;

    private Handler mHandler;
    /**
     * Callbacks waiting on the running attempt, emptied by callbackResult.
     */
    private List<MediationInitCallback> mListeners;
    private boolean mIsOpenDirectDownload = true;


    private BeiziInitManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized BeiziInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new BeiziInitManager();
        }
        return sInstance;
    }

    /**
     * Convenience overload with no callback.
     */
    public synchronized void initSDK(final Context context, Map<String, Object> serviceExtras) {
        initSDK(context, serviceExtras, null);
    }

    @Override
    public void initSDK(final Context context, final Map<String, Object> serviceExtras, MediationInitCallback callback) {

        if (mHasInit) { // 全局只初始化一次
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // Only the caller that finds mIsIniting false goes on to start initialization.
        synchronized (mLock) {
            if (mIsIniting.get()) {
                if (callback != null) {
                    mListeners.add(callback);
                }
                return;
            }

            if (mListeners == null) {
                mListeners = new ArrayList<>();
            }
            mIsIniting.set(true);
        }

        // Read on the calling thread, before the post, and captured by the lambda.
        final String appId = (String) serviceExtras.get("app_id");
        synchronized (mLock) {
            if (callback != null) {
                mListeners.add(callback);
            }
        }

        // Runs later on the main looper, so initSDK returns before the SDK is ready.
        mHandler.post(() -> {
            try {

                BeiZis.setOaidVersion("1.1.0");
                BeiZis.init(context, appId);

                LogUtil.d("beizi Init 成功");

                // Set before notifying, so re-entrant calls from a callback succeed immediately.
                mHasInit = true;
                callbackResult(true, null, null);
            } catch (Throwable e) {
                LogUtil.d("beizi Init 失败");
                callbackResult(false, "", e.getMessage());
            }
        });
    }

    @Override
    public String getNetworkName() {
        return "Beizi Custom";
    }

    @Override
    public String getNetworkVersion() {

        try {
            // Falls back to an empty string if the SDK call throws.
            return BeiZis.getSdkVersion();
        }catch (Throwable e) {
        }
        return "";
    }

    private final Object mLock = new Object();
    private AtomicBoolean mIsIniting = new AtomicBoolean(false);

    /**
     * Fires every queued callback with one outcome, then empties the list and clears the flag so a
     * new attempt can begin.
     */
    private void callbackResult(boolean isSuccess, String code, String msg) {

        synchronized (mLock) {

            for (int i = 0, size = mListeners.size(); i < size; i++) {

                MediationInitCallback callback = mListeners.get(i);
                if (callback != null) {
                    if (isSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onFail(code + " | " + msg);
                    }
                }
            }

            mListeners.clear();
            mIsIniting.set(false);
        }
    }
}
