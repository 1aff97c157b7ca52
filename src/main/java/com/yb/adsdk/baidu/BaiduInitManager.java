/*
 * Initializes the Baidu ad SDK for the AnyThink mediation layer, through one lazily created
 * instance. The first caller marks an attempt as in progress and posts the SDK setup to the main
 * thread. Callers that arrive during that attempt add their callbacks to mListeners. When setup
 * finishes or throws, callbackResult notifies every queued callback and clears the in-progress
 * flag, so a later call can start a new attempt after a failure. After a success, mHasInit makes
 * each later call report success at once.
 */
package com.yb.adsdk.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaiduInitManager extends ATInitMediation {

    /**
     * Created only inside the synchronized getInstance, so concurrent first calls still share one
     * instance.
     */
    private static BaiduInitManager sInstance;
    private String appName = "网盟demo";
    /**
     * Becomes true only after the SDK's init returns without throwing, and is never reset.
     */
    private boolean mHasInit;

    /**
     * Bound to the main looper, so SDK setup runs on the UI thread whatever thread calls initSDK.
     */
    private Handler mHandler;
    /**
     * Created on the first initSDK call; it holds the callbacks that wait for the current attempt.
     */
    private List<MediationInitCallback> mListeners;
    private boolean mIsOpenDirectDownload = true;

    private BaiduInitManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized BaiduInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaiduInitManager();
        }
        return sInstance;
    }

    /**
     * Passes a null callback, so this caller learns nothing of the result.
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

        // Checking and setting the flag under one lock lets only one caller start an attempt. If
        // two threads call together, the second sees true and only queues its callback.
        synchronized (mLock) {
            if (mIsIniting.get()) {
                if (callback != null) {
                    mListeners.add(callback);
                }
                return;
            }

            // The list is created before mIsIniting turns true, so the queuing branch above never
            // finds it null.
            if (mListeners == null) {
                mListeners = new ArrayList<>();
            }
            mIsIniting.set(true);
        }


        final String appId = (String) serviceExtras.get("app_id");

        // Taken again because callers who queued in the meantime may be appending to the same
        // list.
        synchronized (mLock) {
            if (callback != null) {
                mListeners.add(callback);
            }
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BDAdConfig config = new BDAdConfig.Builder()
                            .setAppName(appName)
                            .setAppsid((String) serviceExtras.get("app_id"))
                            .setDialogParams(new BDDialogParams.Builder()
                                    .setDlDialogType(0)
                                    .setDlDialogAnimStyle(0)
                                    .build()
                            )
                            .setHttps(true)
                            .build(context);
                    config.init();

                    MobadsPermissionSettings.setPermissionReadDeviceID(true);

                    LogUtil.d("h--baidui Init 成功");

                    // Set before the callbacks run, so a callback that calls initSDK again takes
                    // the early-success path.
                    mHasInit = true;
                    callbackResult(true, null, null);
                } catch (Throwable e) {
                    LogUtil.d("h--baidui Init 失败");
                    callbackResult(false, "", e.getMessage());
                }
            }
        });
    }

    @Override
    public String getNetworkName() {
        return "Baidu Custom";
    }

    @Override
    public String getNetworkVersion() {

        // Any throwable from the SDK lookup yields an empty version string.
        try {
            return AdSettings.getSDKVersion();
        }catch (Throwable e) {
        }
        return "";
    }

    /**
     * Instance initializers run before the constructor body, so the lock and flag exist before any
     * call despite being declared here.
     */
    private final Object mLock = new Object();
    private AtomicBoolean mIsIniting = new AtomicBoolean(false);

    /**
     * Notifies and clears inside the same lock as the queuing code, so no callback is added
     * between the loop and the reset. A failure with code "" and message "timeout" reaches
     * callbacks as " | timeout".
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
