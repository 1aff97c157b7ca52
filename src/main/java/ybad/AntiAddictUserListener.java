/*
 * Decides at start-up, from YSDK's login and anti-addiction callbacks, whether the game may go on.
 * onLoginNotify records the login result, and onAntiAddictNotify acts only after a successful
 * login. Level 0 advances InitProcess. Any other level, like a failed login, opens
 * ysdkAntiAddictActivity with a notice. The notice needs a live activity; with none, the app exits
 * at once.
 */
package ybad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.process.InitProcess;
import com.yb.core.AppMonitor;
import com.yb.ysdk.ysdkAntiAddictActivity;

/**
 * Listens to YSDK's guest login (InitUtils.startYSDKAntiAddict). A successful login followed by
 * level 0 (no restriction) moves the init process on. A failed login or any level above 0 shows
 * the anti-addiction notice (YSDK's message, or a default text) in its own screen over the
 * current activity, which holds the start-up chain; its button ends the app through AppMonitor.
 */
public class AntiAddictUserListener implements YSDKApi.UserListener, YSDKApi.AntiAddictListener {
    static final String DEFAULT_NOTICE = "您当前处于防沉迷限制时段，无法进入游戏。";
    /**
     * Set only by onLoginNotify. It gates onAntiAddictNotify, so a level report after a failed
     * login neither advances start-up nor opens a second notice.
     */
    private boolean loggedIn;

    @Override
    public void onLoginNotify(boolean success, String openId) {
        LogUtil.d("YSDK登录:" + success + " " + openId);
        loggedIn = success;
        if (!success) {
            showNoticeAndExit("登录失败，无法完成防沉迷验证。");
        }
    }

    @Override
    public void onAntiAddictNotify(int level, String message) {
        LogUtil.d("YSDK防沉迷等级:" + level + " " + message);
        if (!loggedIn) {
            return;
        }
        if (level == 0) {
            InitProcess.next();
        } else {
            showNoticeAndExit(TextUtils.isEmpty(message) ? DEFAULT_NOTICE : message);
        }
    }

    private static void showNoticeAndExit(String message) {
        Activity activity = SDKBridge.getActivity();
        // Falls back on the Unity activity when the SDK activity is missing or closing; with
        // neither alive, AppMonitor ends the app directly.
        if (activity == null || activity.isFinishing()) {
            activity = SDKBridge.getUnityPlayerActivity();
        }
        if (activity == null || activity.isFinishing()) {
            AppMonitor.get().exit();
            return;
        }
        activity.startActivity(new Intent(activity, ysdkAntiAddictActivity.class)
                .putExtra(ysdkAntiAddictActivity.EXTRA_EXIT_NOTICE, message));
    }
}
