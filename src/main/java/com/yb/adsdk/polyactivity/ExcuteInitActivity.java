/*
 * Runs SDK start-up from a blank, untitled activity. onCreate registers the activity with
 * SDKBridge, sets a default result, then takes the first-launch or the normal path depending on
 * InitManager.isFirstBlood. Each path prepares the splash waterfall. It then either hands control
 * to InitProcess.next() for a splash ad, or ends at once and calls InitProcess.next(1). When a
 * result comes back through onActivityResult, initialisation ends: InitManager.initListener
 * receives OnInitEnd and the activity finishes.
 */
package com.yb.adsdk.polyactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.process.InitProcess;

public class ExcuteInitActivity extends Activity {
    private static final String CONFIG = "com.yb.config";
    private static final String FIRST_BLOOD = "first_blood";
    private static final String DEVICE_ID = "device_id";
    private static final Object lock = new Object();

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    private static final int PERMISSIONS_ACTIVITY_CODE = 0; // activity requestode
    private static final int SPLASH_ACTIVITY_CODE = 100; // splash requestode

    /**
     * 配置初始化超时时间：默认5s
     */
    private static final int CONFIG_TIME_OUT = 5000;

    private static boolean first = true;

    private Context mContext;

    private String OAID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, because window features cannot be requested after
        // that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(new View(this));

        SDKBridge.setActivity(this);
        SDKBridge.pushAgent_onAppStart(this);
        InitManager.launcher();
        // Default result for the caller; onActivityResult changes it to PERMISSIONS_DENIED for any
        // request code other than the splash one.
        setResult(PERMISSIONS_GRANTED);

        Log.d("MainActivity", "<----------------------启动----------------------->");
        Log.i("MainActivity", "<------------------------初始化开始------------------------->");

        // Every later step calls the listener, so without one start-up is abandoned with a toast.
        if (InitManager.initListener == null) {
            Log.e("MainActivity", "initListener is null");
            LogUtil.exShowToast(this, "初始化失败");
            finish();
            return;
        }
        if (InitManager.isFirstBlood()) {
            firstInit();
        } else {
            normalInit();
        }

        if (RemoteConfig.CRAZY_NETWORK_CHECKER) {
            NetErrorDialog.crazyPopStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void firstInit() {
        LogUtil.d("delayInit");
        // Only the first launch fires the analytics and remote-config callbacks, and they run
        // before the splash waterfall is set up.
        InitManager.initListener.OnInitAnalytics();
        InitManager.initListener.OnLoadedRemoteConfig();

        SDKBridge.initSplashWaterFall(SDKBridge.getActivity());

        // A first launch shows a splash if either flag is set, while normalInit looks only at
        // HAS_SPLASH_AD.
        if (InitManager.HAS_SPLASH_AD || InitManager.HAS_FIRST_SPLASH_AD) {
            InitProcess.next();
        } else { // 没开屏直接平滑启动
            LogUtil.d("开屏不启动");
            // finish does not destroy the activity synchronously, so InitProcess.next(1) still
            // runs after endInit returns.
            endInit();
            InitProcess.next(1);
        }
    }

    private void normalInit() {
        LogUtil.d("excuteInit");
        //初始化开屏数据
        SDKBridge.initSplashWaterFall(SDKBridge.getActivity());
        if (InitManager.HAS_SPLASH_AD) {
            InitProcess.next();
        } else { // 没开屏直接平滑启动
            LogUtil.d("开屏不启动");
            endInit();
            InitProcess.next(1);
        }
    }

    /**
     * Synchronized on this activity, so concurrent callers cannot interleave the listener call and
     * finish.
     */
    private synchronized void endInit() {
        InitManager.initListener.OnInitEnd();
        Log.i("MainActivity", "<----------------------初始化完成----------------------->");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("onActivityResult:" + requestCode + "|" + resultCode);
        // Either branch ends initialisation; a request code other than the splash one also marks
        // the result as denied.
        if (requestCode == SPLASH_ACTIVITY_CODE) { // splash request code
            Log.d("MainActivity", "Unity初始化准备");
        } else {
            Log.d("MainActivity", "意外发生了");
            setResult(PERMISSIONS_DENIED);
        }
        endInit();
    }
}
