/*
 * Completes the Meishu network setup for the mediation layer once per process. getInstance() hands
 * out the one instance. After a finished init, initSDK answers at once. Otherwise it queues the
 * callback and, for the first caller only, posts the init to the main thread, where callbackResult
 * tells every queued callback that it succeeded. mLock guards the queue and the running flag, so
 * callers that arrive while the post is pending are queued and answered along with the first.
 */
package com.yb.adsdk.meishu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that initializes the Meishu network once per process, like BaiduInitManager and
 * BeiziInitManager: callers that arrive during a running init are queued and all get its outcome.
 * The Meishu SDK classes this project uses (the ad loaders) need no init call of their own, so
 * the init logs the app id ("app_id" of the server extras) and sets the done flag.
 */
public class MeishuInit extends ATInitMediation {

    private static MeishuInit sInstance;
    /**
     * This flag is set on the main thread but read without the lock in initSDK. A caller may still
     * see false just after it turns true; it is then queued and is still answered.
     */
    private boolean mHasInit;

    private final Handler mHandler;
    private List<MediationInitCallback> mListeners;
    private final Object mLock = new Object();
    private final AtomicBoolean mIsIniting = new AtomicBoolean(false);

    private MeishuInit() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized MeishuInit getInstance() {
        if (sInstance == null) {
            sInstance = new MeishuInit();
        }
        return sInstance;
    }

    @Override
    public void initSDK(final Context context, final Map<String, Object> serviceExtras, MediationInitCallback callback) {
        // A null callback after init is accepted and ignored.
        if (mHasInit) { // 全局只初始化一次
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        synchronized (mLock) {
            if (mListeners == null) {
                mListeners = new ArrayList<>();
            }
            if (callback != null) {
                mListeners.add(callback);
            }
            // Only the first caller posts the init; later callers only add their callback.
            if (mIsIniting.get()) {
                return;
            }
            mIsIniting.set(true);
        }

        // The id is read on the caller's thread. A missing map or key logs an empty id.
        final Object appId = serviceExtras == null ? null : serviceExtras.get("app_id");
        // Posting to the main looper makes the success arrive on the main thread after initSDK has
        // returned, even when it is called from the main thread.
        mHandler.post(() -> {
            LogUtil.d("meishu Init 成功 " + (appId == null ? "" : appId));
            mHasInit = true;
            callbackResult();
        });
    }

    @Override
    public String getNetworkName() {
        return "Meishu Custom";
    }

    @Override
    public String getNetworkVersion() {
        return "";
    }

    /** Answers and clears every queued callback, and resets mIsIniting. */
    private void callbackResult() {
        synchronized (mLock) {
            for (MediationInitCallback callback : mListeners) {
                callback.onSuccess();
            }
            mListeners.clear();
            mIsIniting.set(false);
        }
    }
}
